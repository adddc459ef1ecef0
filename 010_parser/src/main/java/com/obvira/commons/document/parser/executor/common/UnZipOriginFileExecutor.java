/*
 * Pipeline step that extracts the local .zip at documentPath into processDirectory, usually after
 * the download step has filled documentPath. Both preconditions are checked with Spring Assert. A
 * failed check throws IllegalArgumentException, which Executor.execute catches and records as
 * DoneWithError, and no extraction is attempted.
 */
package com.obvira.commons.document.parser.executor.common;

import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.commons.document.parser.executor.util.CompressUtils;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * 解压原始文件
 */
@Component("UnZipOriginFileExecutor")
public class UnZipOriginFileExecutor extends Executor {
    private static final Logger log = LoggerFactory.getLogger(UnZipOriginFileExecutor.class);

    @Override
    protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {
        // A null documentPath also fails this check, because FilenameUtils.isExtension returns
        // false for a null name.
        Assert.isTrue(FilenameUtils.isExtension(executeContext.getDocumentPath(), "zip"), "文件格式必须为.zip格式");
        Assert.notNull(executeContext.getProcessDirectory(), "processDirectory不能为空");

        // The archive is unpacked into the same directory that holds the downloaded zip.
        CompressUtils.unCompress(new File(executeContext.getDocumentPath()), new File(executeContext.getProcessDirectory()));
    }

    @Override
    protected void prepare(ExecuteContext executeContext) {

    }

    @Override
    public ExecutorDescription description() {
        return ExecutorDescription
                .builder()
                .name("解压源文件")
                .description("支持源文件格式类型为.zip类型的格式")
                .group("通用")
                .supportAsync(false)
                .build();
    }

}
