/*
 * Stand-in for the document storage module's StorageSupport (com.obvira.document.storage), which is
 * not in this repository: one storage, here a local folder. Keys and paths are relative to it.
 */
package com.obvira.document.storage.support;

import com.obvira.document.storage.support.entity.FileInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class StorageSupport {

    private final Path root;

    public StorageSupport(Path root) {
        this.root = root;
    }

    public Path getRoot() {
        return root;
    }

    public InputStream read(FileInfo fileInfo) throws IOException {
        return Files.newInputStream(root.resolve(fileInfo.getStorageFullName()));
    }

    /** Uploads into the file's own folder: "docs/a.zip" gives "docs/a/". */
    public void uploadDirectory(FileInfo fileInfo, File directory, boolean keepDirectoryName) throws IOException {
        String folder = FilenameUtils.getBaseName(fileInfo.getStorageFullName());
        uploadDirectory(fileInfo.getPath() == null ? folder : fileInfo.getPath() + "/" + folder, directory, keepDirectoryName);
    }

    /** Copies the directory's content under path, or the directory itself when keepDirectoryName is set. */
    public void uploadDirectory(String path, File directory, boolean keepDirectoryName) throws IOException {
        Path target = root.resolve(path == null ? "" : path);
        if (keepDirectoryName) {
            target = target.resolve(directory.getName());
        }
        FileUtils.copyDirectory(directory, target.toFile());
    }

    /** Names of the entries of a folder, sorted; empty when the folder does not exist. */
    public List<String> listFileName(String path) throws IOException {
        Path dir = root.resolve(path);
        if (!Files.isDirectory(dir)) {
            return new ArrayList<>();
        }
        try (Stream<Path> entries = Files.list(dir)) {
            return entries.map(p -> p.getFileName().toString()).sorted().collect(Collectors.toCollection(ArrayList::new));
        }
    }

    public InputStream readRealFile(String dirPath, String fileName) throws IOException {
        return Files.newInputStream(root.resolve(dirPath).resolve(fileName));
    }

    /** Stores the stream as dirPath/fileName; an existing file is replaced only when overwrite is set. */
    public void writeWithOriginalPath(String fileName, String dirPath, InputStream in, int size, boolean overwrite) throws IOException {
        Path target = root.resolve(dirPath).resolve(fileName);
        Files.createDirectories(target.getParent());
        if (overwrite) {
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        } else {
            Files.copy(in, target);
        }
    }
}
