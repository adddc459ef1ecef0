/*
 * Copies all text from an input stream into a writer between a start marker line and an end marker
 * line; main runs it once between two local files.
 */
package com.obvira.commons.lib.sgml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class SgmlReader {
    private InputStream sgmlInputStream;

    public SgmlReader(InputStream sgmlInputStream) {
        this.sgmlInputStream = sgmlInputStream;
    }

    /**
     * Buffers the whole stream in memory and decodes it with the platform default charset; the
     * writer is closed here, while the input stream stays open for the caller.
     */
    public void writeTo(FileWriter writer) throws IOException {
        byte[] bytes = IOUtils.toByteArray(sgmlInputStream);
        String inputString = new String(bytes);
        writer.write("start...");
        writer.write("\r\n");
        writer.write(inputString);
        writer.write("\r\n");
        writer.write("end...");
        writer.close();
    }

    public static void main(String[] args) throws IOException {
        File sgmlFile = new File("/Users/demo/Downloads/tmp/a.txt");
        String distFilePath = "/Users/demo/Downloads/dist.xml";
        try (FileInputStream sgmlInput = new FileInputStream(sgmlFile)) {
            new SgmlReader(sgmlInput).writeTo(new FileWriter(distFilePath));
        }
    }
}
