/*
 * Tests the parse domain entities. One test covers how an InputConfig matches a document's
 * attribute map. Another checks that ParseRule and ParseLog keep their JSON-held configuration and
 * steps through their stored form. A third covers how a log's overall status and done/total
 * progress follow from its steps.
 */
package com.obvira.commons.document.parser.domain.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvira.commons.document.parser.domain.entity.valueobject.InputConfig;
import com.obvira.commons.document.parser.domain.entity.valueobject.ParseStep;
import com.obvira.commons.document.parser.domain.entity.valueobject.StepConfig;
import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ParseRuleAndLogTest {

    @Test
    void inputConfigMatchesOnlyWhenEveryKeyHasTheSameValue() {
        InputConfig config = new InputConfig().addConfig("docType", "zip");
        assertTrue(config.match(Map.of("docType", "zip", "docId", "D1")));
        assertFalse(config.match(Map.of("docType", "pdf")));
        // An empty value does not count as equal to the configured "zip".
        assertFalse(config.match(Map.of("docType", "")));
        assertFalse(config.match(Map.of("docId", "D1")));
        // A config with no keys matches any non-empty attribute map, yet the next line shows it
        // rejects an empty one.
        assertTrue(new InputConfig().match(Map.of("docId", "D1")));
        assertFalse(new InputConfig().match(Map.of()));
    }

    @Test
    void ruleAndLogKeepTheirJsonColumnsThroughTheStoredForm() {
        ParseRule rule = new ParseRule();
        rule.getInputConfig().addConfig("docType", "zip");
        rule.getStepConfig().add(new StepConfig("解压", "UnZipOriginFileExecutor", "UnZipOriginFileExecutor").addPreStep("DownloadSourceFileFromS3Executor"));
        ParseRule read = new ParseRule();
        // valueOf reads back the persistent object that toPO produced, into a fresh rule, so the
        // assertions check the conversion in both directions.
        read.valueOf(rule.toPO());
        assertEquals("zip", read.getInputConfig().get("docType"));
        assertEquals("DownloadSourceFileFromS3Executor", read.getStepConfig().get(0).getPreStepCodes().get(0));

        ParseLog log = new ParseLog();
        log.getSteps().add(new ParseStep("A", "a"));
        log.getSteps().add(new ParseStep("B", "b"));
        ParseLog stored = new ParseLog();
        stored.valueOf(log.toPO());
        // The step is looked up by its code after the round trip, which checks that the second of
        // two steps survives and not just the first.
        assertEquals("B", stored.getParseStep("B").getStepCode());
    }

    @Test
    void logIsDoneOnlyWhenNoStepIsToDoOrInProgress() {
        ParseLog log = new ParseLog();
        log.setParseStatus(ExecuteStatus.InProgress);
        log.getSteps().add(new ParseStep("A", "a"));
        log.getSteps().add(new ParseStep("B", "b"));
        ParseStep a = log.getParseStep("A");
        a.setParseStatus(ExecuteStatus.Done);
        // setParseStep writes the changed step back into the log; the assertions below show that
        // the log's status and progress are recomputed from all of its steps.
        log.setParseStep(a);
        assertEquals(ExecuteStatus.InProgress, log.getParseStatus());
        // One of two steps is Done while B is still to do, so progress reads 1/2 and the log stays
        // InProgress.
        assertEquals("1/2", log.getProcess());

        ParseStep b = log.getParseStep("B");
        b.setParseStatus(ExecuteStatus.DoneWithError);
        log.setParseStep(b);
        // DoneWithError finishes B without counting it as done. The log turns Done because no step
        // is left to do or in progress, yet progress stays at 1/2.
        assertEquals(ExecuteStatus.Done, log.getParseStatus());
        assertEquals("1/2", log.getProcess());
    }
}
