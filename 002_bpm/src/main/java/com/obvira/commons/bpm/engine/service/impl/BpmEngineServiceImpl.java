/*
 * Exposes the workflow engine operations by wrapping each request in a command object and running
 * it through the one injected CommandExecutor. The overloads that take an Operator first store it
 * with AuthUserUtils.setAuthUser and then call the matching overload without one. Those overloads
 * read the current user back from AuthUserUtils, so that user must already be set when they are
 * called directly. reSubmitTask looks up the current user's to-do tasks for a business key and
 * definition key, then completes the first one as a resubmit.
 */
package com.obvira.commons.bpm.engine.service.impl;

import com.goldgov.kduck.service.Page;
import com.obvira.commons.bpm.core.api.Operator;
import com.obvira.commons.bpm.core.api.constant.OperateAction;
import com.obvira.commons.bpm.core.api.constant.ProcessInstanceStatus;
import com.obvira.commons.bpm.core.api.form.FormData;
import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.api.process.query.ProcessInstanceQuery;
import com.obvira.commons.bpm.core.api.task.BpmHistoryTask;
import com.obvira.commons.bpm.core.api.task.BpmTask;
import com.obvira.commons.bpm.core.api.task.OperateVariables;
import com.obvira.commons.bpm.core.api.task.query.TaskQuery;
import com.obvira.commons.bpm.core.cmd.interceptor.CommandExecutor;
import com.obvira.commons.bpm.core.exception.BpmException;
import com.obvira.commons.bpm.core.util.AuthUserUtils;
import com.obvira.commons.bpm.engine.cmd.form.GetFormDataCommand;
import com.obvira.commons.bpm.engine.cmd.process.FreeJumpCommand;
import com.obvira.commons.bpm.engine.cmd.process.GenerateDiagramCommand;
import com.obvira.commons.bpm.engine.cmd.process.ListProcessInstanceCommand;
import com.obvira.commons.bpm.engine.cmd.process.SetProcessStatusCommand;
import com.obvira.commons.bpm.engine.cmd.process.SetProcessVariablesCommand;
import com.obvira.commons.bpm.engine.cmd.process.StartProcessInstanceCommand;
import com.obvira.commons.bpm.engine.cmd.process.TerminalProcessInstanceCommand;
import com.obvira.commons.bpm.engine.cmd.task.CompleteTaskCommand;
import com.obvira.commons.bpm.engine.cmd.task.GetTaskCommand;
import com.obvira.commons.bpm.engine.cmd.task.ListHistoryTaskCommand;
import com.obvira.commons.bpm.engine.cmd.task.ListTaskCommand;
import com.obvira.commons.bpm.engine.service.BpmEngineService;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class BpmEngineServiceImpl implements BpmEngineService {

    /**
     * Every operation below is run through this executor; the reads used by reSubmitTask go
     * through it as well.
     */
    private final CommandExecutor commandExecutor;

    public BpmEngineServiceImpl(CommandExecutor commandExecutor) {
        this.commandExecutor = commandExecutor;
    }

    @Override
    public BpmProcessInstance startProcess(String bpmDefKey, String businessKey, FormData formData, String description, Operator operator) {
        // The auth user must be set first because the four-argument startProcess builds the
        // applicant from AuthUserUtils.authUserToApplicant().
        AuthUserUtils.setAuthUser(operator);

        return startProcess(bpmDefKey, businessKey, formData, description);
    }

    @Override
    public void completeTask(String taskId, OperateVariables operateVariables, Operator operator) {

        AuthUserUtils.setAuthUser(operator);
        // 操作参数未带操作人时, 记录为该操作人
        if (operateVariables.getOperatorId() == null) {
            operateVariables.setOperator(operator);
        }

        // A new empty FormData is passed rather than null, so this path submits no form values,
        // unlike reSubmitTask, which forwards the caller's form data.
        completeTask(taskId, operateVariables, new FormData());
    }

    @Override
    public void reSubmitTask(String bpmDefKey, String businessKey, FormData formData, String description, Operator operator) {

        AuthUserUtils.setAuthUser(operator);

        reSubmitTask(bpmDefKey, businessKey, formData, description);
    }

    @Override
    public BpmProcessInstance startProcess(String bpmDefKey, String businessKey, FormData formData, String description) {
        return commandExecutor.execute(
                new StartProcessInstanceCommand(bpmDefKey, businessKey, AuthUserUtils.authUserToApplicant(), formData, description));
    }

    /**
     * 重新提交并完成待办任务
     */
    @Override
    public void reSubmitTask(String bpmDefKey, String businessKey, FormData formData, String description) {
        //查询待办
        TaskQuery taskQuery = new TaskQuery();
        taskQuery.setBusinessKey(businessKey);
        taskQuery.setProcDefKey(bpmDefKey);
        // The query is limited to the current auth user's tasks, so an auth user must be set
        // first, as the Operator overloads do.
        taskQuery.setOperatorId(AuthUserUtils.getAuthUser().getUserId());

        List<BpmTask> bpmTasks = listToDoTask(taskQuery, null);

        // A null or empty result aborts with a BpmException, so a resubmit never starts a new
        // process when no matching to-do task exists.
        if(CollectionUtils.isEmpty(bpmTasks)){
            throw new BpmException("没有需要提交的待办");
        }

        //完成待办
        BpmTask bpmTask = bpmTasks.get(0);
        // Only the first matching task is completed, even when several match, and the list order
        // comes from ListTaskCommand. The operator is built from the current auth user and the
        // description travels with the resubmit action.
        OperateVariables variables = new OperateVariables(OperateAction.resubmit, description).setOperator(AuthUserUtils.authUserToOperator());

        completeTask(bpmTask.getId(), variables, formData);
    }

    @Override
    public void terminalProcessByProcessInstanceId(String processInstanceId, OperateVariables operateVariables) {
        commandExecutor.execute(new TerminalProcessInstanceCommand(processInstanceId, operateVariables));
    }

    @Override
    public void completeTask(String taskId, OperateVariables operateVariables, FormData formData) {
        commandExecutor.execute(new CompleteTaskCommand(taskId, operateVariables, formData));
    }

    @Override
    public void setProcessStatus(String processInstanceId, ProcessInstanceStatus status) {
        commandExecutor.execute(new SetProcessStatusCommand(processInstanceId, status));
    }

    @Override
    public void setProcessVariables(String processInstanceId, Map<String, ?> variables) {
        commandExecutor.execute(new SetProcessVariablesCommand(processInstanceId, variables));
    }

    @Override
    public void freeJumpByProcessInstanceId(String processInstanceId, String targetTaskDefKey, OperateVariables operateVariables) {
        commandExecutor.execute(new FreeJumpCommand(processInstanceId, targetTaskDefKey, operateVariables));
    }

    @Override
    public List<BpmProcessInstance> listProcessInstance(ProcessInstanceQuery query, Page page) {
        return commandExecutor.execute(new ListProcessInstanceCommand(query, page));
    }

    @Override
    public List<BpmTask> listToDoTask(TaskQuery query, Page page) {
        return commandExecutor.execute(new ListTaskCommand(query, page));
    }

    @Override
    public BpmTask getTask(String taskId) {
        return commandExecutor.execute(new GetTaskCommand(taskId));
    }

    @Override
    public List<BpmHistoryTask> listHistoryTask(TaskQuery query, Page page) {
        return commandExecutor.execute(new ListHistoryTaskCommand(query, page));
    }

    @Override
    public FormData getProcessFormData(String processInstanceId) {
        // The static factory chooses process-level form data, while getTaskFormData uses the
        // task-level factory of the same command class.
        return commandExecutor.execute(GetFormDataCommand.getProcessFormDataCmd(processInstanceId));
    }

    @Override
    public FormData getTaskFormData(String taskId) {
        return commandExecutor.execute(GetFormDataCommand.getTaskFormDataCmd(taskId));
    }

    @Override
    public InputStream generateDiagram(String processInstanceId, String imageType) {
        return commandExecutor.execute(new GenerateDiagramCommand(processInstanceId, imageType));
    }
}
