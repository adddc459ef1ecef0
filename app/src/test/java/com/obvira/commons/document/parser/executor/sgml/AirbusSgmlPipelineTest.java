package com.obvira.commons.document.parser.executor.sgml;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvira.commons.document.parser.domain.entity.ParseLog;
import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.AirBusAmmTaskSplitExecutorFor320And330;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.common.AirBusSgmlUnCompressExecutor;
import com.obvira.commons.example.ParseExample;
import com.obvira.document.storage.StorageFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs the Airbus SGML jobs of 001_com and 013_sgml through the parse pipeline, with the rule
 * app/example/airbus-sgml-rule.json, on the hand-made delivery in
 * test resources airbus-sgml/: a zip holding SGML/AMM.* and a nested tar holding SGML/AIPC.SGM,
 * each with its folder entry as archivers write them.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AirbusSgmlPipelineTest {

    /**
     * The AMM files copied from resources into the zip under SGML/, in this order, after the SGML/
     * folder entry.
     */
    private static final String[] ZIPPED = {"AMM.SGM", "AMM.DTD", "AMM.SCE", "AMM.SWE"};

    /**
     * A fresh directory from JUnit for each test: it holds the tar and the zip, and in the second
     * test the process and dist folders.
     */
    @TempDir
    Path tmp;

    private final ObjectMapper json = new ObjectMapper();

    @Autowired
    private ApplicationContext applicationContext;
    @Autowired
    private StorageFactory storageFactory;

    @Test
    void theAirbusJobsSplitAndConvertTheDelivery() throws Exception {
        // run() fails the test unless the log ends Done with progress 12/12, so every read below
        // assumes a finished parse.
        File dist = run(delivery());

        JsonNode ata = json.readTree(new File(dist, "json/ata.json"));
        assertEquals(3, ata.size());
        assertEquals("AIR CONDITIONING", ata.get(0).get("enTitle").asText());

        assertTrue(read(dist, "xml/caution.xml").contains("<PARA>DO NOT DAMAGE THE SEALS.</PARA>"));
        // The second check matches a whole CAUTION element with its id and a degree sign, so
        // read() must decode as UTF-8.
        assertTrue(read(dist, "xml/caution.xml").contains("<CAUTION id=\"C002\"><PARA>KEEP THE DUCT BELOW 60 \u00b0C.</PARA></CAUTION>"));
        assertTrue(read(dist, "xml/warning.xml").contains("<WARNING id=\"W001\"><PARA>MAKE SURE"));

        JsonNode graphic = json.readTree(new File(dist, "json/graphic/GR-211000-01.json"));
        assertEquals("AIR DUCTS \u2013 LOCATION", graphic.get("title").get("en").asText());

        // List order matters in the checks below: consumable 05-002A comes before 05-003, and zone
        // 131 before 132.
        JsonNode task = json.readTree(new File(dist, "json/task/21-10-00-710-801-A01.json"));
        assertEquals(2, task.get("toolEquipments").size());
        assertEquals("98D21103500001", task.get("toolEquipments").get(1).get("replacements").get(0).get("reference").asText());
        assertEquals("05-002A", task.get("consumables").get(0).get("consumable").get("number").asText());
        assertEquals("05-003", task.get("consumables").get(1).get("consumable").get("number").asText());
        assertEquals("131", task.get("zones").get(0).get("zone").get("number").asText());
        assertEquals("132", task.get("zones").get(1).get("zone").get("number").asText());
        assertEquals(2, task.get("references").size());
        assertEquals("W001", task.get("tips").get("warnings").get(0).get("id").asText());
        assertEquals("C002", task.get("tips").get("cautions").get(0).get("id").asText());
        JsonNode steps = task.get("topics").get(0).get("subTasks").get(0).get("steps");
        // Joining the three revised flags checks them all at once: the first two steps are marked
        // 1, the third 0.
        assertEquals("1 1 0", steps.get(0).get("revised") + " " + steps.get(1).get("revised") + " " + steps.get(2).get("revised"));
        // unnamed entries take the column after a span and beside a cell reaching down; a table
        // without column specs keeps its entries as they come
        JsonNode rows = steps.get(2).get("blocks").get(1).get("tbody").get("rows");
        // findValuesAsText gathers every colName in the row. Row 0 giving COL1 COL3 means its
        // second entry took COL3 with no COL2; row 2 starts at COL2.
        assertEquals("COL1 COL3", rows.get(0).findValuesAsText("colName").stream().collect(Collectors.joining(" ")));
        assertEquals("COL2 COL3", rows.get(2).findValuesAsText("colName").stream().collect(Collectors.joining(" ")));
        assertEquals("CLAMP (ALT)", rows.get(2).get("entries").get(1).findValue("en").asText());
        // The third block's table has no column specs, so its first row keeps both entries as
        // given.
        assertEquals(2, steps.get(2).get("blocks").get(2).get("tbody").get("rows").get(0).get("entries").size());
        JsonNode miniTasks = json.readTree(new File(dist, "json/miniTaskList.json"));
        assertEquals(2, miniTasks.size());
        // findValues collects every deleted field at any depth; only those that are true are
        // counted, and exactly one must be.
        assertEquals(1, miniTasks.findValues("deleted").stream().filter(JsonNode::asBoolean).count());

        // The AIPC came from the tar inside the zip, so this file exists only if the nested
        // archive was unpacked too.
        assertTrue(read(dist, "aipc/FIG-211000-01.xml").contains("<REVST/>"));
    }

    @Test
    void anArchiveOtherThanZipOrTarAndATaskKeyLeavingItsFolderFailTheirStep() throws Exception {
        // AMM.rar is never written; only the paths are set, and the uncompress step must still end
        // DoneWithError.
        ExecuteContext context = new ExecuteContext();
        context.setProcessDirectory(tmp.resolve("process").toString());
        context.setDistDirectory(tmp.resolve("dist").toString());
        context.setDocumentPath(tmp.resolve("AMM.rar").toString());
        Executor unCompress = new AirBusSgmlUnCompressExecutor();
        Executor unclosed = new GetUnclosedElementListExecutor();
        unCompress.addNextExecutor(unclosed);
        unCompress.execute(context, false, 1);
        assertEquals(ExecuteStatus.DoneWithError, unCompress.getStatus());
        assertEquals(ExecuteStatus.ToDo, unclosed.getStatus());

        // This reuses the same context and fills process/SGML by hand: the DTD from resources and
        // an SGM whose task KEY climbs two folders up. It then runs from the unclosed-element step
        // into the task split.
        Path sgml = Files.createDirectories(tmp.resolve("process/SGML"));
        Files.write(sgml.resolve("AMM.DTD"), resource("AMM.DTD"));
        Files.writeString(sgml.resolve("AMM.SGM"), "<AMM><TASK KEY=\"../../escaped\"><TITLE>X</TITLE></TASK></AMM>");
        Executor taskSplit = new AirBusAmmTaskSplitExecutorFor320And330();
        unclosed.addNextExecutor(taskSplit);
        unclosed.execute(context, false, 1);
        assertEquals(ExecuteStatus.DoneWithError, taskSplit.getStatus());
        // The split must end DoneWithError, and nothing may be written at dist/escaped.xml.
        assertFalse(Files.exists(tmp.resolve("dist/escaped.xml")));
    }

    /** The zip as delivered, with the AIPC in a nested tar. */
    private File delivery() throws Exception {
        // The tar is written first because its bytes go into the zip as the plain entry AIPC.tar.
        File tar = tmp.resolve("AIPC.tar").toFile();
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(tar))) {
            // A name ending in / makes a directory entry, so it is closed with no data.
            out.putArchiveEntry(new TarArchiveEntry("SGML/"));
            out.closeArchiveEntry();
            byte[] bytes = resource("AIPC.SGM");
            TarArchiveEntry entry = new TarArchiveEntry("SGML/AIPC.SGM");
            // A tar header carries the size up front, so it must be set before putArchiveEntry;
            // writing more bytes than declared throws.
            entry.setSize(bytes.length);
            out.putArchiveEntry(entry);
            out.write(bytes);
            out.closeArchiveEntry();
        }
        File zip = tmp.resolve("AMM.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // An empty SGML/ entry records the folder ahead of its files.
            put(out, "SGML/", new byte[0]);
            for (String name : ZIPPED) {
                put(out, "SGML/" + name, resource(name));
            }
            // The nested tar sits at the top level of the zip, outside SGML/.
            put(out, "AIPC.tar", Files.readAllBytes(tar.toPath()));
        }
        return zip;
    }

    /** The README's rule, run as its example runs it: store the archive, parse, wait for the log. */
    private File run(File archive) throws Exception {
        // A random suffix keeps each run's folder apart, since the result path is resolved from
        // docId.
        String docId = "airbus-" + UUID.randomUUID();
        // customer and actype are passed as parse params alongside docId and docType.
        ParseLog log = ParseExample.parse(applicationContext, new File("example/airbus-sgml-rule.json"), archive.toPath(),
                Map.of("docId", docId, "docType", "airbus-sgml", "customer", "OBV", "actype", "A330"));
        assertEquals(ExecuteStatus.Done, log.getParseStatus());
        // The progress must read 12/12, so every step counted by the log has run, not only the
        // last.
        assertEquals("12/12", log.getProcess());
        return storageFactory.getSupport("target").getRoot().resolve(docId).resolve("AMM").toFile();
    }

    /**
     * Each entry is closed right after its bytes; the try-with-resources in delivery() then
     * finishes the zip.
     */
    private static void put(ZipOutputStream out, String name, byte[] bytes) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(bytes);
        out.closeEntry();
    }

    /**
     * Reads from the classpath under /airbus-sgml/SGML/. A missing name makes getResourceAsStream
     * answer null, so the call throws NullPointerException.
     */
    private static byte[] resource(String name) throws Exception {
        return AirbusSgmlPipelineTest.class.getResourceAsStream("/airbus-sgml/SGML/" + name).readAllBytes();
    }

    /**
     * Decodes as UTF-8 so that characters such as the degree sign and the en dash compare equal to
     * the Java literals.
     */
    private static String read(File dist, String path) throws Exception {
        return new String(Files.readAllBytes(new File(dist, path).toPath()), StandardCharsets.UTF_8);
    }
}
