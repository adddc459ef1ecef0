/*
 * Converts each XML file in xml/task under the process directory into a Task, writes it as JSON to
 * json/task in the dist directory, and collects a MiniTask summary of every converted task into
 * json/miniTaskList.json. For each file the document is parsed, ComacTaskContext is built from it,
 * and ComacAmmTaskEntityConverter fills the Task. The resulting JSON passes through
 * TaskDescriptionUidHandler before it is written. ComacTaskContext is cleared in finally, so each
 * file starts with empty context maps, and prepare creates the dist json folder that the summary
 * file needs.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.amm;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvira.commons.document.parser.core.TaskDescriptionUidHandler;
import com.obvira.commons.document.parser.core.element.task.MiniTask;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.core.util.TaskUtils;
import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.commons.document.parser.executor.xml.custom.comac.ComacExecutorConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component("ComacTaskConvertExecutor")
public class ComacTaskConvertExecutor extends Executor implements ComacExecutorConstants {

    private static final Logger log = LoggerFactory.getLogger(ComacTaskConvertExecutor.class);

    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder().name("ARJ-AMM-XML-TASK xml转为对象").description("将TASK xml描述转为对象描述").group("ARJ").supportAsync(false).build();
    }

    @Override
    protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {
        File taskDirectory = Paths.get(executeContext.getProcessDirectory(), XML_TASK_DIR).toFile();
        // Stops the run with an IllegalArgumentException when xml/task does not exist.
        Assert.isTrue(taskDirectory.exists(), "task目录不存在");
        File taskJsonDir = Paths.get(executeContext.getDistDirectory(), JSON_TASK_DIR).toFile();
        if (!taskJsonDir.exists()) {
            taskJsonDir.mkdirs();
        }
        ComacRepositoryExactExecutor repoExecutor = executeContext.getExecutedExecutor(ComacRepositoryExactExecutor.class);
        String[] taskNames = taskDirectory.list();
        SAXReader reader = new SAXReader();
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // The counter total is the number of entries in xml/task; start and end run once per entry
        // because end sits in finally, even for skipped or failed files.
        getDefaultCounter().setTotal(taskNames.length);
        List<MiniTask> miniTasks = new ArrayList<>();
        for (String taskName : taskNames) {
            getDefaultCounter().start();
            try {
                log.debug("开始转换: {}", taskName);
                Document document = reader.read(new File(taskDirectory, taskName));
                Task task = new Task();
                task.setSourceXml(taskName);

                // Built before the procedure check, so it runs for every file; finally clears it
                // even when the file is skipped.
                ComacTaskContext.build(document);

                List<Node> procedureNode = document.selectNodes("dmodule/content/procedure");
                // Files without a procedure element get no JSON and no summary entry, though the
                // counter still counts them.
                if (CollectionUtils.isEmpty(procedureNode)) {
                    continue;
                }

                new ComacAmmTaskEntityConverter().convert(document, task);
                String taskJson = TaskUtils.writeToString(task);
                String resetTaskJson = new TaskDescriptionUidHandler(taskJson).get();
                // Named after the task number, so two sources with the same task number leave only
                // the later JSON file on disk, while both still appear in the summary list.
                File outputFile = new File(taskJsonDir, String.format("%s.json", task.getTaskNumber()));
                try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                    IOUtils.write(resetTaskJson, outputStream, StandardCharsets.UTF_8);
                }
                // The JSON file is already written at this point, so if building the summary
                // throws, for instance on a null title or effect, the error is logged and the task
                // keeps its file but gets no miniTaskList entry.
                MiniTask miniTask = new MiniTask().setTitle(task.getTitle().getEn()).setTaskNumber(task.getTaskNumber()).setMpdTaskNumber(task.getMpdTaskNumber()).setRevDate(task.getRevDate()).setLastModifyRevDate(task.getLastModifyRevDate()).setChg(task.getChg()).setDeleted(task.getDeleted()).setKey(task.getKey()).setEffect(task.getEffect().getExpression());
                miniTask.setZones(task.getZones());
                miniTask.setPanels(task.getPanels());
                miniTask.setConsumables(task.getConsumables());
                miniTask.setExpendableParts(task.getExpendableParts());
                miniTask.setReferences(task.getReferences());
                miniTask.setToolEquipments(task.getToolEquipments());
                miniTasks.add(miniTask);
            } catch (Exception e) {
                log.error(String.format("%s 转换失败，异常原因如下", taskName), e);
            } finally {
                ComacTaskContext.clear();
                getDefaultCounter().end();
            }
        }

        // Written once after the loop, so the list holds only tasks that reached the end of the
        // try block.
        File outputFile = Paths.get(executeContext.getDistDirectory(), "json", OT_MINI_TASK_LIST_JSON_NAME).toFile();
        new ObjectMapper().writeValue(outputFile, miniTasks);

    }

    @Override
    protected void prepare(ExecuteContext executeContext) {
        // Creates dist/json, the parent of miniTaskList.json, which doProcess does not create
        // itself.
        File dir = Paths.get(executeContext.getDistDirectory(), JSON_DIR).toFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
