/*
 * Builds a delivery zip from the four test modules, runs it through ParseExample with the rule
 * file, and checks the parse log and the files written under the "target" storage root. The output
 * folder is found from the document id and the zip's base name. Assertions follow the steps in
 * order. Source extraction sorts the CGM and the task modules into dist. Task conversion writes
 * one JSON per procedure and a mini task list, with warnings, references, parts, tools, steps and
 * graphics nested in each task file.
 */
package com.obvira.commons.document.parser.executor.comac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvira.commons.document.parser.domain.entity.ParseLog;
import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;
import com.obvira.commons.example.ParseExample;
import com.obvira.document.storage.StorageFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

/**
 * Runs the COMAC S1000D jobs through the parse pipeline with the README's rule
 * app/example/comac-rule.json, on the hand-made data modules in test resources comac/ zipped as
 * delivered (folder entry first): a repository module (system code 00), a procedure, a description and a CGM.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ComacPipelineTest {

    /**
     * File names shared with ComacExecutorsTest, which reads the same resources from comac/.
     */
    static final String REPO = "DME-10001-00001-ARJ21-A-00-00-00-00A-00NA-D_001-00_EN-US.XML";
    static final String PROCEDURE = "DME-10001-00001-ARJ21-A-28-11-00-00A-520A-A_001-00_EN-US.XML";
    static final String DESCRIPTION = "DME-10001-00001-ARJ21-A-28-11-00-00A-040A-A_001-00_EN-US.XML";
    static final String CGM = "ICN-ARJ21-A-281100-0001.CGM";

    @Autowired
    private ApplicationContext applicationContext;
    @TempDir
    Path tmp;
    @Autowired
    private StorageFactory storageFactory;

    private final ObjectMapper json = new ObjectMapper();

    @Test
    void theComacJobsSortTheDeliveryAndConvertItsProcedures() throws Exception {
        Path zip = tmp.resolve("arj21-amm.zip");
        // The DATA/ folder entry is written before any file, then each module goes under DATA/
        // with its own name.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
            out.putNextEntry(new ZipEntry("DATA/"));
            for (String name : new String[] {REPO, PROCEDURE, DESCRIPTION, CGM}) {
                out.putNextEntry(new ZipEntry("DATA/" + name));
                out.write(ComacPipelineTest.class.getResourceAsStream("/comac/" + name).readAllBytes());
            }
        }
        // A random docId keeps the output of each run apart under the storage root.
        String docId = "comac-" + UUID.randomUUID();
        // The rule path is relative to the working directory. docId and docType are passed as
        // parse parameters.
        ParseLog log = ParseExample.parse(applicationContext, new File("example/comac-rule.json"), zip,
                Map.of("docId", docId, "docType", "comac"));
        assertEquals(ExecuteStatus.Done, log.getParseStatus());
        // The rule's jobs yield six logged steps.
        assertEquals(6, log.getSteps().size());

        // source extraction: CGM and procedure modules copied to dist, the repository module not
        Path dist = storageFactory.getSupport("target").getRoot().resolve(docId).resolve("arj21-amm");
        // The output folder is the target root, then docId, then arj21-amm, the zip's name without
        // .zip.
        assertTrue(Files.isRegularFile(dist.resolve("images/cgm/" + CGM)));
        assertTrue(Files.isRegularFile(dist.resolve("xml/task/" + PROCEDURE)));
        assertTrue(Files.isRegularFile(dist.resolve("xml/task/" + DESCRIPTION)));
        // The repository module feeds the other steps but is not copied as a task module.
        assertFalse(Files.exists(dist.resolve("xml/task/" + REPO)));

        // task conversion: the description module has no procedure and is left out
        assertEquals(1, dist.resolve("json/task").toFile().list().length);
        // One mini task; its effect joins the task's effect values with a bar, giving 38914|38932.
        JsonNode miniTasks = json.readTree(dist.resolve("json/miniTaskList.json").toFile());
        assertEquals(1, miniTasks.size());
        assertEquals("Fuel Pump-Removal", miniTasks.get(0).get("title").asText());
        assertEquals("38914|38932", miniTasks.get(0).get("effect").asText());

        // The task file is named by the module's code:
        // DME-10001-00001-ARJ21-A-28-11-00-00A-520A-A_001-00_EN-US.XML loses its DME-10001-00001-
        // prefix and its _001-00_EN-US.XML suffix, giving ARJ21-A-28-11-00-00A-520A-A.json.
        JsonNode task = json.readTree(dist.resolve("json/task/ARJ21-A-28-11-00-00A-520A-A.json").toFile());
        assertEquals(PROCEDURE, task.get("sourceXml").asText());
        assertEquals("20230307", task.get("revDate").asText());
        assertEquals("FDS", task.get("effect").get("identValue").asText());
        // The warning and caution ids here are warn-1 and caut-1, while the repository map in
        // ComacExecutorsTest keys them as W0001 and C0001.
        assertEquals("warn-1", task.get("tips").get("warnings").get(0).get("id").asText());
        assertEquals(1, task.get("tips").get("warnings").get(0).get("revised").asInt());
        assertEquals("caut-1", task.get("tips").get("cautions").get(0).get("id").asText());
        assertEquals("IPD", task.get("references").get(0).get("ref").get("dmRefType").asText());
        assertEquals("SRM 28-11", task.get("references").get(1).get("ref").get("reference").asText());
        assertEquals("ARJ21-A-28-11-00-00A-941A-D Fig01 Item010", task.get("expendableParts").get(0).get("csn").asText());
        assertTrue(task.get("toolEquipments").get(1).get("asRequired").asBoolean());

        // The first step of the first subtask of the first topic. Its cbList sublist and the
        // task's first graphic carry the same effect expression, 38932, and its substeps sit at
        // stepLevel 2.
        JsonNode step = task.get("topics").get(0).get("subTasks").get(0).get("steps").get(0);
        assertEquals(1, step.get("revised").asInt());
        assertEquals("38932", step.get("effect").get("expression").asText());
        assertEquals("Open the 571AB panel and torque to 25 in.lbf .", step.get("blocks").get(0).get("description").get("en").asText());
        JsonNode cb = step.get("cbList").get("subLists").get(0);
        assertEquals("38932", cb.get("effect").get("expression").asText());
        assertEquals("1QA", cb.get("cbDataList").get(0).get("cb").get("fin").asText());
        assertEquals(2, step.get("subSteps").get(0).get("stepLevel").asInt());
        assertEquals("38932", task.get("graphics").get(0).get("effect").get("expression").asText());
        assertEquals("ICN-ARJ21-A-281100-0001", task.get("graphics").get(0).get("sheets").get(0).get("graphicNumber").asText());
    }
}
