package com.obvira.commons.bpm.engine.cmd.process;

import com.obvira.commons.bpm.core.cmd.Command;
import com.obvira.commons.bpm.core.exception.BpmException;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import org.flowable.bpmn.model.BpmnModel;
import org.flowable.engine.ProcessEngineConfiguration;
import org.flowable.engine.history.HistoricProcessInstance;

/**
 * 生成流程实例的流程图，高亮当前活动的节点
 */
public class GenerateDiagramCommand implements Command<InputStream> {

    private final String processInstanceId;

    private final String imageType;

    public GenerateDiagramCommand(String processInstanceId, String imageType) {
        this.processInstanceId = processInstanceId;
        this.imageType = imageType;
    }

    @Override
    public InputStream execute() {
        HistoricProcessInstance instance = FlowableEngineUtils.getHistoryService().createHistoricProcessInstanceQuery()
                .processInstanceId(processInstanceId).singleResult();
        if (instance == null) {
            throw new BpmException("流程实例不存在, 流程实例ID: " + processInstanceId);
        }
        BpmnModel bpmnModel = FlowableEngineUtils.getRepositoryService().getBpmnModel(instance.getProcessDefinitionId());
        // A finished instance has no active node.
        List<String> activeActivityIds = instance.getEndTime() == null
                ? FlowableEngineUtils.getRuntimeService().getActiveActivityIds(processInstanceId) : Collections.emptyList();
        ProcessEngineConfiguration configuration = FlowableEngineUtils.getProcessEngineConfiguration();
        return FlowableEngineUtils.getDiagramGenerator().generateDiagram(bpmnModel, imageType, activeActivityIds,
                Collections.emptyList(), configuration.getActivityFontName(), configuration.getLabelFontName(),
                configuration.getAnnotationFontName(), configuration.getClassLoader(), 1.0, true);
    }
}
