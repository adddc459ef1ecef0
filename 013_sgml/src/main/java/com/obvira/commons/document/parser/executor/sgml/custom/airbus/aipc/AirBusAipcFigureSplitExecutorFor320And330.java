/*
 * Splits AIPC.SGM into one XML file per FIGURE element, each named after the figure's KEY
 * attribute and written to the dist directory's "aipc" folder. startLoop creates that folder and
 * stores it in distDirectory, which doInLoop then uses for every match. Each figure passes through
 * replaceUncloseTag from GetUnclosedElementListExecutor, so that executor must already have run in
 * this context. A path check rejects any key that would place the file outside the folder.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.aipc;

import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.commons.document.parser.executor.core.PatternMatchExecutor;
import com.obvira.commons.document.parser.executor.sgml.GetUnclosedElementListExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component(value = "AirBusAipcFigureSplitExecutorFor320And330")
public class AirBusAipcFigureSplitExecutorFor320And330 extends PatternMatchExecutor {

    private File distDirectory;

    @Override
    protected void prepare(ExecuteContext executeContext) {

    }

    @Override
    protected String regex() {
        // The lines are joined with spaces, so no line terminators remain and ".*?" can cover a
        // figure that spans several lines. The lazy body ends at the first </FIGURE>.
        return "<FIGURE(.*?)>(.*?)</FIGURE>";
    }

    @Override
    protected String getHandleString(ExecuteContext executeContext) throws Exception {

        // aipc 文件对象
        File aipcFile = new File(executeContext.getProcessDirectory(), "SGML/AIPC.SGM");
        Assert.isTrue(aipcFile.exists(), "AIPC文件不存在");
        try (InputStream sgmlInputStream = new FileInputStream(aipcFile)) {
            List<String> lines = IOUtils.readLines(sgmlInputStream, "UTF-8");
            // readLines drops the line terminators, and the space keeps words on adjacent lines
            // apart.
            return lines.stream().collect(Collectors.joining(" "));
        }
    }

    @Override
    protected void doInLoop(ExecuteContext executeContext, Matcher matcher) throws Exception {

        // 获取所有 Figure 段
        String figureString = matcher.group();
        // 检查并处理未关闭的标签
        figureString = executeContext.getExecutedExecutor(GetUnclosedElementListExecutor.class).replaceUncloseTag(figureString);

        // 属性字符串
        String taskAttrs = matcher.group(1);
        // 获取任务唯一标识
        File taskXmlFile = new File(distDirectory, String.format("%s.xml", getFigureKey(taskAttrs)));
        // A KEY such as "../x" resolves outside "aipc" and fails this assert before anything is
        // written.
        Assert.isTrue(isInDirectory(distDirectory, taskXmlFile), "Figure KEY不合法");
        try (FileOutputStream figureOutputStream = new FileOutputStream(taskXmlFile)) {
            IOUtils.write(figureString, figureOutputStream, "UTF-8");
        }
    }

    private boolean isInDirectory(File directory, File file) throws IOException {
        // Canonical paths resolve ".." and links. Path.startsWith compares whole name elements, so
        // "aipc2/x.xml" does not count as inside "aipc".
        return file.getCanonicalFile().toPath().startsWith(directory.getCanonicalFile().toPath());
    }

    @Override
    protected void startLoop(ExecuteContext executeContext) throws Exception {
        // Runs before any match is handled, so distDirectory is set by the time doInLoop needs it.
        distDirectory = new File(executeContext.getDistDirectory(), "aipc");
        if (!distDirectory.exists()) {
            distDirectory.mkdirs();
        }
    }

    @Override
    protected void endLoop(ExecuteContext executeContext) throws Exception {

    }

    private String getFigureKey(String content) {

        // For ' KEY="F01" REV="2"' the leading space gives an empty first token, and the
        // "KEY=\"F01\"" token yields F01. A quoted value containing spaces is cut at the first
        // space, and a bare KEY with no "=" throws ArrayIndexOutOfBoundsException.
        String[] attrs = content.split("\\s+");
        for (String attr : attrs) {
            String[] entrySet = attr.split("=");
            if ("KEY".equals(entrySet[0])) {
                return entrySet[1].replaceAll("\"", "");
            }
        }

        return null;
    }

    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder()
                .name("A330IPC-SGML-Figure提取")
                .group("A330")
                .supportAsync(false)
                .build();
    }
}
