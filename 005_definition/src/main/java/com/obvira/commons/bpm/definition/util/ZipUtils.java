/*
 * Unpacks an uploaded zip into in-memory streams, one per file entry, and turns any read failure
 * into a BpmException.
 */
package com.obvira.commons.bpm.definition.util;

import com.obvira.commons.bpm.core.exception.BpmException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.springframework.web.multipart.MultipartFile;

public class ZipUtils {

    /**
     * Reads every file entry of an uploaded zip, in archive order.
     */
    public static List<InputStream> readZipFile(MultipartFile file) {
        List<InputStream> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(file.getInputStream())) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (!entry.isDirectory()) {
                    // IOUtils.toByteArray reads the ZipInputStream only to the end of the current
                    // entry, so each buffer holds exactly one file. Directory entries are skipped,
                    // so an archive that holds only folders gives an empty list.
                    entries.add(new ByteArrayInputStream(IOUtils.toByteArray(zip)));
                }
            }
        } catch (IOException e) {
            // If any entry fails to read, the partly filled list is discarded and the caller gets
            // only the exception.
            throw new BpmException("读取压缩文件失败", e);
        }
        return entries;
    }
}
