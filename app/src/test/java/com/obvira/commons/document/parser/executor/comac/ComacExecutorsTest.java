/*
 * Chains the COMAC executors by hand on data modules that are written into a temporary process
 * directory, without the Spring pipeline. The source executor runs first and hands on to the one
 * added with addNextExecutor. The tests then read that executor's status, and for the repository
 * step its warning, caution and effect maps. Without a repository module, the task step ends with
 * an error and writes no mini task list.
 */
package com.obvira.commons.document.parser.executor.comac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.core.element.core.text.Paragraph;
import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;
import com.obvira.commons.document.parser.executor.xml.custom.comac.amm.ComacRepositoryExactExecutor;
import com.obvira.commons.document.parser.executor.xml.custom.comac.amm.ComacSourceExactExecutor;
import com.obvira.commons.document.parser.executor.xml.custom.comac.amm.ComacTaskConvertExecutor;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The COMAC executors chained directly: what the repository step keeps, which the pipeline test
 * cannot see, and the task step refusing to run without it.
 */
class ComacExecutorsTest {

    /**
     * Fresh for each test; context lays out process/DATA and dist under it.
     */
    @TempDir
    Path tmp;

    @Test
    void repositoryExtractionKeepsWarningsCautionsAndApplicByTheirRepositoryKeys() throws Exception {
        ExecuteContext context = context(ComacPipelineTest.REPO, ComacPipelineTest.PROCEDURE);
        ComacSourceExactExecutor source = new ComacSourceExactExecutor();
        ComacRepositoryExactExecutor repository = new ComacRepositoryExactExecutor();
        source.addNextExecutor(repository);
        source.execute(context, false, 1);

        assertEquals(ExecuteStatus.Done, repository.getStatus());
        assertEquals("Make sure the aircraft is grounded.",
                ((Paragraph) repository.getWarningMap().get("W0001").getBlocks().get(0)).getDescription().getEn());
        assertEquals("Do not bend the fuel lines.",
                ((Paragraph) repository.getCautionMap().get("C0001").getBlocks().get(0)).getDescription().getEn());
        // The effect map is keyed by the value AV-38914, while the effect's own id is app-0001.
        // The repository holds only this one effect.
        Effect effect = repository.getEffectMap().get("AV-38914");
        assertEquals("app-0001", effect.getId());
        assertEquals("FDS 38914", effect.getDescription());
        assertEquals(1, repository.getEffectMap().size());
    }

    @Test
    void taskConversionFailsWhenTheRepositoryStepHasNotRun() throws Exception {
        // Only the procedure module is written, so no repository module is present.
        ExecuteContext context = context(ComacPipelineTest.PROCEDURE);
        ComacSourceExactExecutor source = new ComacSourceExactExecutor();
        ComacTaskConvertExecutor task = new ComacTaskConvertExecutor();
        source.addNextExecutor(task);
        source.execute(context, false, 1);

        assertEquals(ExecuteStatus.DoneWithError, task.getStatus());
        // The mini task list would sit under dist/json, so its absence shows that the failed step
        // wrote nothing.
        assertFalse(Files.exists(tmp.resolve("dist/json/miniTaskList.json")));
    }

    /**
     * Copies each named resource from comac/ into process/DATA and sets the context's process and
     * dist directories inside tmp. A missing resource makes getResourceAsStream return null, which
     * fails on readAllBytes.
     */
    private ExecuteContext context(String... modules) throws Exception {
        Path delivery = Files.createDirectories(tmp.resolve("process/DATA"));
        for (String name : modules) {
            Files.write(delivery.resolve(name), ComacExecutorsTest.class.getResourceAsStream("/comac/" + name).readAllBytes());
        }
        ExecuteContext context = new ExecuteContext();
        context.setProcessDirectory(tmp.resolve("process").toString());
        context.setDistDirectory(tmp.resolve("dist").toString());
        return context;
    }
}
