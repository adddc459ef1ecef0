/*
 * Runs the two drawing executors against temporary directories. The PDF executor is expected to
 * sort every file of the process directory into target storage under the document's folder plus
 * "_p". It groups them by the text before the first hyphen of the name, and uses other when the
 * name has none. The convert executor is expected to merge the out.json of each sheet folder into
 * one drawing JSON written beside those folders.
 */
package com.obvira.commons.document.parser.executor.drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;
import com.obvira.document.storage.support.StorageSupport;
import com.obvira.document.storage.support.entity.FileInfo;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DrawingExecutorTest {

    @Test
    void drawingFilesAreSortedByTypeIntoTheTargetStorage(@TempDir Path tmp) throws Exception {
        // The files sit one level down in sub, so the check only passes if the executor looks
        // below the top of the process directory.
        Path process = Files.createDirectories(tmp.resolve("process/sub"));
        for (String name : new String[]{"A12345678-DRW1_A_APPROVED.pdf", "B12345678-ASSY_B_INWORK.pdf", "EA-0001_A_APPROVED.pdf", "readme.txt"}) {
            Files.writeString(process.resolve(name), name);
        }
        DrawingPdfParserExecutor executor = new DrawingPdfParserExecutor();
        executor.setTargetStorageSupport(new StorageSupport(tmp.resolve("target")));
        ExecuteContext context = new ExecuteContext();
        // The FileInfo's folder ptf and name PTF01.zip give the output folder checked below,
        // target/ptf/PTF01_p.
        context.setDocument(new FileInfo("PTF01.zip", "ptf", "ptf/PTF01.zip"));
        context.setProcessDirectory(tmp.resolve("process").toString());
        context.setDistDirectory(tmp.resolve("dist").toString());

        executor.execute(context, false, 1);

        assertEquals(ExecuteStatus.Done, executor.getStatus());
        Path out = tmp.resolve("target/ptf/PTF01_p");
        assertTrue(Files.exists(out.resolve("A12345678/A12345678-DRW1_A_APPROVED.pdf")));
        assertTrue(Files.exists(out.resolve("B12345678/B12345678-ASSY_B_INWORK.pdf")));
        assertTrue(Files.exists(out.resolve("EA/EA-0001_A_APPROVED.pdf")));
        // readme.txt has no drawing number before a hyphen, so it is expected in the other folder.
        assertTrue(Files.exists(out.resolve("other/readme.txt")));
    }

    @Test
    void sheetOutJsonFilesBecomeOneDrawingJson(@TempDir Path tmp) throws Exception {
        // Each sheet folder is named by its full sheet number and holds an out.json copied from
        // the classpath. The executor is expected to write A12345678-DRW.json beside them, under
        // the folder of the document dwg/D1.
        Path drawingDir = tmp.resolve("target/dwg/D1/A12345678");
        for (String sheet : new String[]{"DRW1", "DRW2"}) {
            Path dir = Files.createDirectories(drawingDir.resolve("A12345678-" + sheet + "_A_APPROVED"));
            try (InputStream in = getClass().getResourceAsStream("/drawing/out-" + sheet + ".json")) {
                Files.copy(in, dir.resolve("out.json"));
            }
        }
        DrawingConvertExecutor executor = new DrawingConvertExecutor();
        executor.setTargetStorageSupport(new StorageSupport(tmp.resolve("target")));
        ExecuteContext context = new ExecuteContext();
        context.setDocument(new FileInfo("D1.pdf", "dwg", "dwg/D1.pdf"));

        executor.execute(context, false, 1);

        assertEquals(ExecuteStatus.Done, executor.getStatus());
        DocumentContext drawing = JsonPath.parse(drawingDir.resolve("A12345678-DRW.json").toFile());
        assertEquals("A12345678", drawing.read("$.dn.source"));
        // Sheets keep the order DRW1, DRW2. Both the first sheet's FL legend and the drawing-level
        // fls list are expected to carry FL1.
        assertEquals(List.of("DRW1", "DRW2"), drawing.read("$.sheets[*].dwgNumber.subDn"));
        assertEquals(List.of("1", "2"), drawing.read("$.sheets[0].views[*].id"));
        assertEquals("VIEW A", drawing.read("$.sheets[0].views[0].subViews[0].title"));
        assertEquals("N", drawing.read("$.sheets[0].views[1].viewNotes.cross[0].fastener.viewDirect"));
        assertEquals("FL1", drawing.read("$.sheets[0].notes.FL_legend[0].label"));
        assertEquals(List.of("WELD PER QC/T265"), drawing.read("$.sheets[0].notes.cross_legend[0].fasteners[0].notes"));
        assertEquals("FL1", drawing.read("$.fls[0].key"));
        assertEquals("SECTION B-B", drawing.read("$.sheets[1].views[0].title.subTitles[0].title"));
    }
}
