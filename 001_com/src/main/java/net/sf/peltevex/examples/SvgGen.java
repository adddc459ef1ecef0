/*
 * Runs the converter once on a fixed CGM input path and writes the SVG to a fixed output path;
 * try-with-resources closes both files even if the conversion throws.
 */
package net.sf.peltevex.examples;

import com.obvira.commons.document.parser.executor.sgml.svg.CgmToSvgConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SvgGen {
    public static void main(String[] args) throws Exception {
        String path = "/Users/exampleuser/Downloads/sgml/A330AMM/process/CGM/f_mm_321111_4_bgm1_01_00.cgm";

        try (InputStream src = new FileInputStream(new File(path));
             FileOutputStream target = new FileOutputStream(new File("/Users/exampleuser/Downloads/f_mm_321111_4_bgm1_01_00.svg"))) {
            new CgmToSvgConverter().convert(src, target);
        }
    }
}
