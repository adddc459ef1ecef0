/*
 * Drives the parse service end to end through a three-step rule (download, unzip, upload), then
 * checks the parse log over the HTTP log routes. The first test creates the rule, writes a
 * one-entry zip straight into the source storage, starts the parse, and polls the log until it
 * reads Done. It then checks filtering, paging and the steps of the log fetched by id. The second
 * test checks that params whose docType no rule has start nothing.
 */
package com.obvira.commons.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvira.commons.document.parser.domain.entity.ParseRule;
import com.obvira.commons.document.parser.domain.entity.valueobject.StepConfig;
import com.obvira.commons.document.parser.domain.service.ParseRuleService;
import com.obvira.commons.document.parser.process.service.DocumentParserProcessService;
import com.obvira.document.storage.StorageFactory;
import com.obvira.document.storage.support.entity.FileInfo;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * RANDOM_PORT starts a real server, so TestRestTemplate can call the log routes.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ParsePipelineTest {

    @Autowired
    private ParseRuleService ruleService;
    @Autowired
    private DocumentParserProcessService parserService;
    @Autowired
    private StorageFactory storageFactory;
    @Autowired
    private TestRestTemplate rest;

    @Test
    @SuppressWarnings("unchecked")
    void zipIsParsedThroughDownloadUnzipAndUploadAndItsLogFollowsTheSteps() throws Exception {
        ParseRule rule = new ParseRule();
        rule.setRuleName("zip");
        // The rule is matched by this docType, and the parse call below passes the same value.
        rule.getInputConfig().addConfig("docType", "pipeline-zip");
        rule.getStepConfig().add(new StepConfig("下载", "DownloadSourceFileFromS3Executor", "DownloadSourceFileFromS3Executor"));
        // addPreStep orders the chain: unzip after download, then upload after unzip. The step
        // list asserted below follows this order.
        rule.getStepConfig().add(new StepConfig("解压", "UnZipOriginFileExecutor", "UnZipOriginFileExecutor").addPreStep("DownloadSourceFileFromS3Executor"));
        rule.getStepConfig().add(new StepConfig("上传", "UploadTargetFilesToS3Executor", "UploadTargetFilesToS3Executor").addPreStep("UnZipOriginFileExecutor"));
        ruleService.create(rule);
        String folder = UUID.randomUUID().toString();
        // The zip goes straight into the source storage root under a random folder, matching the
        // path folder/manual.zip given to parse in the FileInfo.
        Path zip = storageFactory.getSupport("source").getRoot().resolve(folder).resolve("manual.zip");
        Files.createDirectories(zip.getParent());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
            out.putNextEntry(new ZipEntry("AMM.SGM"));
            out.write("<AMM/>".getBytes(StandardCharsets.UTF_8));
        }
        String docId = "doc-" + folder;

        // parse answers true when a rule matched the params; the result is then read from the log
        // routes, not from this call.
        assertTrue(parserService.parse(Map.of("docId", docId, "docType", "pipeline-zip"),
                new FileInfo("manual.zip", folder, folder + "/manual.zip"), "source", "target", null));

        Map<String, Object> log = null;
        // Polls every 500 ms for up to 120 rounds, about one minute. An empty list leaves log null
        // and keeps the loop going.
        for (int i = 0; i < 120 && (log == null || !"Done".equals(log.get("parseStatus"))); i++) {
            Thread.sleep(500);
            List<Map<String, Object>> logs = (List<Map<String, Object>>) rest.getForObject("/doc/parse/list/log?docId=" + docId, Map.class).get("data");
            log = logs.isEmpty() ? null : logs.get(0);
        }
        assertEquals("Done", log.get("parseStatus"));
        // Filtering by parseStatus must find the one log under Done and none under InProgress.
        assertEquals(1, ((List<?>) rest.getForObject("/doc/parse/list/log?docId=" + docId + "&parseStatus=Done", Map.class).get("data")).size());
        assertEquals(0, ((List<?>) rest.getForObject("/doc/parse/list/log?docId=" + docId + "&parseStatus=InProgress", Map.class).get("data")).size());
        Map<String, Object> paged = rest.getForObject("/doc/parse/list/log?docId=" + docId + "&currentPage=1&pageSize=5", Map.class);
        // Paging answers a count of 1, the page size echoed as 5, and one row on page 1.
        assertEquals(List.of(1, 5, 1), List.of(paged.get("count"), paged.get("pageSize"), ((List<?>) paged.get("data")).size()));
        Map<String, Object> byId = (Map<String, Object>) rest.getForObject("/doc/parse/get/log?logId=" + log.get("parseLogId"), Map.class).get("data");
        List<Map<String, Object>> steps = (List<Map<String, Object>>) byId.get("steps");
        // The steps of the log fetched by id come back in the rule's order, each with its
        // stepCode.
        assertEquals(List.of("DownloadSourceFileFromS3Executor", "UnZipOriginFileExecutor", "UploadTargetFilesToS3Executor"),
                steps.stream().map(step -> step.get("stepCode")).collect(Collectors.toList()));
        assertTrue(steps.stream().allMatch(step -> "Done".equals(step.get("parseStatus")) && step.get("finishTime") != null));
        // Unzipping manual.zip leaves a folder named manual under the same folder in the target
        // storage.
        assertTrue(Files.isDirectory(storageFactory.getSupport("target").getRoot().resolve(folder).resolve("manual")));
    }

    @Test
    void paramsMatchingNoRuleAreNotParsed() {
        // No rule has this docType, so parse answers false.
        assertFalse(parserService.parse(Map.of("docId", "none", "docType", "no-rule-has-this"),
                new FileInfo("a.zip", "x", "x/a.zip"), "source", "target", null));
    }
}
