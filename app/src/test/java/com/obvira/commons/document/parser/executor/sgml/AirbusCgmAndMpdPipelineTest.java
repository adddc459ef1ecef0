package com.obvira.commons.document.parser.executor.sgml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvira.commons.document.parser.domain.entity.ParseLog;
import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;
import com.obvira.commons.example.ParseExample;
import com.obvira.document.storage.StorageFactory;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

/**
 * Runs CGM to PNG and the MPD workbook parse (both layouts) through the parse pipeline with the
 * rules app/example/airbus-{cgm,mpd,mpd-r2022}-rule.json, on a CGM and workbooks made here.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AirbusCgmAndMpdPipelineTest {

    /** The smallest binary CGM: a 400 x 300 picture with one polyline from the lower left corner. */
    private static final byte[] CGM = {
            0x00, 0x22, 0x01, 'T',                          // BEGIN METAFILE "T"
            0x00, 0x61, 0x00, 0x00,                         // BEGIN PICTURE "" (padded)
            0x20, (byte) 0xC8, 0, 0, 0, 0, 0x01, (byte) 0x90, 0x01, 0x2C, // VDC EXTENT 0,0 400,300
            0x00, (byte) 0x80,                              // BEGIN PICTURE BODY
            0x40, 0x2C, 0, 0, 0, 0, 0x01, (byte) 0x90, 0x01, 0x2C, 0x01, (byte) 0x90, 0, 0, // POLYLINE
            0x00, (byte) 0xA0,                              // END PICTURE
            0x00, 0x40};                                    // END METAFILE

    private static final String[] TASK_SHEETS = {"2-SYSTEMS AND POWERPLANT", "3-STRUCTURES", "4-ZONAL"};

    private final ObjectMapper json = new ObjectMapper();

    @TempDir
    Path tmp;
    @Autowired
    private StorageFactory storageFactory;
    @Autowired
    private ApplicationContext applicationContext;

    @Test
    void cgmIllustrationsOfTheDeliveryBecomePngs() throws Exception {
        Path target = run("airbus-cgm", "FIGURES.zip", file -> {
            try (ZipOutputStream zip = new ZipOutputStream(file)) {
                zip.putNextEntry(new ZipEntry("CGM/"));
                zip.putNextEntry(new ZipEntry("CGM/F_MM_211000_1.cgm"));
                zip.write(CGM);
            }
        });

        BufferedImage png = ImageIO.read(target.resolve("FIGURES/cgm/F_MM_211000_1.png").toFile());
        // The picture's 4:3 extent, longer side 1024; the line runs from the lower left corner up
        // to the upper right one, on a white background.
        assertEquals(1024, png.getWidth());
        assertEquals(768, png.getHeight());
        assertTrue((png.getRGB(512, 384) & 0xFF) < 128);
        assertEquals(0xFFFFFF, png.getRGB(900, 700) & 0xFFFFFF);
    }

    @Test
    void mpdWorkbookOf320And330LayoutHasThreeThresholdGroups() throws Exception {
        JsonNode task = parseMpd("airbus-mpd", 30, 28);

        assertEquals("c1", task.get("section").asText());
        assertEquals("c10", task.at("/nonRangeSensitive/sampleThreshold").asText());
        assertEquals("c17", task.at("/fhOptimized/fullPercentInterval").asText());
        assertEquals("c18", task.at("/fcOptimized/sampleThreshold").asText());
        assertEquals("c24", task.get("tps").asText());
        assertEquals("c27", task.get("taskMh").asText());
        assertEquals("c30", task.get("applicability").asText());
    }

    @Test
    void mpdWorkbookOfR2022LayoutHasOneThresholdGroup() throws Exception {
        JsonNode task = parseMpd("airbus-mpd-r2022", 23, 21);

        assertEquals("c13", task.at("/nonRangeSensitive/fullPercentInterval").asText());
        assertNull(task.get("fhOptimized").textValue());
        assertEquals("c14", task.get("source").asText());
        assertEquals("c17", task.get("tps").asText());
        assertEquals("c20", task.get("taskMh").asText());
        assertEquals("c23", task.get("applicability").asText());
    }

    /**
     * Parses a workbook with three header rows on each sheet and, on each task sheet, one task row
     * whose cell n holds "c<n>" (cells 1 to lastColumn, with the task number and two multi-line
     * cells set) and one row without a task number; SOC revises the first sheet's task. Checks what
     * both layouts share and answers the first sheet's task.
     */
    private JsonNode parseMpd(String docType, int lastColumn, int accessMhColumn) throws Exception {
        Path target = run(docType, "MPD.xlsx", file -> {
            try (XSSFWorkbook workbook = new XSSFWorkbook()) {
                Row revised = workbook.createSheet("SOC").createRow(3);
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
                workbook.write(file);
            }
        });

        for (String sheet : TASK_SHEETS) {
            assertEquals(1, json.readTree(target.resolve("MPD/" + sheet + ".json").toFile()).size());
        }
        JsonNode systems = json.readTree(target.resolve("MPD/2-SYSTEMS AND POWERPLANT.json").toFile()).get(0);
        assertEquals("212100-01-1", systems.get("taskNumber").asText());
        assertEquals("R", systems.get("chg").asText());
        assertEquals("[\"Interval changed.\",\"Zone added.\"]", systems.get("changeList").toString());
        assertEquals("311AL 312AR", systems.get("access").asText());
        assertNull(systems.get("accessMh").textValue());
        // Tasks that SOC does not name keep the default change mark.
        JsonNode structures = json.readTree(target.resolve("MPD/3-STRUCTURES.json").toFile()).get(0);
        assertEquals("U", structures.get("chg").asText());
        assertEquals("[]", structures.get("changeList").toString());
        return systems;
    }

    private interface Writer {
        void write(OutputStream file) throws Exception;
    }

    /**
     * The README's way, through its example: the rule app/example/airbus-<docType>-rule.json and the
     * document, parsed until the log ends Done; answers the document's folder in the target storage.
     */
    private Path run(String docType, String name, Writer document) throws Exception {
        String docId = docType + "-" + UUID.randomUUID();
        Path file = tmp.resolve(name);
        try (OutputStream out = Files.newOutputStream(file)) {
            document.write(out);
        }
        ParseLog log = ParseExample.parse(applicationContext, Path.of("example", docType + "-rule.json").toFile(), file,
                Map.of("docId", docId, "docType", docType));
        assertEquals(ExecuteStatus.Done, log.getParseStatus());
        return storageFactory.getSupport("target").getRoot().resolve(docId);
    }
}
