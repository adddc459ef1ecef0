/*
 * Loads one live task by id, with its task-local variables, and returns it as a BpmTask enriched
 * with data from its process instance: definition key, business key, variables, start and end
 * times, status and name. The task comes from the Flowable task service. The instance comes from
 * running ListProcessInstanceCommand with a query holding only that task's instance id and no
 * paging. When no active task has the id, the result is null.
 */
package com.obvira.commons.bpm.engine.cmd.task;

import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.api.process.query.ProcessInstanceQuery;
import com.obvira.commons.bpm.core.api.task.BpmTask;
import com.obvira.commons.bpm.core.cmd.Command;
import com.obvira.commons.bpm.engine.cmd.process.ListProcessInstanceCommand;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import java.util.List;

import org.flowable.task.api.Task;
import org.flowable.task.api.TaskQuery;
import org.springframework.beans.BeanUtils;

public class GetTaskCommand implements Command<BpmTask> {
    private String taskId;

    public GetTaskCommand(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public BpmTask execute() {
        TaskQuery query = FlowableEngineUtils.getTaskService()
                .createTaskQuery().includeTaskLocalVariables().taskId(taskId);

        List<Task> tasks = query.list();
        // A null or empty result means no current task matches, so the caller gets null rather
        // than an empty BpmTask.
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        Task task = tasks.get(0);

        FlowableEngineUtils.getBpmDefAppService();
        ProcessInstanceQuery procInsQuery = new ProcessInstanceQuery();
        procInsQuery.setProcessInstanceIds(new String[]{task.getProcessInstanceId()})
                .setIncludeProcessVariables(true);
        ListProcessInstanceCommand listProcessInstanceCommand = new ListProcessInstanceCommand(procInsQuery, null);
        // The query is filtered to the task's own instance id, so the first entry is that
        // instance. An empty list here would make get(0) throw.
        BpmProcessInstance instance = listProcessInstanceCommand.execute().get(0);

        BpmTask bpmTask = new BpmTask();
        // Copies same-named readable properties from the Flowable task. The explicit setters below
        // then add fields the task itself does not carry.
        BeanUtils.copyProperties(task, bpmTask);
        // 设置任务key
        bpmTask.setTaskDefinitionKey(task.getTaskDefinitionKey());
        // 流程相关属性
        bpmTask.setProcessDefinitionKey(instance.getProcessDefinitionKey());
        bpmTask.setBusinessKey(instance.getBusinessKey());
        bpmTask.setProcessVariables(instance.getProcessVariables());
        bpmTask.setProcessStarTime(instance.getStartTime());
        bpmTask.setProcessEndTime(instance.getEndTime());
        bpmTask.setProcessStatus(instance.getStatus());
        bpmTask.setProcessInstanceName(instance.getName());
        return bpmTask;
    }
}
