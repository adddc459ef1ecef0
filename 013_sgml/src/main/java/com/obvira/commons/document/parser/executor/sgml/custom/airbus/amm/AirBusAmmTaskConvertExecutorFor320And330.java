/*
 * Converts each per-task XML file under the dist directory's xml/task folder into a JSON file
 * under task_json. doProcess lists the folder and hands each file to convertToJson. convertToJson
 * parses the file with one shared dom4j SAXReader, fills a new Task through the
 * AirBusTaskConverter handler chain, and serializes it with Jackson. The split executor in this
 * document writes the files in xml/task, so it has to run earlier against the same dist directory.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvira.commons.document.amm.element.task.Task;
import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.AirBusTaskConverter;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component("AirBusAmmTaskConvertExecutorFor320And330")
public class AirBusAmmTaskConvertExecutorFor320And330 extends Executor {

    private static final Logger log = LoggerFactory.getLogger(AirBusAmmTaskConvertExecutorFor320And330.class);

    @Override
    protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {
        // Fails fast through Assert (IllegalArgumentException) when the task folder is absent, so
        // no output folder is created.
        File taskDirectory = new File(executeContext.getDistDirectory(), "xml/task");
        Assert.isTrue(taskDirectory.exists(), "task目录不存在");
        File taskJsonDir = new File(executeContext.getDistDirectory(), "task_json");
        if (!taskJsonDir.exists()) {
            taskJsonDir.mkdirs();
        }
        // list() returns bare names, not paths, so each is resolved against taskDirectory below;
        // every entry is treated as a task file and the order is not defined.
        String[] taskNames = taskDirectory.list();
        SAXReader reader = new SAXReader();
        for (String taskName : taskNames) {
            log.debug("开始转换: {}", taskName);
            String jsonTask = this.convertToJson(reader, new File(taskDirectory, taskName));
            // The extension is dropped and replaced: "T1.xml" becomes "T1.json"; a file from an
            // earlier run with the same name is overwritten.
            File outputFile = new File(taskJsonDir, String.format("%s.json", FilenameUtils.getBaseName(taskName)));
            try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                IOUtils.write(jsonTask, outputStream, "UTF-8");
            }
        }
    }

    /**
     * A new converter and ObjectMapper are built for each file, so no conversion state carries
     * over between tasks.
     */
    private String convertToJson(SAXReader xmlReader, File xmlFile) throws Exception {
        Document document = xmlReader.read(xmlFile);
        Task task = new Task();
        new AirBusTaskConverter().convert(document, task);
        return new ObjectMapper().writeValueAsString(task);
    }

    @Override
    public ExecutorDescription description() {
        // supportAsync(false) marks this step as not run asynchronously.
        return ExecutorDescription.builder().
                name("A330AMM-SGML-TASK xml转为对象").
                description("将TASK xml描述转为对象描述").
                group("A330").
                supportAsync(false).
                build();
    }
}
