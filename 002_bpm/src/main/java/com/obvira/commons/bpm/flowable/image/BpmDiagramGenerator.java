package com.obvira.commons.bpm.flowable.image;

import com.obvira.commons.bpm.core.exception.BpmException;
import com.obvira.commons.bpm.flowable.image.svg.BpmSVGGraphics2D;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.batik.anim.dom.SVGDOMImplementation;
import org.flowable.bpmn.model.Artifact;
import org.flowable.bpmn.model.BpmnModel;
import org.flowable.bpmn.model.FlowNode;
import org.flowable.bpmn.model.Lane;
import org.flowable.bpmn.model.Pool;
import org.flowable.bpmn.model.Process;
import org.flowable.image.impl.DefaultProcessDiagramCanvas;
import org.flowable.image.impl.DefaultProcessDiagramGenerator;

/**
 * 流程图生成：png 等位图由引擎默认实现绘制；svg 以同样的绘制过程画到 BpmSVGGraphics2D 上
 */
public class BpmDiagramGenerator extends DefaultProcessDiagramGenerator {

    @Override
    public InputStream generateDiagram(BpmnModel bpmnModel, String imageType, List<String> highLightedActivities,
                                       List<String> highLightedFlows, String activityFontName, String labelFontName,
                                       String annotationFontName, ClassLoader customClassLoader, double scaleFactor,
                                       boolean drawSequenceFlowNameWithNoLabelDI) {
        if (!"svg".equalsIgnoreCase(imageType)) {
            return super.generateDiagram(bpmnModel, imageType, highLightedActivities, highLightedFlows, activityFontName,
                    labelFontName, annotationFontName, customClassLoader, scaleFactor, drawSequenceFlowNameWithNoLabelDI);
        }
        prepareBpmnModel(bpmnModel);
        // the canvas measures the model and sets up fonts and icons; its drawing is then sent to SVG
        DefaultProcessDiagramCanvas canvas = initProcessDiagramCanvas(bpmnModel, "png", activityFontName, labelFontName,
                annotationFontName, customClassLoader);
        Graphics2D raster = (Graphics2D) canvasField(canvas, "g", null);
        BufferedImage image = (BufferedImage) canvasField(canvas, "processDiagram", null);
        BpmSVGGraphics2D svg = new BpmSVGGraphics2D(SVGDOMImplementation.getDOMImplementation()
                .createDocument(SVGDOMImplementation.SVG_NAMESPACE_URI, "svg", null));
        svg.setRenderingHints(raster.getRenderingHints());
        svg.setFont(raster.getFont());
        svg.setPaint(raster.getPaint());
        svg.setSVGCanvasSize(new Dimension(image.getWidth(), image.getHeight()));
        canvasField(canvas, "g", svg);

        for (Pool pool : bpmnModel.getPools()) {
            canvas.drawPoolOrLane(pool.getName(), bpmnModel.getGraphicInfo(pool.getId()), scaleFactor);
        }
        for (Process process : bpmnModel.getProcesses()) {
            for (Lane lane : process.getLanes()) {
                canvas.drawPoolOrLane(lane.getName(), bpmnModel.getGraphicInfo(lane.getId()), scaleFactor);
            }
            for (FlowNode flowNode : process.findFlowElementsOfType(FlowNode.class)) {
                if (!isPartOfCollapsedSubProcess(flowNode, bpmnModel)) {
                    drawActivity(canvas, bpmnModel, flowNode, highLightedActivities, highLightedFlows, scaleFactor,
                            drawSequenceFlowNameWithNoLabelDI);
                }
            }
            for (Artifact artifact : process.getArtifacts()) {
                drawArtifact(canvas, bpmnModel, artifact);
            }
        }
        try {
            StringWriter writer = new StringWriter();
            svg.stream(writer, true);
            return new ByteArrayInputStream(writer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new BpmException("流程图生成失败", e);
        }
    }

    /**
     * Reads a field of the canvas, or sets it when value is given.
     */
    private static Object canvasField(DefaultProcessDiagramCanvas canvas, String name, Object value) {
        try {
            Field field = DefaultProcessDiagramCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            if (value != null) {
                field.set(canvas, value);
            }
            return field.get(canvas);
        } catch (ReflectiveOperationException e) {
            throw new BpmException("流程图生成失败", e);
        }
    }
}
