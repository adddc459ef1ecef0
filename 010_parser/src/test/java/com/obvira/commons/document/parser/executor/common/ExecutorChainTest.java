/*
 * Runs an unzip executor chained to an upload executor on a small zip. It checks that both
 * executors end Done and that the unpacked files land in target storage under the document's key,
 * with the .zip suffix removed.
 */
package com.obvira.commons.document.parser.executor.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;
import com.obvira.document.storage.support.StorageSupport;
import com.obvira.document.storage.support.entity.FileInfo;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExecutorChainTest {

    @Test
    void unzipThenUploadEndsDoneWithTheFilesInTheTarget(@TempDir Path tmp) throws Exception {
        Path work = Files.createDirectories(tmp.resolve("work"));
        Path zip = work.resolve("manual.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
            // The archive has an explicit entry for SGML/, while SGML/FIG/ has no entry of its
            // own. The FIG file can only be read back if unpacking creates the missing parent
            // folder.
            out.putNextEntry(new ZipEntry("SGML/"));
            out.putNextEntry(new ZipEntry("SGML/AMM.SGM"));
            out.write("<AMM></AMM>".getBytes(StandardCharsets.UTF_8));
            // no entry for the folder SGML/FIG/ itself
            out.putNextEntry(new ZipEntry("SGML/FIG/GR.SGM"));
            out.write("<GRAPHIC></GRAPHIC>".getBytes(StandardCharsets.UTF_8));
        }
        UnZipOriginFileExecutor unzip = new UnZipOriginFileExecutor();
        UploadTargetFilesToS3Executor upload = new UploadTargetFilesToS3Executor();
        // Target storage is rooted in the temporary folder, so the uploaded files can be read
        // straight from disk at the end.
        upload.setTargetStorageSupport(new StorageSupport(tmp.resolve("target")));
        // Links upload after unzip; only unzip.execute is called below, yet upload also ends Done,
        // so the chain runs the next executor itself.
        unzip.addNextExecutor(upload);
        ExecuteContext context = new ExecuteContext();
        context.setDocument(new FileInfo("manual.zip", "docs", "docs/manual.zip"));
        context.setDocumentPath(zip.toString());
        context.setProcessDirectory(work.toString());
        // Both process and dist directories point at the work folder that already holds the zip.
        context.setDistDirectory(work.toString());

        unzip.execute(context, false, 1);

        assertEquals(ExecuteStatus.Done, unzip.getStatus());
        assertEquals(ExecuteStatus.Done, upload.getStatus());
        // The document key docs/manual.zip becomes the target prefix docs/manual, followed by each
        // entry's path inside the archive, e.g. SGML/AMM.SGM.
        assertEquals("<AMM></AMM>", Files.readString(tmp.resolve("target/docs/manual/SGML/AMM.SGM")));
        assertEquals("<GRAPHIC></GRAPHIC>", Files.readString(tmp.resolve("target/docs/manual/SGML/FIG/GR.SGM")));
    }
}
