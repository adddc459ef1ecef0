/*
 * Post plugin for process start: once an instance is started, it looks up the instance's active
 * task through Flowable's TaskService and completes it as a submit action. The current
 * authenticated user is the operator, and the start command's description is passed into the
 * operate variables. If the instance holds a formDataId variable, the stored form data for the
 * definition key is loaded and attached to the completion. With order 2 it runs after
 * SetProcessInstanceNamePlugin (order 1), so the instance is named before its first task is
 * submitted.
 */
package com.obvira.commons.bpm.plugin.process;

import com.obvira.commons.bpm.core.api.constant.OperateAction;
import com.obvira.commons.bpm.core.api.plugin.BaseCommandPostPlugin;
import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.api.task.OperateVariables;
import com.obvira.commons.bpm.core.util.AuthUserUtils;
import com.obvira.commons.bpm.engine.cmd.process.StartProcessInstanceCommand;
import com.obvira.commons.bpm.engine.cmd.task.CompleteTaskCommand;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import org.flowable.engine.RuntimeService;
import org.flowable.engine.TaskService;
import org.flowable.task.api.Task;
import org.springframework.stereotype.Component;

/**
 * 当启动流程实例之后, 自动提交第一个任务
 *
 */
@Component
public class AutoFinishFirstTaskPlugin extends BaseCommandPostPlugin<StartProcessInstanceCommand, BpmProcessInstance> {

    /**
     * 处理顺序
     *
     * @return 排序
     */
    @Override
    public int orderStrategy() {
        return 2;
    }

    @Override
    public void execute(StartProcessInstanceCommand command, BpmProcessInstance result) {
        TaskService taskService = FlowableEngineUtils.getTaskService();
        // Flowable's singleResult returns null when no task is active and throws when more than
        // one is active, so a start that opens parallel tasks fails here.
        Task firstTask = taskService.createTaskQuery().active().processInstanceId(result.getProcessInstanceId()).singleResult();
        // With no active task there is nothing to submit, and the plugin does nothing.
        if (firstTask != null) {
            OperateVariables variables = new OperateVariables(OperateAction.submit, command.getDescription()).setOperator(AuthUserUtils.authUserToOperator());
            CompleteTaskCommand completeTaskCommand = new CompleteTaskCommand(firstTask.getId(), variables);
            // 流程变量中有表单数据id时, 提交任务时带上对应的表单数据
            RuntimeService runtimeService = FlowableEngineUtils.getRuntimeService();
            if (runtimeService.hasVariable(result.getProcessInstanceId(), "formDataId")) {
                // The cast assumes formDataId was stored as a String.
                String formDataId = (String) runtimeService.getVariable(result.getProcessInstanceId(), "formDataId");
                completeTaskCommand.setFormData(FlowableEngineUtils.getFormDataService().get(result.getProcessDefinitionKey(), formDataId));
            }
            // The form data has to be attached before this call because the completion runs
            // immediately.
            completeTaskCommand.execute();
        }
    }
}
