package com.obvira.commons.document.parser.executor.sgml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CgmToPngConversionTest {

    /** The smallest binary CGM: a 400 x 300 picture with one polyline from the lower left corner. */
    static final byte[] CGM = {
            0x00, 0x22, 0x01, 'T',                          // BEGIN METAFILE "T"
            0x00, 0x61, 0x00, 0x00,                         // BEGIN PICTURE "" (padded)
            0x20, (byte) 0xC8, 0, 0, 0, 0, 0x01, (byte) 0x90, 0x01, 0x2C, // VDC EXTENT 0,0 400,300
            0x00, (byte) 0x80,                              // BEGIN PICTURE BODY
            0x40, 0x2C, 0, 0, 0, 0, 0x01, (byte) 0x90, 0x01, 0x2C, 0x01, (byte) 0x90, 0, 0, // POLYLINE
            0x00, (byte) 0xA0,                              // END PICTURE
            0x00, 0x40};                                    // END METAFILE

    private static ExecuteContext context(Path tmp) throws Exception {
        Files.createDirectories(tmp.resolve("process/CGM"));
        Files.write(tmp.resolve("process/CGM/F_MM_211000_1.cgm"), CGM);
        ExecuteContext context = new ExecuteContext();
        context.setProcessDirectory(tmp.resolve("process").toString());
        context.setDistDirectory(tmp.resolve("dist").toString());
        return context;
    }

    private static void assertPicture(Path png) throws Exception {
        BufferedImage image = ImageIO.read(png.toFile());
        // The picture's 4:3 extent, longer side 1024; the line runs from the lower left corner up
        // to the upper right one, on a white background.
        assertEquals(1024, image.getWidth());
        assertEquals(768, image.getHeight());
        assertTrue((image.getRGB(512, 384) & 0xFF) < 128);
        assertEquals(0xFFFFFF, image.getRGB(900, 700) & 0xFFFFFF);
    }

    private static void run(Executor executor, ExecuteContext context, int executorNum) {
        executor.execute(context, false, executorNum);
        assertEquals(ExecuteStatus.Done, executor.getStatus());
    }

    @Test
    void convertsEachCgmToPngAndKeepsExistingPngs(@TempDir Path tmp) throws Exception {
        ExecuteContext context = context(tmp);
        // Not a CGM: converting it would fail, so its existing PNG must be left as it is.
        Files.write(tmp.resolve("process/CGM/OLD.cgm"), new byte[] {1, 2, 3});
        Files.createDirectories(tmp.resolve("dist/cgm"));
        Files.write(tmp.resolve("dist/cgm/OLD.png"), new byte[] {9});

        run(new ConvertCgmToPngExecutor(), context, 1);

        assertPicture(tmp.resolve("dist/cgm/F_MM_211000_1.png"));
        assertArrayEquals(new byte[] {9}, Files.readAllBytes(tmp.resolve("dist/cgm/OLD.png")));
    }

    @Test
    void asyncVariantConvertsTheFilesSplitOverItsWorkers(@TempDir Path tmp) throws Exception {
        ExecuteContext context = context(tmp);
        Files.write(tmp.resolve("process/CGM/F_MM_211000_2.cgm"), CGM);

        run(new AsyncConvertCgmToPngExecutor(), context, 2);

        assertPicture(tmp.resolve("dist/cgm/F_MM_211000_1.png"));
        assertPicture(tmp.resolve("dist/cgm/F_MM_211000_2.png"));
    }
}
