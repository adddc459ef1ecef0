/*
 * Converts every file in the process directory's "CGM" folder to a PNG in the dist directory's
 * "cgm" folder, spreading the work over several workers. getRunnable splits the list of file names
 * into contiguous slices, one per executor slot, and wraps each slice in a CgmToPngThread. Each
 * worker gets its own counter from newCounter, sized to its slice, and the list of workers is
 * returned to the AsyncExecutor base. A worker skips any file whose PNG already exists, and it
 * calls counter.end only after it has written a file.
 */
package com.obvira.commons.document.parser.executor.sgml;

import com.obvira.commons.document.parser.executor.common.AsyncExecutor;
import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.ExecuteCounter;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import lombok.SneakyThrows;
import org.apache.commons.io.FilenameUtils;
import org.springframework.util.Assert;

@Deprecated
public class AsyncConvertCgmToPngExecutor extends AsyncExecutor {

    @Override
    protected void prepare(ExecuteContext executeContext) {

    }

    @Override
    protected List<? extends Runnable> getRunnable(ExecuteContext executeContext, int executorNum) {

        File cgmDirectory = new File(executeContext.getProcessDirectory(), "CGM");
        Assert.isTrue(cgmDirectory.exists(), "CGM目录不存在");

        String[] cgmFiles = cgmDirectory.list();
        // Integer division: 10 files over 3 slots gives 3 per slice, and the last slice takes the
        // remainder. An executorNum of zero throws ArithmeticException here.
        int perThreadNum = cgmFiles.length / executorNum;

        List<CgmToPngThread> threads = new ArrayList<>();
        File distDirectory = new File(executeContext.getDistDirectory(), "cgm");
        if (!distDirectory.exists()) {
            distDirectory.mkdirs();
        }

        for (int i = 0; i < executorNum; i++) {

            // cgm 文件列表
            String[] subList;

            // 范围
            int start = perThreadNum * i;
            // end is inclusive, so with 3 per slice, slot 1 covers indices 3 to 5.
            int end = perThreadNum * (i + 1) - 1;

            // 最后一个线程需要把剩下的全部包含
            if (i == executorNum - 1) {
                // With 10 files and 3 slots the last slice becomes 6 to 9. With fewer files than
                // slots, perThreadNum is 0, so every earlier slice is copyOfRange(0, 0), which is
                // empty, and the last slice holds all the files.
                end = cgmFiles.length - 1;
            }

            // 获取子文件列表（end 为包含的下标）
            subList = Arrays.copyOfRange(cgmFiles, start, end + 1);
            CgmToPngThread thread = new CgmToPngThread(
                    cgmDirectory.getPath(),
                    distDirectory.getPath(),
                    subList,
                    super.newCounter(subList.length));

            threads.add(thread);
        }

        return threads;
    }

    /**
     * Converts one slice of file names. Its fields are fixed at construction, and it shares only
     * the two directory paths with the other workers.
     */
    public static class CgmToPngThread implements Runnable {

        private String srcPath;
        private String outputPath;
        private String[] cgmList;
        private ExecuteCounter counter;

        public CgmToPngThread(String srcPath, String outputPath, String[] cgmList, ExecuteCounter counter) {
            this.srcPath = srcPath;
            this.outputPath = outputPath;
            this.cgmList = cgmList;
            this.counter = counter;
        }

        @SneakyThrows
        @Override
        public void run() {

            for (String cgm : cgmList) {

                // start is counted for every file, including ones that are skipped below.
                counter.start();

                // 输出文件
                File outFile = new File(outputPath, String.format("%s.png", FilenameUtils.getBaseName(cgm)));
                if (!outFile.exists()) {
                    // 从文件获取图片并处理
                    File sgmFile = new File(srcPath, cgm);
                    // ImageIO.read returns null when no registered reader accepts the file, and
                    // the write that follows then throws.
                    BufferedImage image = ImageIO.read(sgmFile);

                    ImageIO.write(image, "PNG", outFile);
                    counter.end();
                }
            }
        }

    }

    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder()
                .name("A330AMM-SGML-图片转换")
                .supportAsync(false)
                .build();
    }
}
