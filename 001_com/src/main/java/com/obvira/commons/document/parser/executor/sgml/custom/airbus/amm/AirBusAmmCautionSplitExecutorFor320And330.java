/*
 * Extracts cautions from SGML/AMM.SCE, where each caution is declared as an <!ENTITY name "text">
 * entry. The text from getHandleString is matched against regex(). startLoop opens an <AMM> root
 * in the shared content buffer, doInLoop appends one CAUTION element per match and records it in
 * cautionMap, and endLoop closes the root and writes xml/caution.xml. The three steps must run in
 * that order for the file to be a single well-formed root.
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
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import lombok.Getter;
import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component("AirBusAmmCautionSplitExecutorFor320And330")
public class AirBusAmmCautionSplitExecutorFor320And330 extends PatternMatchExecutor implements DirectoryConstants {

  private static final String CAUTION_TEMPLATE = "<CAUTION id=\"%s\">%s</CAUTION>";

  /**
   * Holds the document between startLoop and endLoop. It is replaced after writing so that a later
   * run starts from an empty buffer.
   */
  private StringBuilder content = new StringBuilder();

  /**
   * Maps entity name to caution text as it stood before unescaping; a repeated name keeps the last
   * text. It is readable through its getter.
   */
  @Getter private Map<String, String> cautionMap = new HashMap<>();

  @Override protected void prepare(ExecuteContext executeContext) {
    File dir = Paths.get(executeContext.getDistDirectory(), XML_DIR).toFile();
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }

  @Override protected String regex() {
    // Group 1 is the entity name and group 2 is the quoted text, which ends at the first ">
    // sequence. For example, <!ENTITY C01 "Keep clear"> gives C01 and Keep clear.
    return "<!ENTITY\\s+?(.*?)\\s+?\"(.*?)\">";
  }

  @Override protected String getHandleString(ExecuteContext executeContext) throws Exception {
    File cautionFile = new File(executeContext.getProcessDirectory(), "SGML/AMM.SCE");
    Assert.isTrue(cautionFile.exists(), "caution文件不存在");

    try (InputStream sgmlInputStream = new FileInputStream(cautionFile)) {
      List<String> lines = IOUtils.readLines(sgmlInputStream, "UTF-8");

      // Joining with spaces leaves no line breaks, so a declaration split over several lines can
      // still match.
      return lines.stream().collect(Collectors.joining(" "));
    }
  }

  @Override protected void startLoop(ExecuteContext executeContext) throws Exception {
    content.append("<AMM>");
  }

  @Override protected void doInLoop(ExecuteContext executeContext, Matcher matcher) {
    String wId = matcher.group(1);
    String para = matcher.group(2);
    // Requires GetUnclosedElementListExecutor to have run earlier in the same context; its
    // replaceUncloseTag result becomes both the written text and the map value.
    GetUnclosedElementListExecutor executed =
        executeContext.getExecutedExecutor(GetUnclosedElementListExecutor.class);
    para = executed.replaceUncloseTag(para);
    content.append(String.format(CAUTION_TEMPLATE, wId, para)).append("\n");
    cautionMap.put(wId, para);
  }

  @Override protected void endLoop(ExecuteContext executeContext) throws Exception {
    content.append("</AMM>");
    File outputFile = Paths.get(executeContext.getDistDirectory(), XML_DIR, OT_CAUTION_XML_NAME).toFile();
    // Unescaping runs once over the whole document after wrapping. The values in cautionMap
    // therefore keep the text as it was before unescape.
    String result = SgmlCharacterEntitiesEscapeUtils.unescape(content.toString());
    try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
      IOUtils.write(result, outputStream, "UTF-8");
    }
    content = new StringBuilder();
  }

  @Override public ExecutorDescription description() {
    return ExecutorDescription.builder()
        .name("A330AMM-SGML-Caution提取")
        .description("将cation提取到目标文件的caution.xml中")
        .group("A330")
        .supportAsync(false)
        .build();
  }
}
