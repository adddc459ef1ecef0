/*
 * Builds the ATA chapter index from SGML/AMM.SGM. The whole file is read into one string, and
 * three tag patterns pick out the CHAPTER, SECTION and SUBJECT elements, each with the first TITLE
 * that follows it. Each match becomes an Ata stamped with the run's customer and actype
 * parameters. All chapters, then all sections, then all subjects are written as one JSON array to
 * json/ata.json under the dist directory. prepare creates that folder.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvira.commons.document.parser.core.entity.Ata;
import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.commons.document.parser.executor.sgml.constant.DirectoryConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component("AirBusAmmAtaPrintExecutorFor320And330")
public class AirBusAmmAtaPrintExecutorFor320And330 extends Executor implements DirectoryConstants {

  @Override protected void prepare(ExecuteContext executeContext) {
    // Creates the folder that doProcess opens ata.json in; mkdirs also creates a missing dist
    // directory above it.
    File dir = Paths.get(executeContext.getDistDirectory(), JSON_DIR).toFile();
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }

  @Override protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {
    File ammFile = new File(executeContext.getProcessDirectory(), "SGML/AMM.SGM");
    // Spring's Assert throws IllegalArgumentException, so a missing source file ends the run
    // before anything is written.
    Assert.isTrue(ammFile.exists(), "amm文件不存在");

    List<String> lines;
    try (InputStream sgmlInputStream = new FileInputStream(ammFile)) {
      lines = IOUtils.readLines(sgmlInputStream, "UTF-8");
    }
    // Joining with a space removes every line break, so a title that spans several source lines
    // comes out as one line of text.
    String ammString = lines.stream().collect(Collectors.joining(" "));

    List<Ata> ataList = new ArrayList<>();
    String customer = executeContext.getParamValue("customer");
    String actype = executeContext.getParamValue("actype");

    // Each list comes from its own scan of the full string. The ataType strings must match the
    // ones filter tests, including "selection" for sections.
    List<Ata> chapterList =
        filter(customer, actype, "chapter", "<CHAPTER(.*?)>.*?<TITLE>(.*?)</TITLE>", ammString);

    List<Ata> sectionList =
        filter(customer, actype, "selection", "<SECTION(.*?)>.*?<TITLE>(.*?)</TITLE>", ammString);

    List<Ata> subjectList =
        filter(customer, actype, "subject", "<SUBJECT(.*?)>.*?<TITLE>(.*?)</TITLE>", ammString);

    // Output order is chapters, then sections, then subjects, each group in document order.
    ataList.addAll(chapterList);
    ataList.addAll(sectionList);
    ataList.addAll(subjectList);
    File outputFile = Paths.get(executeContext.getDistDirectory(), JSON_DIR, OT_ATA_NAME).toFile();
    try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
      IOUtils.write(new ObjectMapper().writeValueAsString(ataList), outputStream, "UTF-8");
    }
  }

  private List<Ata> filter(String customer, String actype, String ataType, String regex, String ammString) {
    List<Ata> ataList = new ArrayList<>();

    // DOTALL with lazy groups makes a match stop at the first TITLE after the opening tag. For
    // example, <CHAPTER CHAPNBR="21" CHAPPREF="A"><TITLE>General</TITLE> gives group 1 '
    // CHAPNBR="21" CHAPPREF="A"' and group 2 'General'.
    Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
    Matcher matcher = pattern.matcher(ammString);
    while (matcher.find()) {
      String title = matcher.group(2);
      String[] elementAttrs = getElementAttr(matcher.group(1));
      // Only these three labels add entries; any other label returns an empty list. Chapters pass
      // CHAPNBR and CHAPPREF, sections add SECTNBR, and subjects add SUBJNBR as well.
      if ("chapter".equalsIgnoreCase(ataType)) {
        ataList.add(Ata.newChapter(customer, actype, title, elementAttrs[0], elementAttrs[3]));
      }

      if ("selection".equalsIgnoreCase(ataType)) {
        ataList.add(Ata.newSelection(customer, actype, title, elementAttrs[0], elementAttrs[1], elementAttrs[3]));
      }

      if ("subject".equalsIgnoreCase(ataType)) {
        ataList.add(
            Ata.newSubject(customer, actype, title, elementAttrs[0], elementAttrs[1], elementAttrs[2], elementAttrs[3]));
      }
    }
    return ataList;
  }

  /**
   * Returns {CHAPNBR, SECTNBR, SUBJNBR, CHAPPREF}; missing attributes stay empty.
   */
  private String[] getElementAttr(String elementAttr) {
    String[] ata = new String[] {"", "", "", ""};
    // The lazy name group takes everything since the previous pair, so trim strips the separating
    // spaces. For example, ' CHAPNBR="21" CHAPPREF="A"' sets ata[0] to 21 and ata[3] to A.
    Pattern pattern = Pattern.compile("(.*?)=\"(.*?)\"", Pattern.DOTALL);
    Matcher matcher = pattern.matcher(elementAttr);
    while (matcher.find()) {
      String elementName = matcher.group(1).trim();
      String elementValue = matcher.group(2).trim();

      // Names are matched case-sensitively, unknown attributes are ignored, and a repeated
      // attribute keeps its last value.
      switch (elementName) {
        case "CHAPNBR":
          ata[0] = elementValue;
          break;
        case "SECTNBR":
          ata[1] = elementValue;
          break;
        case "SUBJNBR":
          ata[2] = elementValue;
          break;
        case "CHAPPREF":
          ata[3] = elementValue;
          break;
      }
    }
    return ata;
  }

  @Override public ExecutorDescription description() {
    return ExecutorDescription.builder()
        .name("A330AMM-SGML-ATA章节获取")
        .group("A330")
        .supportAsync(false)
        .build();
  }
}
