/*
 * Copies every GRAPHIC element in AMM.SGM, in document order, into graphic.xml in the dist
 * directory, one element per line inside an AMM root. startLoop opens the root in the content
 * buffer, doInLoop appends each match after replaceUncloseTag from GetUnclosedElementListExecutor,
 * and endLoop closes the root, writes the file and empties the buffer. The tag names come from
 * that executor, so it must have run first in the same context.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm;

import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.commons.document.parser.executor.core.PatternMatchExecutor;
import com.obvira.commons.document.parser.executor.sgml.GetUnclosedElementListExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component(value = "AirBusAmmGraphicSplitExecutorFor320And330")
public class AirBusAmmGraphicSplitExecutorFor320And330 extends PatternMatchExecutor {

    private StringBuilder content  = new StringBuilder();

    @Override
    protected String regex() {
        // Group 1 holds the attributes and group 2 the body. The body ends at the first
        // </GRAPHIC>, and the text is joined with spaces, so no line breaks get in the way of the
        // match.
        return "<GRAPHIC(.*?)>(.*?)</GRAPHIC>";
    }

    @Override
    protected String getHandleString(ExecuteContext executeContext) throws Exception {

        // 源文件
        File srcFile = new File(executeContext.getProcessDirectory(), "SGML/AMM.SGM");
        File distDirectory = new File(executeContext.getDistDirectory());
        new File(distDirectory, "graphic.xml");

        // amm 文件对象
        Assert.isTrue(srcFile.exists(), "AMM文件不存在");
        try (InputStream sgmlInputStream = new FileInputStream(srcFile)) {
            List<String> lines = IOUtils.readLines(sgmlInputStream, "UTF-8");
            return lines.stream().collect(Collectors.joining(" "));
        }
    }

    @Override
    protected void doInLoop(ExecuteContext executeContext, Matcher matcher) throws Exception {

        // 检查或修改未关闭标签
        String result = ((GetUnclosedElementListExecutor)executeContext.getExecutedExecutor(GetUnclosedElementListExecutor.class)).replaceUncloseTag(matcher.group());
        content.append(result).append("\n");
    }

    @Override
    protected void startLoop(ExecuteContext executeContext) throws Exception {
        // Appends to the buffer, which only endLoop empties.
        content.append("<AMM>");
    }

    @Override
    protected void endLoop(ExecuteContext executeContext) throws Exception {
        File outputFile = new File(executeContext.getDistDirectory(), "graphic.xml");
        // The root is closed right before writing, so the file is a single AMM element even when
        // nothing matched.
        content.append("</AMM>");
        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            IOUtils.write(content.toString(), outputStream, "UTF-8");
        }
        // The component is one shared instance, so the buffer is replaced to keep this run's text
        // out of the next.
        content = new StringBuilder();
    }

    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder()
                .name("A330AMM-SGML-Graphic提取")
                .description("将graphic提取到目标文件的graphic.xml中")
                .group("A330")
                .supportAsync(false)
                .build();
    }
}
