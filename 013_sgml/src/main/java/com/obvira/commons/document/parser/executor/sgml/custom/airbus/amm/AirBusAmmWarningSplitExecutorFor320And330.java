/*
 * Collects every entity declaration in SGML/AMM.SWE into a single xml/warning.xml file. The
 * content builder is shared across the loop calls: startLoop opens an AMM root, and doInLoop
 * appends one WARNING line per declaration. endLoop closes the root, unescapes the text, writes it
 * in UTF-8 and resets the builder. Each element's id is the entity name, the same value the task
 * split executor places in the id of its WARNING and CAUTION placeholders.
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

@Component("AirBusAmmWarningSplitExecutorFor320And330")
public class AirBusAmmWarningSplitExecutorFor320And330 extends PatternMatchExecutor {

    /**
     * Used for every declaration, so all entries become WARNING elements: first %s is the entity
     * name, second the repaired text.
     */
    private static final String CAUTION_TEMPLATE = "<WARNING id=\"%s\">%s</WARNING>";

    /**
     * Accumulates across one run; endLoop replaces it so a later run starts empty.
     */
    private StringBuilder content = new StringBuilder();

    @Override
    protected void prepare(ExecuteContext executeContext) {
        // Creates the xml folder that endLoop writes warning.xml into.
        new File(executeContext.getDistDirectory(), "xml").mkdirs();
    }

    @Override
    protected String regex() {
        // Matches `<!ENTITY W1 "text">` with group 1 = W1 and group 2 = text; at least one
        // whitespace must surround the name.
        return "<!ENTITY\\s+?(.*?)\\s+?\"(.*?)\">";
    }

    @Override
    protected String getHandleString(ExecuteContext executeContext) throws Exception {
        File warningFile = new File(executeContext.getProcessDirectory(), "SGML/AMM.SWE");
        Assert.isTrue(warningFile.exists(), "warning文件不存在");
        try (InputStream sgmlInputStream = new FileInputStream(warningFile)) {
            List<String> lines = IOUtils.readLines(sgmlInputStream, "UTF-8");
            // Lines are joined with spaces because "." does not cross line breaks, so a
            // declaration spanning lines can still match.
            return lines.stream().collect(Collectors.joining(" "));
        }
    }

    @Override
    protected void doInLoop(ExecuteContext executeContext, Matcher matcher) {
        String wId = matcher.group(1);
        String para = matcher.group(2);

        // 处理未闭合的标签
        para = executeContext.
                getExecutedExecutor(GetUnclosedElementListExecutor.class).replaceUncloseTag(para);

        content.append(String.format(CAUTION_TEMPLATE, wId, para)).append("\n");
    }

    @Override
    protected void startLoop(ExecuteContext executeContext) throws Exception {
        content.append("<AMM>");
    }

    @Override
    protected void endLoop(ExecuteContext executeContext) throws Exception {
        content.append("</AMM>");
        File outputFile = new File(executeContext.getDistDirectory(), "xml/warning.xml");
        // Unescaping is done once over the whole document after the root is closed, not per
        // entity.
        String result = SpecialCharSequenceEscapeUtils.unescape(content.toString());
        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            IOUtils.write(result, outputStream, "UTF-8");
        }

        // Clears the accumulated text so a second run does not repeat the first run's entries.
        content = new StringBuilder();
    }

    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder().
                name("A330AMM-SGML-warning提取").
                group("A330").
                supportAsync(false).build();
    }
}
