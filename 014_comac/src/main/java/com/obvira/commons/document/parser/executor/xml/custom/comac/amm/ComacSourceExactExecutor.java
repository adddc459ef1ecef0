/*
 * Sorts the source files found under the process directory into working folders and copies the
 * ones meant for output to the dist directory. A single file-tree walk looks at each file's
 * extension and name. CGM files and non-repository DME XML files are copied to dist and then moved
 * into process folders, while repository DME files are only moved. getAndMkdirNotExisted creates
 * every target folder before the walk starts, so each copy and move has somewhere to land.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.amm;

import cn.hutool.core.io.FileUtil;

import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.commons.document.parser.executor.xml.custom.comac.ComacExecutorConstants;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.file.SimplePathVisitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("ComacSourceExactExecutor")
public class ComacSourceExactExecutor extends Executor implements ComacExecutorConstants {

    private static final Logger log = LoggerFactory.getLogger(ComacSourceExactExecutor.class);

    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder().name("源文件提取").group("comac").supportAsync(false).build();
    }

    @Override
    protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {
        String processDirectory = executeContext.getProcessDirectory();
        File taskFolder = getAndMkdirNotExisted(processDirectory, XML_TASK_DIR);
        File repoFolder = getAndMkdirNotExisted(processDirectory, XML_REPO_DIR);
        File cgmFolder = getAndMkdirNotExisted(processDirectory, CGM_DIR);

        File targetCgmDir = getAndMkdirNotExisted(executeContext.getDistDirectory(), IMAGES_CGM_DIR);
        File targetXmlDir = getAndMkdirNotExisted(executeContext.getDistDirectory(), XML_TASK_DIR);

        Files.walkFileTree(Paths.get(processDirectory), new SimplePathVisitor() {
            @Override
            public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) throws IOException {
                File file = path.toFile();
                String baseName = FilenameUtils.getBaseName(file.getName());
                String extension = FilenameUtils.getExtension(file.getName());
                // The extension is compared case-insensitively with "CGM", so a.cgm and a.CGM both
                // match; any other extension, and XML files whose name does not start with DME,
                // stay where they are.
                if (CGM_DIR.equalsIgnoreCase(extension)) {
                    FileUtil.copy(file, targetCgmDir, true);
                    // The copy must come first, because the move takes the file away from its
                    // original path.
                    FileUtil.move(file, cgmFolder, true);
                } else if ("XML".equalsIgnoreCase(extension) && baseName.toUpperCase().startsWith("DME")) {
                    String[] nameParts = baseName.split("-");
                    // Index 5 is the sixth dash-separated part of the base name; for
                    // DME-A-B-C-D-00-E it is "00", so the file goes to xml/repo, and any other
                    // value sends it to dist and xml/task. A name with fewer than six parts throws
                    // ArrayIndexOutOfBoundsException, which ends the walk.
                    if ("00".equals(nameParts[5])) {
                        FileUtil.move(file, repoFolder, true);
                    } else {
                        FileUtil.copy(file, targetXmlDir, true);
                        FileUtil.move(file, taskFolder, true);
                    }
                }
                return FileVisitResult.CONTINUE;
            }
        });
    }

    @Override
    protected void prepare(ExecuteContext executeContext) {
    }

    /**
     * Returns the folder parent/name and creates it first if it does not exist yet.
     */
    protected File getAndMkdirNotExisted(String parent, String name) {
        File folder = new File(parent, name);
        if (!FileUtil.exist(folder)) {
            FileUtil.mkdir(folder);
        }
        return folder;
    }
}
