/*
 * Unpacks a zip or tar document into the process directory, then searches that directory and all
 * its subdirectories for zip or tar files and unpacks each one into the same directory. Only
 * archives nested one level deep are handled, because the search runs once after the first unpack.
 * Nothing is prepared in advance, and the description declares no async support.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.common;

import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.commons.document.parser.executor.util.CompressUtils;

import java.io.File;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component("AirBusSgmlUnCompressExecutor")
public class AirBusSgmlUnCompressExecutor extends Executor {
	@Override
	protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {
		// Only the extension of the path is checked, so a .zip or .tar name passes whatever the
		// file holds.
		Assert.isTrue(FilenameUtils.isExtension(executeContext.getDocumentPath(), new String[] { "zip", "tar" }), "文件格式必须为zip或tar格式");
		File processDirectory = new File(executeContext.getProcessDirectory());
		// 解压SGML文件
		CompressUtils.unCompress(new File(executeContext.getDocumentPath()), processDirectory);

		// 解压tar文件
		Collection<File> compressFiles = FileUtils.listFiles(processDirectory, new String[] { "zip", "tar" }, true);
		Assert.notNull(compressFiles, "不包含tar文件");

		for (File file : compressFiles)
			CompressUtils.unCompress(file, processDirectory, true);
	}

	@Override
	protected void prepare(ExecuteContext executeContext) {

	}

	@Override
	public ExecutorDescription description() {
		return ExecutorDescription.builder().name("SGML手册解压").description("将SGML解压").group("AirBus").supportAsync(false).build();
	}
}
