/*
 * Converts each task XML file under xml/task into a Task using AirBusTaskConverter and writes it
 * to json/task/<task number>.json. Before writing, TaskUtils serializes the task and
 * TaskDescriptionUidHandler processes the JSON. Each task also produces a MiniTask summary. Files
 * are processed one at a time, and a failure is logged and skips the rest of that file's steps.
 * After the loop, all collected summaries are written as one array to json/miniTaskList.json.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvira.commons.document.parser.core.TaskDescriptionUidHandler;
import com.obvira.commons.document.parser.core.element.task.MiniTask;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.core.util.TaskUtils;
import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.commons.document.parser.executor.sgml.constant.DirectoryConstants;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.task.AirBusTaskConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * <p>TASK转换执行器
 *
 */
@Component("AirBusAmmTaskConvertExecutorFor320And330")
public class AirBusAmmTaskConvertExecutorFor320And330 extends Executor implements DirectoryConstants {

  private static final Logger log = LoggerFactory.getLogger(AirBusAmmTaskConvertExecutorFor320And330.class);

  @Override protected void prepare(ExecuteContext executeContext) {
    // Creates the json folder that the summary array is written to after the loop.
    File dir = Paths.get(executeContext.getDistDirectory(), JSON_DIR).toFile();
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }

  @Override protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {
    File taskDirectory = Paths.get(executeContext.getDistDirectory(), XML_TASK_DIR).toFile();
    // Stops the run with an IllegalArgumentException when the folder is missing.
    Assert.isTrue(taskDirectory.exists(), "task目录不存在");
    File taskJsonDir = Paths.get(executeContext.getDistDirectory(), JSON_TASK_DIR).toFile();
    if (!taskJsonDir.exists()) {
      taskJsonDir.mkdirs();
    }

    String[] taskNames = taskDirectory.list();
    SAXReader reader = new SAXReader();
    List<MiniTask> miniTasks = new ArrayList<>();
    // The counter total is the file count, and finally ends each step, so failed files still
    // advance progress.
    getDefaultCounter().setTotal(taskNames.length);

    for (String taskName : taskNames) {
      getDefaultCounter().start();
      try {
        log.debug("开始转换: {}", taskName);
        Document document = reader.read(new File(taskDirectory, taskName));
        Task task = new Task();
        new AirBusTaskConverter().convert(document, task);
        // The handler receives only the JSON string, and its get() result is what reaches the
        // file. The MiniTask below is built from the Task object itself.
        String taskJson = TaskUtils.writeToString(task);
        String resetTaskJson = new TaskDescriptionUidHandler(taskJson).get();
        // Files are named by task number, so two tasks with the same number share one file and the
        // one processed later wins. checkInsideDirectory rejects a number that resolves outside
        // json/task.
        File outputFile = new File(taskJsonDir, String.format("%s.json", task.getTaskNumber()));
        checkInsideDirectory(taskJsonDir, outputFile);
        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
          IOUtils.write(resetTaskJson, outputStream, StandardCharsets.UTF_8);
        }
        // Built after the task file has been written. If title or effect is null, the getEn or
        // getExpression call throws and lands in the catch, which leaves a JSON file with no
        // summary entry.
        MiniTask miniTask = new MiniTask().setTitle(task.getTitle().getEn())
            .setTaskNumber(task.getTaskNumber())
            .setMpdTaskNumber(task.getMpdTaskNumber())
            .setRevDate(task.getRevDate())
            .setLastModifyRevDate(task.getLastModifyRevDate())
            .setChg(task.getChg())
            .setDeleted(task.getDeleted())
            .setKey(task.getKey())
            .setEffect(task.getEffect().getExpression());
        miniTask.setZones(task.getZones());
        miniTask.setPanels(task.getPanels());
        miniTask.setConsumables(task.getConsumables());
        miniTask.setExpendableParts(task.getExpendableParts());
        miniTask.setReferences(task.getReferences());
        miniTask.setToolEquipments(task.getToolEquipments());
        // Reached only when conversion, writing and summary building all succeed for this file.
        miniTasks.add(miniTask);
      } catch (Exception e) {
        log.error(String.format("%s 转换失败，异常原因如下", taskName), e);
      } finally {
        getDefaultCounter().end();
      }
    }

    // Written even when no task converted, which yields an empty JSON array.
    File outputFile = Paths.get(executeContext.getDistDirectory(), JSON_DIR, OT_MINI_TASK_LIST_JSON_NAME).toFile();
    ObjectMapper objectMapper = new ObjectMapper();
    objectMapper.writeValue(outputFile, miniTasks);
  }

  private static void checkInsideDirectory(File directory, File file) throws IOException {
    if (!file.getCanonicalFile().toPath().startsWith(directory.getCanonicalFile().toPath())) {
      throw new IOException(String.format("%s 不在目录 %s 内", file, directory));
    }
  }

  @Override public ExecutorDescription description() {
    return ExecutorDescription.builder()
        .name("A330AMM-SGML-TASK xml转为对象")
        .description("将TASK xml描述转为对象描述")
        .group("A330")
        .supportAsync(false)
        .build();
  }
}
