package com.obvira.commons.bpm.definition.application.dto;

import com.obvira.commons.bpm.definition.domain.entity.BpmDefinition;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 导出的流程定义：定义本身（含流程配置）与其模型的 BPMN XML
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BpmDefinitionExport {

    private BpmDefinition definition;

    private String bpmnXml;
}
