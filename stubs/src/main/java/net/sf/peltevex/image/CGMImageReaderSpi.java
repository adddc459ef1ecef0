/*
 * Stand-in for the peltevex CGM renderer's ImageIO plug-in (net.sf.peltevex.image), which no
 * registry serves: the service provider that lets ImageIO.read open binary CGM files through the
 * stand-in renderer. Registered in META-INF/services/javax.imageio.spi.ImageReaderSpi.
 */
package net.sf.peltevex.image;

import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class CGMImageReaderSpi extends ImageReaderSpi {

    public CGMImageReaderSpi() {
        super("peltevex stand-in", "1.0", new String[] {"cgm", "CGM"}, new String[] {"cgm", "CGM"},
                new String[] {"image/cgm"}, CGMImageReader.class.getName(),
                new Class<?>[] {ImageInputStream.class}, null, false, null, null, null, null,
                false, null, null, null, null);
    }

    /** A binary CGM starts with BEGIN METAFILE: element class 0, element id 1. */
    @Override
    public boolean canDecodeInput(Object source) throws IOException {
        if (!(source instanceof ImageInputStream)) {
            return false;
        }
        ImageInputStream in = (ImageInputStream) source;
        in.mark();
        try {
            int header = in.readUnsignedShort();
            return (header >>> 12) == 0 && ((header >>> 5) & 0x7F) == 1;
        } catch (IOException e) {
            return false;
        } finally {
            in.reset();
        }
    }

    @Override
    public ImageReader createReaderInstance(Object extension) {
        return new CGMImageReader(this);
    }

    @Override
    public String getDescription(Locale locale) {
        return "Binary CGM (stand-in renderer)";
    }
}
