/*
 * Converts every file in the process directory's "CGM" folder to a PNG in the dist directory's
 * "cgm" folder on the calling thread. The async and executorNum arguments are ignored. Progress
 * goes to the default counter: its total is set to the file count, start is called per file and
 * end is called only after a file is written.
 */
package com.obvira.commons.document.parser.executor.sgml;

import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component(value = "ConvertCgmToPngExecutor")
public class ConvertCgmToPngExecutor extends Executor {

    @Override
    protected void prepare(ExecuteContext executeContext) {

    }

    @Override
    protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {

        File cgmDirectory = new File(executeContext.getProcessDirectory(), "CGM");
        Assert.isTrue(cgmDirectory.exists(), "CGM目录不存在");

        File distDirectory = new File(executeContext.getDistDirectory(), "cgm");
        if (!distDirectory.exists()) {
            distDirectory.mkdirs();
        }
        String[] cgmFiles = cgmDirectory.list();
        // The total is set before the loop, so each file counts toward it, skipped files included.
        getDefaultCounter().setTotal(cgmFiles.length);

        for (String cgm : cgmFiles) {
            getDefaultCounter().start();
            // 输出文件
            File outFile = new File(distDirectory, String.format("%s.png", FilenameUtils.getBaseName(cgm)));
            // An existing PNG is left untouched, so re-running converts only the missing outputs.
            if (!outFile.exists()) {
                // 从文件获取图片并处理
                File sgmFile = new File(cgmDirectory, cgm);
                // Returns null when no ImageIO reader accepts the file, and ImageIO.write then
                // throws.
                BufferedImage image = ImageIO.read(sgmFile);
                ImageIO.write(image, "PNG", outFile);
                getDefaultCounter().end();
            }
        }
    }

    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder()
                .name("CGM格式转换为PNG")
                .group("通用")
                .supportAsync(false)
                .build();
    }
}
