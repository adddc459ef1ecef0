/*
 * Finds the elements whose DTD declaration lets the end tag be omitted ("- O"), so later executors
 * can rewrite those tags as self-closing XML. regex() is matched against the joined text of the
 * first .DTD file in the "SGML" folder, and doInLoop stores group 1 of each match. Other executors
 * fetch this instance through getExecutedExecutor and call replaceUncloseTag, so it must have run
 * earlier in the same context. prepare clears the list, so each run's results replace the previous
 * ones.
 */
package com.obvira.commons.document.parser.executor.sgml;

import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.commons.document.parser.executor.core.PatternMatchExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component(value = "GetUnclosedElementListExecutor")
public class GetUnclosedElementListExecutor extends PatternMatchExecutor {

    /**
     * Names collected on this bean; the list is cleared at the start of each run.
     */
    private List<String> unclosedElements = new ArrayList<>();

    @Override
    protected void prepare(ExecuteContext executeContext) {
        // The Spring component is one shared instance, so without this names from an earlier run
        // would pile up.
        unclosedElements.clear();
    }

    @Override
    protected String regex() {
        // For "<!ELEMENT br - O EMPTY>", group 1 is "br". The second group, the content model, is
        // not used.
        return "<!ELEMENT\\s+?(\\w+)\\s+?-\\s+?O\\s+?(\\w+)\\s*?>";
    }

    @Override
    protected String getHandleString(ExecuteContext executeContext) throws Exception {

        // SGML文件目录
        File sgmlDirectory = new File(executeContext.getProcessDirectory(), "SGML");
        // listFiles returns null when "SGML" is not a directory, and the assert below rejects
        // that.
        File[] dtdFiles = sgmlDirectory.listFiles((dir, name) -> FilenameUtils.isExtension(name, "DTD"));
        Assert.isTrue(null != dtdFiles && dtdFiles.length > 0, "不存在DTD文件");

        // DTD 文件对象
        List<String> lines;
        // Only the first entry is read, and listFiles gives no ordering guarantee when there are
        // several DTDs.
        try (InputStream dtdInputStream = new FileInputStream(dtdFiles[0])) {
            lines = IOUtils.readLines(dtdInputStream, "UTF-8");
        }
        // Lines are joined with no separator, so a declaration split as "<!ELEMENT br -" and "O
        // EMPTY>" becomes "-O EMPTY" and no longer matches, because the regex needs whitespace
        // around the O.
        String dtdString = lines.stream().collect(Collectors.joining());

        return dtdString;
    }

    @Override
    protected void doInLoop(ExecuteContext executeContext, Matcher matcher) throws Exception {
        unclosedElements.add(matcher.group(1));
    }

    @Override
    protected void startLoop(ExecuteContext executeContext) throws Exception {

    }

    @Override
    protected void endLoop(ExecuteContext executeContext) throws Exception {

    }

    /**
     * 关闭未关闭的标签，保持XML的规范
     */
    public String replaceUncloseTag(String xmlString) {

        String newString = xmlString;
        String format = "<%s\\b([^>]*?)/?>";
        String replacement = "<%s$1/>";

        // replaceAll is case-sensitive, so only upper-case tags are rewritten. \b stops BR from
        // matching <BRK>. A tag already written as <BR/> comes out unchanged, because the optional
        // slash absorbs it.
        for (String tag : unclosedElements) {
            // The name is upper-cased. For tag br, the pattern <BR\b([^>]*?)/?> turns <BR ID="x"> into
            // <BR ID="x"/>.
            String reg = String.format(format, tag.toUpperCase());
            String replace = String.format(replacement, tag.toUpperCase());
            newString = newString.replaceAll(reg, replace);
        }

        return newString;
    }

    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder()
                .name("获取DTD文件中未关闭的标签定义")
                .group("通用")
                .supportAsync(false)
                .build();
    }

    /**
     * Returns the live list, which the next prepare clears.
     */
    public List<String> getUnclosedElements() {
        return unclosedElements;
    }
}
