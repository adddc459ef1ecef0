/*
 * Collects the entity definitions in AMM.SCE into caution.xml in the dist directory, one CAUTION
 * element per entity inside an AMM root. startLoop, doInLoop and endLoop share the content buffer:
 * the first opens the root, the second appends each entity's text after passing it through
 * replaceUncloseTag, and the third closes the root, unescapes the text and writes it.
 * GetUnclosedElementListExecutor must already have run in this context.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm;

import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.commons.document.parser.executor.core.PatternMatchExecutor;
import com.obvira.commons.document.parser.executor.sgml.GetUnclosedElementListExecutor;
import com.obvira.commons.document.parser.executor.util.SpecialCharSequenceEscapeUtils;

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

@Component(value = "AirBusAmmCautionSplitExecutorFor320And330")
public class AirBusAmmCautionSplitExecutorFor320And330 extends PatternMatchExecutor {

    /**
     * The entity name and text go in as they are, with nothing escaped.
     */
    private static final String CAUTION_TEMPLATE = "<CAUTION id=\"%s\">%s</CAUTION>";
    private StringBuilder content = new StringBuilder();

    @Override
    protected String regex() {
        // For '<!ENTITY C001 "Keep clear">', group 1 is C001 and group 2 is "Keep clear". The text
        // ends at the first '">', so text that contains '<X A="1">' gets cut there.
        return "<!ENTITY\\s+?(.*?)\\s+?\"(.*?)\">";
    }

    @Override
    protected String getHandleString(ExecuteContext executeContext) throws Exception {

        // caution 文件对象
        File cautionFile = new File(executeContext.getProcessDirectory(), "SGML/AMM.SCE");
        Assert.isTrue(cautionFile.exists(), "caution文件不存在");
        try (InputStream sgmlInputStream = new FileInputStream(cautionFile)) {
            List<String> lines = IOUtils.readLines(sgmlInputStream, "UTF-8");
            return lines.stream().collect(Collectors.joining(" "));
        }
    }

    @Override
    protected void doInLoop(ExecuteContext executeContext, Matcher matcher) {

        // ID
        String wId = matcher.group(1);

        // Caution段
        String para = matcher.group(2);

        // 检查标签
        para = ((GetUnclosedElementListExecutor)executeContext.getExecutedExecutor(GetUnclosedElementListExecutor.class)).replaceUncloseTag(para);
        // Each caution goes on its own line inside the root.
        content.append(String.format(CAUTION_TEMPLATE, wId, para)).append("\n");
    }

    @Override
    protected void startLoop(ExecuteContext executeContext) throws Exception {
        // The root is opened in whatever the buffer already holds, and only endLoop empties it.
        content.append("<AMM>");
    }

    @Override
    protected void endLoop(ExecuteContext executeContext) throws Exception {
        content.append("</AMM>");
        File outputFile = new File(executeContext.getDistDirectory(), "caution.xml");
        // Unescaping covers the whole document, the wrapper and ids included, just before the
        // write.
        String result = SpecialCharSequenceEscapeUtils.unescape(content.toString());
        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            IOUtils.write(result, outputStream, "UTF-8");
        }
        // The component is one shared instance, so the buffer has to be emptied for the next run.
        content = new StringBuilder();
    }

    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder()
                .name("A330AMM-SGML-Caution提取")
                .description("将cation提取到目标文件的caution.xml中")
                .group("A330")
                .supportAsync(false)
                .build();
    }
}
