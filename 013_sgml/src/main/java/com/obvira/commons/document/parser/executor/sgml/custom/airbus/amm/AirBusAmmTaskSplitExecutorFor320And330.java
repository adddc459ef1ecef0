/*
 * Splits the SGML manual SGML/AMM.SGM into one XML file per TASK element under the dist
 * directory's xml/task folder. getHandleString supplies the whole file as one line for the regex.
 * startLoop creates the output folder, and doInLoop must not run before it, because
 * resolveTaskXmlFile reads distDirectory. Each match has its unclosed tags repaired, its
 * entity-only WARNING and CAUTION elements rewritten, and its special characters unescaped. It is
 * then written under its KEY attribute. GetUnclosedElementListExecutor must already have run in
 * the same ExecuteContext.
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
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component("AirBusAmmTaskSplitExecutorFor320And330")
public class AirBusAmmTaskSplitExecutorFor320And330 extends PatternMatchExecutor {

    /**
     * Set only in startLoop; it stays null until then, and resolveTaskXmlFile depends on it.
     */
    private File distDirectory;

    @Override
    protected void prepare(ExecuteContext executeContext) {

    }

    @Override
    protected String regex() {
        // Group 1 is the opening tag's attribute text and group 2 the body; being non-greedy, each
        // match stops at the first </TASK> after its opening tag.
        return "<TASK(.*?)>(.*?)</TASK>";
    }

    @Override
    protected String getHandleString(ExecuteContext executeContext) throws Exception {
        File ammFile = new File(executeContext.getProcessDirectory(), "SGML/AMM.SGM");
        Assert.isTrue(ammFile.exists(), "amm文件不存在");
        try (InputStream sgmlInputStream = new FileInputStream(ammFile)) {
            List<String> lines = IOUtils.readLines(sgmlInputStream, "UTF-8");
            // Lines are joined with spaces because "." in the pattern does not match line breaks,
            // so a TASK spanning several lines would otherwise not match.
            return lines.stream().collect(Collectors.joining(" "));
        }
    }

    @Override
    protected void doInLoop(ExecuteContext executeContext, Matcher matcher) throws Exception {
        // The whole match keeps the TASK tags, so each written file has TASK as its root, which
        // TaskHandler's "TASK" XPath relies on.
        String taskString = matcher.group();

        // 处理未闭合的标签
        taskString = executeContext.
                getExecutedExecutor(GetUnclosedElementListExecutor.class).replaceUncloseTag(taskString);

        // A warning or caution holding only an entity reference becomes an empty element with an
        // id: "<CAUTION>&C1;</CAUTION>" becomes "<CAUTION id=\"C1\"></CAUTION>". The id matches
        // the entity name used as id in warning.xml. This rewrite runs before unescaping.
        taskString = taskString.replaceAll("<WARNING>&(.*?);</WARNING>", "<WARNING id=\"$1\"></WARNING>")
                .replaceAll("<CAUTION>&(.*?);</CAUTION>", "<CAUTION id=\"$1\"></CAUTION>");

        // 还原内容中的特殊字符
        taskString = SpecialCharSequenceEscapeUtils.unescape(taskString);

        // For example ` KEY="T1" CHAPNBR="05"`; only its KEY value names the output file.
        String taskAttrs = matcher.group(1);
        File taskXmlFile = this.resolveTaskXmlFile(this.getTaskKey(taskAttrs));
        try (FileOutputStream taskOutputStream = new FileOutputStream(taskXmlFile)) {
            IOUtils.write(taskString, taskOutputStream, "UTF-8");
        }
    }

    @Override
    protected void startLoop(ExecuteContext executeContext) throws Exception {
        distDirectory = new File(executeContext.getDistDirectory(), "xml/task");
        if (!distDirectory.exists()) {
            distDirectory.mkdirs();
        }
    }

    @Override
    protected void endLoop(ExecuteContext executeContext) throws Exception {

    }

    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder().
                name("A330AMM-SGML-TASK-xml转换").
                description("将SGML中的TASK转为xml，并切分为单个文件").
                group("A330").
                supportAsync(false).
                build();
    }

    private File resolveTaskXmlFile(String taskKey) throws IOException {
        // Both paths are canonicalized, which resolves ".." and symbolic links. A key such as
        // "../x" yields a file whose path falls outside baseDir, so an IllegalArgumentException is
        // thrown and nothing is written. A key that resolves to the folder itself is rejected too.
        File baseDir = distDirectory.getCanonicalFile();
        File taskXmlFile = new File(baseDir, String.format("%s.xml", taskKey)).getCanonicalFile();
        if (!taskXmlFile.toPath().startsWith(baseDir.toPath()) || taskXmlFile.equals(baseDir)) {
            throw new IllegalArgumentException("task文件路径超出目录: " + taskKey);
        }
        return taskXmlFile;
    }

    /**
     * The string is split on whitespace and each token at "=". The leading space yields an empty
     * first token, which falls to default. The first KEY token returns its value with quotes
     * removed, so `KEY="T1"` gives T1; with no KEY the result is null.
     */
    private String getTaskKey(String taskAttrStr) {
        String[] attrs = taskAttrStr.split("\\s+");
        for (String attr : attrs) {
            String[] keyValue = attr.split("=");
            switch (keyValue[0]) {
                case "KEY": return keyValue[1].replaceAll("\"", "");
                default: break;
            }
        }
        return null;
    }
}
