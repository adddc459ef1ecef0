/*
 * Stand-in for the document storage module's StorageFactory (com.obvira.document.storage), which is
 * not in this repository: each storage key is a folder under document.storage.root, and temporary
 * folders are made under document.storage.tmp.
 */
package com.obvira.document.storage;

import com.obvira.document.storage.support.StorageSupport;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class StorageFactory {

    private final Path root;
    private final Path tmp;
    private final ScheduledExecutorService cleaner = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "storage-tmp-cleaner");
        thread.setDaemon(true);
        return thread;
    });

    public StorageFactory(@Value("${document.storage.root}") String root, @Value("${document.storage.tmp}") String tmp) {
        this.root = Paths.get(root);
        this.tmp = Paths.get(tmp);
    }

    /** The storage of a key; null for a blank key. */
    public StorageSupport getSupport(String storageKey) {
        return StringUtils.isBlank(storageKey) ? null : new StorageSupport(root.resolve(storageKey));
    }

    /** A new temporary folder, deleted after expireSeconds when autoDelete is set. */
    public Path createTmpDirectory(String prefix, boolean autoDelete, long expireSeconds) {
        try {
            Files.createDirectories(tmp);
            Path dir = Files.createTempDirectory(tmp, prefix);
            if (autoDelete) {
                cleaner.schedule(() -> FileUtils.deleteQuietly(dir.toFile()), expireSeconds, TimeUnit.SECONDS);
            }
            return dir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
