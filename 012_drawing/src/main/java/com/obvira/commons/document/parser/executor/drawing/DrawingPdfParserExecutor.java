/*
 * Gathers every file under the context's process directory into a folder named after the document
 * in the dist directory, then uploads that folder to the document's storage directory. doProcess
 * creates the folder, walks the files, and hands each one to groupFile. groupFile asks getGroupDir
 * for a subfolder chosen by file type and copies the file there. The upload runs only after the
 * walk has finished.
 */
package com.obvira.commons.document.parser.executor.drawing;

import cn.hutool.core.io.FileUtil;

import com.obvira.commons.document.parser.core.util.DrawingUtils;
import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;

import java.io.File;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.springframework.stereotype.Component;

/**
 * 将处理目录中的图纸文件按类型分组复制到目标目录，并上传
 */
@Component("DrawingPdfParserExecutor")
public class DrawingPdfParserExecutor extends Executor {

    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder().name("PTF图纸分组").group("PTF").supportAsync(false).build();
    }

    @Override
    protected void doProcess(ExecuteContext context, boolean async, int executorNum) throws Exception {
        String originalFileName = context.getDocument().getStorageFullName();
        String processDir = context.getProcessDirectory();
        String distRootDir = context.getDistDirectory();

        // For a storage name "a/b/plan.pdf" this resolves to "<dist>/plan_p".
        Path path = Paths.get(distRootDir, String.format("%s_p", FilenameUtils.getBaseName(originalFileName)));

        File targetDir = path.toFile();
        FileUtil.mkdir(targetDir);

        Path processPath = Paths.get(processDir);
        // Every regular file in the tree is visited, at any depth, and copied into the group
        // folders, which are flat.
        FileUtil.walkFiles(processPath, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                File pdf = file.toFile();
                groupFile(targetDir, pdf);
                return FileVisitResult.CONTINUE;
            }
        });

        // The upload target is the storage name's directory part, "a/b" in the example above.
        getTargetStorageSupport().uploadDirectory(FilenameUtils.getPathNoEndSeparator(originalFileName), targetDir, true);
    }

    @Override
    protected void prepare(ExecuteContext executeContext) {

    }

    protected void groupFile(File targetDir, File file) {
        String fileType = DrawingUtils.getFileType(file.getName());
        File groupDir = getGroupDir(targetDir, fileType, file.getName());
        // Files with the same name that land in the same group overwrite each other, so the last
        // one visited wins.
        FileUtil.copyFile(file, groupDir, StandardCopyOption.REPLACE_EXISTING);

    }

    protected File getGroupDir(File targetDir, String fileType, String fileName) {
        // Used when the type is in neither list.
        String dirName = "other";
        if (ArrayUtils.contains(DrawingUtils.KW_GROUP_DRW, fileType)) {
            // 图纸按文件名中第一个"-"之前的部分分组
            dirName = fileName.split("-")[0];
        } else if (ArrayUtils.contains(DrawingUtils.KW_GROUP_OTHER, fileType)) {
            dirName = fileType;
        }
        // The folder is created on demand, so each group exists before a file is copied into it.
        File dir = new File(targetDir, dirName);
        FileUtil.mkdir(dir);
        return dir;
    }

}
