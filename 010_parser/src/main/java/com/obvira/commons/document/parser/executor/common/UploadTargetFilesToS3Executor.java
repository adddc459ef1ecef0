/*
 * Pipeline step that uploads the whole local distDirectory to target storage, passing the
 * context's document together with the directory to uploadDirectory.
 */
package com.obvira.commons.document.parser.executor.common;

import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.document.storage.support.StorageSupport;

import java.io.File;

import org.springframework.stereotype.Component;

/**
 * 将目标文件上传到S3
 */
@Component("UploadTargetFilesToS3Executor")
public class UploadTargetFilesToS3Executor extends Executor {
    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder().name("将目标文件上传到S3").group("通用").supportAsync(false).build();
    }

    @Override
    protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {
        // A null distDirectory makes new File throw NullPointerException, which Executor.execute
        // records as DoneWithError.
        String distDirectory = executeContext.getDistDirectory();
        StorageSupport targetStorageSupport = getTargetStorageSupport();
        // The storage is whatever was set through setTargetStorageSupport; if none was set, this
        // call fails.
        targetStorageSupport.uploadDirectory(executeContext.getDocument(), new File(distDirectory), false);
    }

    @Override
    protected void prepare(ExecuteContext executeContext) {

    }
}
