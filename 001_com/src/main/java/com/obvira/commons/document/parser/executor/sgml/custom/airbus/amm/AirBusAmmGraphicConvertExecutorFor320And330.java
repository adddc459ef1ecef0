/*
 * Converts each graphic XML file under xml/graphic, which the graphic split step writes, into a
 * Graphic using AirBusGraphicConverter, and saves it as json/graphic/<key>.json. Files are handled
 * one by one. If one file fails, the error is logged and the loop moves on. The default counter
 * gets the file count up front and is started and ended around every file, including failed ones.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvira.commons.document.parser.core.element.graphic.Graphic;
import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.commons.document.parser.executor.sgml.constant.DirectoryConstants;
import com.obvira.commons.document.parser.executor.sgml.custom.airbus.amm.handler.graphic.AirBusGraphicConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;

import lombok.extern.slf4j.Slf4j;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Slf4j
@Component("AirBusAmmGraphicConvertExecutorFor320And330")
public class AirBusAmmGraphicConvertExecutorFor320And330 extends Executor implements DirectoryConstants {

  /**
   * One mapper instance serializes every graphic.
   */
  private ObjectMapper objectMapper = new ObjectMapper();

  @Override protected void prepare(ExecuteContext executeContext) {
    File dir = Paths.get(executeContext.getDistDirectory(), JSON_GRAPHIC_DIR).toFile();
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }

  @Override protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {
    File graphicDirectory = Paths.get(executeContext.getDistDirectory(), XML_GRAPHIC_DIR).toFile();
    // Fails the run when the split step has not produced the folder.
    Assert.isTrue(graphicDirectory.exists(), "graphic目录不存在");

    File graphicJsonDir = Paths.get(executeContext.getDistDirectory(), JSON_GRAPHIC_DIR).toFile();
    if (!graphicJsonDir.exists()) {
      graphicJsonDir.mkdirs();
    }

    String[] graphicList = graphicDirectory.list();
    SAXReader reader = new SAXReader();
    // The total is set once from the file count, so progress advances one step per file.
    getDefaultCounter().setTotal(graphicList.length);

    for (String graphicName : graphicList) {
      getDefaultCounter().start();
      try {
        log.debug("开始转换: {}", graphicName);
        Document document = reader.read(new File(graphicDirectory, graphicName));
        Graphic graphic = new Graphic();
        // A new converter is created for each file, so no converter state carries over between
        // graphics.
        new AirBusGraphicConverter().convert(document, graphic);
        // The name comes from the converted key, so two graphics with the same key write to one
        // file, and the later one wins.
        File outputFile = new File(graphicJsonDir, String.format("%s.json", graphic.getKey()));
        // Rejects a key that resolves outside json/graphic, such as ../x. The IOException is
        // caught below and logged like any other conversion failure.
        checkInsideDirectory(graphicJsonDir, outputFile);
        objectMapper.writeValue(new FileOutputStream(outputFile), graphic);
      } catch (Exception e) {
        log.error(String.format("%s 转换失败，异常原因如下", graphicName), e);
      } finally {
        getDefaultCounter().end();
      }
    }
  }

  /**
   * Canonical paths resolve .. and links. Path.startsWith compares whole name elements, so a
   * sibling folder like graphic2 does not count as inside graphic.
   */
  private static void checkInsideDirectory(File directory, File file) throws IOException {
    if (!file.getCanonicalFile().toPath().startsWith(directory.getCanonicalFile().toPath())) {
      throw new IOException(String.format("%s 不在目录 %s 内", file, directory));
    }
  }

  @Override public ExecutorDescription description() {
    return ExecutorDescription.builder()
        .name("A330AMM-SGML-GRAPHIC xml转为对象")
        .description("将GRAPHIC xml描述转为对象描述")
        .group("A330")
        .supportAsync(false)
        .build();
  }
}
