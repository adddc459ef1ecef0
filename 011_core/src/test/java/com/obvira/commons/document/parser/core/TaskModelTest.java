/*
 * Tests the task model on one sample task: JSON write and read, effectivity parsing and filtering
 * by FSN, replay of edit segments on elements found by uid, and the stability and uniqueness of
 * generated uids. Each test builds a fresh task through task(), so changes made in one test never
 * reach another.
 */
package com.obvira.commons.document.parser.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.ExpendablePart;
import com.obvira.commons.document.parser.core.element.core.Sign;
import com.obvira.commons.document.parser.core.element.core.Topic;
import com.obvira.commons.document.parser.core.element.core.Torque;
import com.obvira.commons.document.parser.core.element.core.TorqueValue;
import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.core.element.core.text.Paragraph;
import com.obvira.commons.document.parser.core.element.core.tip.Caution;
import com.obvira.commons.document.parser.core.element.task.SubTask;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.core.element.task.TaskStep;
import com.obvira.commons.document.parser.core.filter.uid.TaskUidGenerator;
import com.obvira.commons.document.parser.core.util.EffectExpressionUtils;
import com.obvira.commons.document.parser.core.util.TaskUtils;
import com.jayway.jsonpath.JsonPath;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TaskModelTest {

    /** A task 21-10-00-710-801 with one topic, two sub tasks (FSN 001-030 and 031-999) and one step. */
    static Task task() {
        ExpendablePart part = new ExpendablePart();
        part.setCsn("21-10-01-01A");
        part.setName(Description.en("O-RING"));
        part.setNumber("10");
        Torque torque = new Torque().addValue(new TorqueValue("10", "12", "LBF.IN", 1));
        // The paragraph mixes plain text, an expendable part and a torque, so the round trip must
        // keep several part types in their order.
        Paragraph paragraph = new Paragraph().addPart(Description.en("Install the")).addPart(part).addPart(torque);
        Caution caution = new Caution();
        caution.setId("C1");
        // The caution holds its own paragraph as a block, so the step's second block nests a
        // paragraph inside a tip.
        caution.getBlocks().add(new Paragraph().addPart(Description.en("Do not bend the duct.")));
        TaskStep step = new TaskStep();
        step.setUid("step-1");
        step.getBlocks().add(paragraph);
        step.getBlocks().add(caution);

        SubTask first = new SubTask();
        first.setKey("211000710801-1");
        first.setEffect(EffectExpressionUtils.parse("001030"));
        first.getSteps().add(step);
        SubTask second = new SubTask();
        second.setKey("211000710801-2");
        second.setEffect(EffectExpressionUtils.parse("031999"));

        Task task = new Task();
        task.setKey("211000710801");
        task.setTitle(Description.en("Removal of the duct"));
        Topic topic = new Topic(Description.en("Procedure"));
        topic.getSubTasks().add(first);
        topic.getSubTasks().add(second);
        task.getTopics().add(topic);
        return task;
    }

    @Test
    void taskJsonReadsBackEqual() throws Exception {
        String json = TaskUtils.writeToString(task());
        Task read = TaskUtils.readJsonToTask(json);

        // Writing the read task again must give exactly the same JSON text, which shows that every
        // written field survives the read.
        assertEquals(json, TaskUtils.writeToString(read));
        TaskStep step = read.getTopics().get(0).getSubTasks().get(0).getSteps().get(0);
        Paragraph paragraph = (Paragraph) step.getBlocks().get(0);
        // The description joins the parts' values: the plain text, the expendable part as
        // IPC-CSN(21-10-01-01A) O-RING (10), and the torque as "to (10 and 12 LBF.IN)".
        assertEquals("Install the IPC-CSN(21-10-01-01A) O-RING (10) to (10 and 12 LBF.IN)", paragraph.getDescription().getEn());
        assertEquals("C1", ((Caution) step.getBlocks().get(1)).getId());

        Task empty = task();
        // A null title and null tips must read back as null, not as empty values.
        empty.setTitle(null);
        empty.getTopics().get(0).getSubTasks().get(1).setTips(null);
        Task emptyRead = TaskUtils.readJsonToTask(TaskUtils.writeToString(empty));
        assertNull(emptyRead.getTitle());
        assertNull(emptyRead.getTopics().get(0).getSubTasks().get(1).getTips());

        // a step read with null custom refs writes again
        String nullRefs = json.replace("\"customRefs\":[]", "\"customRefs\":null");
        // Confirms that the replace actually changed the text, so the next assertion really tests
        // a null list and not the original JSON.
        assertNotEquals(json, nullRefs);
        // A customRefs read as null must be written out again as an empty list, matching the
        // original JSON exactly.
        assertEquals(json, TaskUtils.writeToString(TaskUtils.readJsonToTask(nullRefs)));
    }

    @Test
    void effectivityParsesSbAndCocAndFiltersByFsn() throws Exception {
        // The expression holds a base range, a POST SB clause and an EMB COC clause, each with its
        // own FOR range.
        Effect effect = EffectExpressionUtils.parse("001050 POST SB 21-1234 FOR 001020 EMB COC C-12R FOR 021050");
        // The leading range is kept as effectRange. The SB and COC clauses go into separate lists,
        // with the COC condition EMB held apart from the number C-12R.
        assertEquals("001050", effect.getEffectRange());
        assertEquals("21-1234", effect.getSbEffs().get(0).getNumber());
        assertEquals("C-12R", effect.getCocEffs().get(0).getNumber());
        assertEquals("EMB", effect.getCocEffs().get(0).getCondition());
        // getExpression gives back the exact input text.
        assertEquals("001050 POST SB 21-1234 FOR 001020 EMB COC C-12R FOR 021050", effect.getExpression());

        // Filtering for FSN 045 keeps both sub tasks but marks their effects: the 001-030 range
        // does not cover 045 and turns invalid, while 031-999 does and stays valid.
        Task filtered = TaskUtils.filterByFsn(Task.class, task(), EffectExpressionUtils.parse("045045"));
        List<SubTask> subTasks = filtered.getTopics().get(0).getSubTasks();
        assertFalse(subTasks.get(0).getEffect().isValid());
        assertTrue(subTasks.get(1).getEffect().isValid());
    }

    @Test
    void editSegmentsAreReplayedOnTheElementsFoundByUid() {
        Sign sign = new Sign();
        sign.setType("inspector");
        sign.getValue().put("value", "li");
        // Three segments, each targeting an element by id and element type: insert the sign into
        // step-1, set chg to R on the first sub task, and delete the second sub task.
        Task task = ElementInstanceBuilder.getInstance(task())
                .addInsertSignSegment("step-1", "TaskStep", List.of(sign))
                .addEditSegment("211000710801-1", "SubTask", Map.of("chg", "R"))
                .addDeletedSegment("211000710801-2", "SubTask")
                .get();

        List<SubTask> subTasks = task.getTopics().get(0).getSubTasks();
        // The deleted sub task is gone, leaving only the edited one, which still holds the step
        // that received the sign.
        assertEquals(1, subTasks.size());
        assertEquals("R", subTasks.get(0).getChg());
        assertEquals("li", subTasks.get(0).getSteps().get(0).getSigns().get(0).getValue().get("value"));
    }

    @Test
    void uidsAreStableAndUnique() throws Exception {
        Task first = task();
        Task second = task();
        // Two generators run with the same arguments on two identical tasks, so equal uids show
        // that generation depends only on the task's content and position.
        new TaskUidGenerator().doFilter("root", 1, 1, first);
        new TaskUidGenerator().doFilter("root", 1, 1, second);
        Paragraph paragraph = (Paragraph) first.getTopics().get(0).getSubTasks().get(0).getSteps().get(0).getBlocks().get(0);
        Paragraph again = (Paragraph) second.getTopics().get(0).getSubTasks().get(0).getSteps().get(0).getBlocks().get(0);
        assertEquals(paragraph.getUid(), again.getUid());
        // A paragraph and its first part get different uids, so a parent never shares its uid with
        // its child.
        assertNotEquals(paragraph.getUid(), paragraph.getParts().get(0).getUid());

        String json = new TaskDescriptionUidHandler(TaskUtils.writeToString(task())).get();
        // Collects the uid of every Description element in the JSON after the handler has
        // processed it.
        List<String> uids = JsonPath.parse(json).read("$..[?(@.elementType=='Description')].uid");
        // If the list size equals its distinct count, no Description uid repeats.
        assertEquals(uids.size(), uids.stream().distinct().count());
        // A second, identical task gives the same uid list in the same order, so the handler's
        // output is repeatable.
        assertEquals(uids, JsonPath.parse(new TaskDescriptionUidHandler(TaskUtils.writeToString(task())).get())
                .read("$..[?(@.elementType=='Description')].uid"));
    }
}
