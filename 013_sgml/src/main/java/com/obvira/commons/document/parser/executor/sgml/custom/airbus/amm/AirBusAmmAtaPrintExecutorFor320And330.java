/*
 * Reads AMM.SGM and writes the chapter, section and subject headings it finds to ata.json in the
 * dist directory as one JSON array. The file is joined into one string, and filter scans that
 * string three times, once per element type, turning each match into an Ata built from the
 * element's title and numbering attributes. The array lists all chapters, then all sections, then
 * all subjects, not the order they appear in the document. Each record is tagged with the
 * "customActypeId" parameter from the context.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvira.commons.document.amm.entity.Ata;
import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component(value = "AirBusAmmAtaPrintExecutorFor320And330")
public class AirBusAmmAtaPrintExecutorFor320And330 extends Executor {

    @Override
    protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {

        // amm 文件对象
        File ammFile = new File(executeContext.getProcessDirectory(), "SGML/AMM.SGM");
        Assert.isTrue(ammFile.exists(), "amm文件不存在");
        List<String> lines;
        try (InputStream sgmlInputStream = new FileInputStream(ammFile)) {
            lines = IOUtils.readLines(sgmlInputStream, "UTF-8");
        }
        // Joining lines with a space gives one string, which the DOTALL patterns below
        // search.
        String ammString = lines.stream().collect(Collectors.joining(" "));

        // 过滤 Chapter、Section、Subject
        List<Ata> ataList = new ArrayList<>();

        // ".*?<TITLE>" takes the first TITLE after the opening tag, even one nested further down
        // when the element has no title of its own. The "selection" string must match the one
        // filter tests for.
        List<Ata> chapterList = filter(executeContext.getParamValue("customActypeId"), "chapter", "<CHAPTER(.*?)>.*?<TITLE>(.*?)</TITLE>", ammString);
        List<Ata> sectionList = filter(executeContext.getParamValue("customActypeId"), "selection", "<SECTION(.*?)>.*?<TITLE>(.*?)</TITLE>", ammString);
        List<Ata> subjectList = filter(executeContext.getParamValue("customActypeId"), "subject", "<SUBJECT(.*?)>.*?<TITLE>(.*?)</TITLE>", ammString);

        ataList.addAll(chapterList);
        ataList.addAll(sectionList);
        ataList.addAll(subjectList);

        File outputFile = new File(executeContext.getDistDirectory(), "ata.json");
        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            // The file is overwritten on each run. The JSON fields are whatever ObjectMapper
            // derives from Ata.
            IOUtils.write(new ObjectMapper().writeValueAsString(ataList), outputStream, "UTF-8");
        }
    }

    /**
     * Each match gives the title from group 2 and the attributes from group 1. ataType selects the
     * Ata factory, and a type matching none of the three yields an empty list.
     */
    private List<Ata> filter(String customActypeId, String ataType, String regex, String ammString) {
        List<Ata> ataList = new ArrayList<>();
        Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
        Matcher matcher = pattern.matcher(ammString);
        while (matcher.find()) {

            // 标题
            String title = matcher.group(2);
            // 章节属性
            String[] elementAttrs = getElementAttr(matcher.group(1));

            if ("chapter".equalsIgnoreCase(ataType)) {
                ataList.add(Ata.newChapter(customActypeId, title, elementAttrs[0], elementAttrs[3]));
            }

            if ("selection".equalsIgnoreCase(ataType)) {
                ataList.add(Ata.newSelection(customActypeId, title, elementAttrs[0], elementAttrs[1], elementAttrs[3]));
            }

            if ("subject".equalsIgnoreCase(ataType)) {
                ataList.add(Ata.newSubject(customActypeId, title, elementAttrs[0], elementAttrs[1], elementAttrs[2], elementAttrs[3]));
            }
        }

        return ataList;
    }

    private String[] getElementAttr(String elementAttr) {

        // Slots are CHAPNBR, SECTNBR, SUBJNBR and CHAPPREF, in that order. An attribute that is
        // missing stays "", so the factories never receive null.
        String[] ata = {"", "", "", ""};

        // ' CHAPNBR="05" SECTNBR="10" CHAPPREF="Y"' gives {"05","10","","Y"} once the names are
        // trimmed. An unquoted attribute in front, as in 'K=a CHAPNBR="05"', is read as the name
        // "K=a CHAPNBR", which hides CHAPNBR.
        Pattern pattern = Pattern.compile("(.*?)=\"(.*?)\"", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(elementAttr);

        while (matcher.find()) {

            String elementName = matcher.group(1).trim();
            String elementValue = matcher.group(2).trim();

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
                default:
                    break;
            }
        }

        return ata;
    }

    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder()
                .name("A330AMM-SGML-ATA章节获取")
                .group("A330")
                .supportAsync(false)
                .build();
    }

}
