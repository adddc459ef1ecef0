/*
 * Stand-in for the peltevex CGM renderer's ImageIO reader (net.sf.peltevex.image), which no registry
 * serves. A renderer is not rebuilt: this plain stand-in reads the file with the stand-in CGM and
 * paints it with the stand-in display into an RGB image whose longer side is 1024 pixels and whose
 * shape is that of the picture's VDC extent.
 */
package net.sf.peltevex.image;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

import net.sf.peltevex.core.CGM;
import net.sf.peltevex.core.CGMDisplay;

/**
 * Parses the input lazily: the first call to getWidth, getHeight or read builds a CGM from the
 * ImageInputStream and caches its display, which setInput clears so that a new input is parsed
 * afresh. Only image index 0 exists, the read parameters are ignored, and no metadata is returned.
 */
public class CGMImageReader extends ImageReader {

    private static final int LONGER_SIDE = 1024;

    private CGMDisplay display;

    public CGMImageReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        display = null;
    }

    private CGMDisplay display() throws IOException {
        if (display == null) {
            if (!(input instanceof ImageInputStream)) {
                throw new IllegalStateException("No input set");
            }
            CGM cgm = new CGM();
            cgm.read((ImageInputStream) input);
            display = new CGMDisplay(cgm);
        }
        return display;
    }

    private int[] size() throws IOException {
        double[] picture = display().getPictureSize();
        double scale = LONGER_SIDE / Math.max(picture[0], picture[1]);
        return new int[] {Math.max(1, (int) Math.round(picture[0] * scale)), Math.max(1, (int) Math.round(picture[1] * scale))};
    }

    private static void checkIndex(int imageIndex) {
        if (imageIndex != 0) {
            throw new IndexOutOfBoundsException("A CGM picture is read as image 0 only");
        }
    }

    @Override
    public int getNumImages(boolean allowSearch) {
        return 1;
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        checkIndex(imageIndex);
        return size()[0];
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        checkIndex(imageIndex);
        return size()[1];
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) {
        checkIndex(imageIndex);
        return List.of(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_RGB)).iterator();
    }

    @Override
    public IIOMetadata getStreamMetadata() {
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) {
        return null;
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        checkIndex(imageIndex);
        int[] size = size();
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            display().paint(g, size[0], size[1]);
        } finally {
            g.dispose();
        }
        return image;
    }
}
