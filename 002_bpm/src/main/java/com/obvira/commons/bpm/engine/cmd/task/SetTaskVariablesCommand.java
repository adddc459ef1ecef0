/*
 * Writes a map of variables onto one task as task-local variables, as a transactional task
 * command. execute passes the stored map to setVariables. Subclasses reuse setVariables with maps
 * they build for the same task id.
 */
package com.obvira.commons.bpm.engine.cmd.task;

import com.obvira.commons.bpm.core.cmd.TaskForTransactCommand;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import java.util.Map;

import org.flowable.engine.TaskService;

public class SetTaskVariablesCommand extends TaskForTransactCommand<Void> {
    private String taskId;
    private Map<String, Object> variables;

    public SetTaskVariablesCommand(String taskId, Map<String, Object> variables) {
        this.taskId = taskId;
        this.variables = variables;
    }

    @Override
    public Void  execute() {
        setVariables(variables);
        return null;
    }

    /**
     * Protected so subclasses can write a computed map instead of the one stored by the
     * constructor.
     */
    protected void setVariables(Map<String, Object> variables){
        TaskService taskService = FlowableEngineUtils.getTaskService();
        // Task-local, where the task lists read them.
        taskService.setVariablesLocal(taskId, variables);
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }
}
