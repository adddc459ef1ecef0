/*
 * Post plugin for process start that names the new process instance. It reads the BPM definition
 * from the engine context and uses the definition name by default. When the definition's process
 * properties hold a name template, the template is evaluated with Flowable's expression manager.
 * The evaluation uses the start command's form data merged with the instance's runtime variables.
 * The resulting name is written to the Flowable runtime instance and also set on the returned
 * result, so callers see it without reloading. Order 1 places it before AutoFinishFirstTaskPlugin
 * (order 2).
 */
package com.obvira.commons.bpm.plugin.process;

import com.obvira.commons.bpm.core.api.BpmVariables;
import com.obvira.commons.bpm.core.api.plugin.BaseCommandPostPlugin;
import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.context.BpmEngineContext;
import com.obvira.commons.bpm.core.context.BpmEngineContextUtils;
import com.obvira.commons.bpm.core.util.StringUtils;
import com.obvira.commons.bpm.definition.domain.entity.BpmDefinition;
import com.obvira.commons.bpm.engine.cmd.process.StartProcessInstanceCommand;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import java.util.Map;

import org.flowable.common.engine.impl.el.VariableContainerWrapper;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 设置流程实例的名称
 *
 */
@Component
public class SetProcessInstanceNamePlugin extends BaseCommandPostPlugin<StartProcessInstanceCommand, BpmProcessInstance> {

    private static final Logger log = LoggerFactory.getLogger(SetProcessInstanceNamePlugin.class);

    /**
     * The injected engine configuration supplies the expression manager that evaluates the name
     * template.
     */
    @Autowired
    private ProcessEngineConfigurationImpl processEngineConfiguration;

    /**
     * 处理顺序
     *
     * @return 排序
     */
    @Override
    public int orderStrategy() {
        return 1;
    }

    /**
     * 执行插件内容
     *
     * @param executor 执行者
     * @param result   执行结果
     */
    @Override
    public void execute(StartProcessInstanceCommand executor, BpmProcessInstance result) {
        // This relies on the engine context already holding the definition of the instance being
        // started.
        BpmEngineContext context = BpmEngineContextUtils.get();
        BpmDefinition bpmDefinition = context.getBpmDefinition();
        String name = bpmDefinition.getDefName();
        // 设置流程实例名称
        if (StringUtils.isNotEmpty(bpmDefinition.getProcessProperties().getProcInsNameTemplate())) {
            Map<String, Object> procVariables = FlowableEngineUtils.getRuntimeService().getVariables(result.getProcessInstanceId());
            BpmVariables variables = new BpmVariables(executor.getFormData());
            // Runtime variables are added after the form data, so they win on a key clash; for
            // example, form title=A and variable title=B gives B.
            variables.putAll(procVariables);
            // The cast assumes the template evaluates to a String, for example a template like
            // ${title} resolved against the merged variables.
            name = (String) processEngineConfiguration.getExpressionManager()
                    .createExpression(bpmDefinition.getProcessProperties().getProcInsNameTemplate())
                    .getValue(new VariableContainerWrapper(variables));
        }
        // The engine record and the returned result get the same name, so the two stay consistent.
        FlowableEngineUtils.getRuntimeService().setProcessInstanceName(result.getProcessInstanceId(), name);
        result.setName(name);
    }
}
