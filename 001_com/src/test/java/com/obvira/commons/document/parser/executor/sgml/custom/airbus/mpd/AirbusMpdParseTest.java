package com.obvira.commons.document.parser.executor.sgml.custom.airbus.mpd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AirbusMpdParseTest {

    private static final String[] TASK_SHEETS = {"2-SYSTEMS AND POWERPLANT", "3-STRUCTURES", "4-ZONAL"};

    /**
     * A workbook with three header rows on each sheet; on each task sheet one task row whose cell
     * n holds "c<n>" (cells 1 to lastColumn), with the task number and two multi-line cells set,
     * and one row without a task number. SOC revises the first task.
     */
    private static void writeWorkbook(Path processDirectory, int lastColumn, int accessMhColumn) throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet soc = workbook.createSheet("SOC");
            Row revised = soc.createRow(3);
            revised.createCell(1).setCellValue("212100-01-1");
            revised.createCell(2).setCellValue("R");
            revised.createCell(3).setCellValue("Interval changed.\n\nZone added.");
            for (int s = 0; s < TASK_SHEETS.length; s++) {
                Sheet sheet = workbook.createSheet(TASK_SHEETS[s]);
                Row row = sheet.createRow(3);
                for (int c = 1; c <= lastColumn; c++) {
                    row.createCell(c).setCellValue("c" + c);
                }
                row.getCell(2).setCellValue(String.format("2121%02d-01-1", s));
                row.getCell(4).setCellValue("311AL\n\n312AR");
                row.getCell(accessMhColumn).setCellValue(" ");
                sheet.createRow(4).createCell(1).setCellValue("no task number");
            }
            try (OutputStream out = Files.newOutputStream(processDirectory.resolve("MPD.xlsx"))) {
                workbook.write(out);
            }
        }
    }

    private static JsonNode parse(Executor executor, Path tmp, int lastColumn, int accessMhColumn) throws Exception {
        Path process = Files.createDirectories(tmp.resolve("process"));
        writeWorkbook(process, lastColumn, accessMhColumn);
        ExecuteContext context = new ExecuteContext();
        context.setProcessDirectory(process.toString());
        context.setDistDirectory(tmp.resolve("dist").toString());

        executor.execute(context, false, 1);

        assertEquals(ExecuteStatus.Done, executor.getStatus());
        ObjectMapper mapper = new ObjectMapper();
        for (String sheet : TASK_SHEETS) {
            assertEquals(1, mapper.readTree(tmp.resolve("dist/" + sheet + ".json").toFile()).size());
        }
        JsonNode systems = mapper.readTree(tmp.resolve("dist/2-SYSTEMS AND POWERPLANT.json").toFile()).get(0);
        assertEquals("212100-01-1", systems.get("taskNumber").asText());
        assertEquals("R", systems.get("chg").asText());
        assertEquals("[\"Interval changed.\",\"Zone added.\"]", systems.get("changeList").toString());
        assertEquals("311AL 312AR", systems.get("access").asText());
        assertNull(systems.get("accessMh").textValue());
        // Tasks that SOC does not name keep the default change mark.
        JsonNode structures = mapper.readTree(tmp.resolve("dist/3-STRUCTURES.json").toFile()).get(0);
        assertEquals("U", structures.get("chg").asText());
        assertEquals("[]", structures.get("changeList").toString());
        return systems;
    }

    @Test
    void parsesThe320And330LayoutWithThreeThresholdGroups(@TempDir Path tmp) throws Exception {
        JsonNode task = parse(new AirBusMpdExcelParseFor320And330(), tmp, 30, 28);

        assertEquals("c1", task.get("section").asText());
        assertEquals("c10", task.at("/nonRangeSensitive/sampleThreshold").asText());
        assertEquals("c17", task.at("/fhOptimized/fullPercentInterval").asText());
        assertEquals("c18", task.at("/fcOptimized/sampleThreshold").asText());
        assertEquals("c24", task.get("tps").asText());
        assertEquals("c27", task.get("taskMh").asText());
        assertEquals("c30", task.get("applicability").asText());
    }

    @Test
    void parsesTheR2022LayoutWithOneThresholdGroup(@TempDir Path tmp) throws Exception {
        JsonNode task = parse(new AirBusMpdExcelParseFor320R2022(), tmp, 23, 21);

        assertEquals("c13", task.at("/nonRangeSensitive/fullPercentInterval").asText());
        assertNull(task.get("fhOptimized").textValue());
        assertEquals("c14", task.get("source").asText());
        assertEquals("c17", task.get("tps").asText());
        assertEquals("c20", task.get("taskMh").asText());
        assertEquals("c23", task.get("applicability").asText());
    }
}
