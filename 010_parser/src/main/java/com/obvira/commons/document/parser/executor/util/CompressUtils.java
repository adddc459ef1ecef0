/*
 * Extracts zip or tar archives into a directory and picks the reader by the source file's
 * extension, ignoring case. Entries whose normalized path leaves the target are logged and
 * skipped. Directories are created, and file contents are streamed out through buffers. A failed
 * file write is logged and marks the run incomplete, and the source is deleted only on request
 * when every write succeeded. Read errors from the archive are rethrown unchecked, and the stream
 * is closed in every case.
 */
package com.obvira.commons.document.parser.executor.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompressUtils {

    private static final Logger log =  LoggerFactory.getLogger(CompressUtils.class);

    /**
     * Size in bytes of the buffers around the archive and around each extracted file.
     */
    public static final int BUFFER_SIZE = 1024;

    public static final String EXTENSION_TAR = "tar";
    public static final String EXTENSION_ZIP = "zip";
    public static final String[] SUPPORT_EXTENSION = new String[]{EXTENSION_TAR, EXTENSION_ZIP};

    /**
     * 解压文件到指定目录
     *
     * @param srcFile 压缩包
     * @param targetDir 解压到的目录
     */
    public static void unCompress(File srcFile, File targetDir) {
        // Keeps the source archive after extraction.
        unCompress(srcFile, targetDir, false);
    }

    /**
     * 解压文件到指定目录
     *
     * @param srcFile           源文件
     * @param targetDir         解压到的目录
     * @param deleteSrcWhenSuccess 解压成功后删除源文件
     */
    public static void unCompress(File srcFile, File targetDir, boolean deleteSrcWhenSuccess) {
        // Creates the target with any missing parents before any entry is written.
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        ArchiveInputStream input = null;
        // The extension is taken from the name only: 'data.ZIP' gives 'ZIP' and picks the zip
        // reader, while 'data.tar.gz' gives 'gz' and is rejected.
        String extension = FilenameUtils.getExtension(srcFile.getName());
        try {
            if(EXTENSION_ZIP.equalsIgnoreCase(extension)){
                input = new ZipArchiveInputStream(new BufferedInputStream(new FileInputStream(srcFile), BUFFER_SIZE));
            } else if(EXTENSION_TAR.equalsIgnoreCase(extension)){
                input = new TarArchiveInputStream(new BufferedInputStream(new FileInputStream(srcFile), BUFFER_SIZE));
            } else {
                // Thrown before any stream is opened, so finally has nothing to close.
                throw new RuntimeException(String.format("不支持的压缩文件格式: %s，仅支持后缀为%s的格式", extension, Arrays.toString(SUPPORT_EXTENSION)));
            }
            boolean allEntriesExtracted = true;
            ArchiveEntry entry;
            while ((entry = input.getNextEntry()) != null) {
                // Entry names may hold '..' parts: '../x' under /out normalizes to /x, which fails
                // the prefix check below.
                File entryFile = new File(targetDir, entry.getName());
                // 跳过指向解压目录之外的条目
                if (!entryFile.toPath().normalize().startsWith(targetDir.toPath().normalize())) {
                    log.error("{}解压失败, 错误日志: {}", entry.getName(), "路径超出解压目录");
                    continue;
                }
                if(entry.isDirectory()){
                    File directory = entryFile;
                    directory.mkdirs();
                } else {
                    // An archive need not hold an entry for each folder a file lies in.
                    entryFile.getParentFile().mkdirs();
                    try (OutputStream os = new BufferedOutputStream(new FileOutputStream(entryFile), BUFFER_SIZE)) {
                        // Copies only the current entry's bytes, because the archive stream
                        // reports end of data at the entry boundary.
                        IOUtils.copy(input, os);
                    } catch (IOException e) {
                        log.error("{}解压失败, 错误日志: {}", entry.getName(), e.getMessage());
                        allEntriesExtracted = false;
                    }
                }
            }
            // Reached when no IOException escaped the loop. The source is kept if any entry failed
            // to be written.
            if(deleteSrcWhenSuccess && allEntriesExtracted){
                srcFile.delete();
            }
        } catch (IOException e) {
            // Wraps errors from opening or walking the archive; the source is then kept.
            throw new RuntimeException(e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    throw new RuntimeException("输入流关闭失败", e);
                }
            }
        }
    }

}
