/*
 * Splits every GRAPHIC element of SGML/AMM.SGM into its own file, xml/graphic/<KEY>.xml, which the
 * graphic convert step later reads. The text from getHandleString is matched against regex().
 * startLoop must run before any doInLoop call because it sets distDirectory, which each match
 * writes into; endLoop has nothing to do. Each element is written whole after its unclosed tags
 * are replaced and its character entities are unescaped.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm;

import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.commons.document.parser.executor.core.PatternMatchExecutor;
import com.obvira.commons.document.parser.executor.sgml.GetUnclosedElementListExecutor;
import com.obvira.commons.document.parser.executor.sgml.constant.DirectoryConstants;
import com.obvira.commons.document.parser.executor.util.SgmlCharacterEntitiesEscapeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component("AirBusAmmGraphicSplitExecutorFor320And330")
public class AirBusAmmGraphicSplitExecutorFor320And330 extends PatternMatchExecutor implements DirectoryConstants {

  /**
   * Set by startLoop to dist/xml/graphic and read by every doInLoop call; it is null until
   * startLoop runs.
   */
  private File distDirectory;

  @Override protected String regex() {
    // Group 1 holds the opening tag's attributes and group 2 the body. The lazy body stops at the
    // first </GRAPHIC> after the opening tag.
    return "<GRAPHIC(.*?)>(.*?)</GRAPHIC>";
  }

  @Override protected void prepare(ExecuteContext executeContext) {
    // prepare creates the xml folder, and startLoop adds the graphic subfolder beneath it.
    File dir = Paths.get(executeContext.getDistDirectory(), XML_DIR).toFile();
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }

  @Override protected String getHandleString(ExecuteContext executeContext) throws Exception {
    File srcFile = new File(executeContext.getProcessDirectory(), "SGML/AMM.SGM");
    Assert.isTrue(srcFile.exists(), "AMM文件不存在");
    List<String> lines;
    try (InputStream sgmlInputStream = new FileInputStream(srcFile)) {
      lines = IOUtils.readLines(sgmlInputStream, "UTF-8");
    }

    // Space-joined lines leave no line breaks, so an element spanning many source lines can still
    // match.
    return lines.stream().collect(Collectors.joining(" "));
  }

  @Override protected void doInLoop(ExecuteContext executeContext, Matcher matcher) throws Exception {
    GetUnclosedElementListExecutor executed =
        executeContext.getExecutedExecutor(GetUnclosedElementListExecutor.class);
    // group() is the whole match, so the file keeps the GRAPHIC tags, not only the body. Unclosed
    // tags are replaced before entities are unescaped.
    String result = executed.replaceUncloseTag(matcher.group());
    result = SgmlCharacterEntitiesEscapeUtils.unescape(result);

    String taskAttrs = matcher.group(1);
    // A tag without KEY makes getTaskKey return null, which String.format turns into null.xml. A
    // KEY that appears twice overwrites the earlier file.
    File xmlFile = new File(distDirectory, String.format("%s.xml", getTaskKey(taskAttrs)));
    checkInsideDirectory(distDirectory, xmlFile);
    try (FileOutputStream xmlOutputStream = new FileOutputStream(xmlFile)) {
      IOUtils.write(result, xmlOutputStream, "UTF-8");
    }
  }

  /**
   * Compares canonical paths element by element, so a KEY such as ../x fails the match with an
   * IOException.
   */
  private static void checkInsideDirectory(File directory, File file) throws IOException {
    if (!file.getCanonicalFile().toPath().startsWith(directory.getCanonicalFile().toPath())) {
      throw new IOException(String.format("%s 不在目录 %s 内", file, directory));
    }
  }

  @Override protected void startLoop(ExecuteContext executeContext) throws Exception {
    this.distDirectory = Paths.get(executeContext.getDistDirectory(), XML_GRAPHIC_DIR).toFile();
    if (!distDirectory.exists()) {
      distDirectory.mkdirs();
    }
  }

  @Override protected void endLoop(ExecuteContext executeContext) throws Exception {

  }

  @Override public ExecutorDescription description() {
    return ExecutorDescription.builder()
        .name("A330AMM-SGML-Graphic提取")
        .description("将graphic提取到目标文件的graphic.xml中")
        .group("A330")
        .supportAsync(false)
        .build();
  }

  /**
   * Returns the unquoted value of the KEY attribute, or null if there is none.
   */
  protected String getTaskKey(String taskAttrStr) {
    // Splits on whitespace and then on '='. For example, ' KEY="G1" CHG="N"' yields an empty first
    // token, then KEY with "G1", and returns G1. The name match is case-sensitive.
    String[] attrs = taskAttrStr.split("\\s+");
    for (String attr : attrs) {
      String[] entrySet = attr.split("=");
      switch (entrySet[0]) {
        case "KEY":
          return entrySet[1].replaceAll("\"", "");
      }
    }

    return null;
  }
}
