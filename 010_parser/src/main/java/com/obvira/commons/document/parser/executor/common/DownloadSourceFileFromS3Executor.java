/*
 * Pipeline step that copies the context's document from source storage into the process directory
 * under the document's own name. It then records that local path as documentPath for later steps
 * such as unzipping. Executor.execute has already created the process directory before this runs.
 */
package com.obvira.commons.document.parser.executor.common;

import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.document.storage.support.entity.FileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Component;

/**
 * 从S3下载源文档
 */
@Component("DownloadSourceFileFromS3Executor")
public class DownloadSourceFileFromS3Executor extends Executor {

    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder().name("从S3上下载源文件").group("通用").supportAsync(false).build();
    }

    @Override
    protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {
        FileInfo document = executeContext.getDocument();
        // If processDirectory is null, java.io.File treats the name as a path relative to the
        // working directory.
        File targetFile = new File(executeContext.getProcessDirectory(), document.getName());
        try (
            InputStream is = getSourceStorageSupport().read(document);
            FileOutputStream os = new FileOutputStream(targetFile);
        ) {
            // documentPath is set only after the copy succeeds, so after a failure later steps see
            // the previous value.
            IOUtils.copy(is, os);
            executeContext.setDocumentPath(targetFile.getPath());
        } catch (Exception e) {
            // Read, open and copy failures all become one unchecked exception, which
            // Executor.execute logs before marking this step DoneWithError.
            throw new RuntimeException("文档下载或拷贝失败", e);
        }
    }

    @Override
    protected void prepare(ExecuteContext executeContext) {

    }
}
