/*
 * Declares the process engine operations offered to callers: starting and resubmitting processes,
 * completing tasks, terminating instances or jumping within them, setting status and variables,
 * and querying instances, tasks, form data and diagrams. The three annotated methods take an
 * Operator for the current user and are the remotely called ones under the service name
 * bpmProxyService. The methods after the marker comment repeat start and resubmit without an
 * Operator and add the local-only operations.
 */
package com.obvira.commons.bpm.engine.service;

import cn.kduck.servicedoc.annotations.ProxyField;
import cn.kduck.servicedoc.annotations.ProxyOperation;
import cn.kduck.servicedoc.annotations.ProxyParam;
import cn.kduck.servicedoc.annotations.ProxyServcieNotes;

import com.goldgov.kduck.remote.annotation.ProxyService;
import com.goldgov.kduck.service.Page;
import com.obvira.commons.bpm.core.api.Operator;
import com.obvira.commons.bpm.core.api.constant.ProcessInstanceStatus;
import com.obvira.commons.bpm.core.api.form.FormData;
import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.api.process.query.ProcessInstanceQuery;
import com.obvira.commons.bpm.core.api.task.BpmHistoryTask;
import com.obvira.commons.bpm.core.api.task.BpmTask;
import com.obvira.commons.bpm.core.api.task.OperateVariables;
import com.obvira.commons.bpm.core.api.task.query.TaskQuery;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

@ProxyServcieNotes(moduleCode = "bpmProxyService", moduleName = "流程服务")
@ProxyService(serviceName = "bpmProxyService")
public interface BpmEngineService {

    /**
     * Remote counterpart of the four-argument startProcess below, with the calling user passed
     * explicitly as an Operator.
     */
    @ProxyOperation(value = "根据流程定义key启动流程", since = "1.0.7")
    @ProxyParam(value = {
            @ProxyField(name = "bpmDefKey", description = "流程定义key，不能为空", type = String.class),
            @ProxyField(name = "businessKey", description = "业务标识，可以为空，为空是默认设置为uuid", type = String.class),
            @ProxyField(name = "formData", description = "表单对象，需要在流程变量中存储的均设置为表单对象，可以为空，目前仅支持一级对象结构", type = Map.class),
            @ProxyField(name = "description", description = "启动流程说明，会显示在提交任务的备注栏中", type = String.class),
            @ProxyField(name = "operator", description = "当前认证用户对象", type = Operator.class)
    })
    BpmProcessInstance startProcess(String bpmDefKey, String businessKey, FormData formData, String description, Operator operator);


    @ProxyOperation(value = "完成任务", since = "1.0.7")
    @ProxyParam(value = {
            @ProxyField(name = "taskId", description = "任务id，不能为空", type = String.class),
            @ProxyField(name = "operateVariables", description = "操作参数对象", type = OperateVariables.class),
            @ProxyField(name = "operator", description = "当前认证用户对象", type = Operator.class)
    })
    void completeTask(String taskId, OperateVariables operateVariables, Operator operator);

    /**
     * Identifies the work by definition key and business key rather than by task id; per its
     * notes, the resubmitted task is the first task after the process starts, as when a request is
     * sent back to the applicant.
     */
    @ProxyOperation(value = "重新提交任务，用于在业务流程中驳回到申请人，申请人重新提交的场景，任务为流程开始后的第一个任务", since = "1.0.7")
    @ProxyParam(value = {
            @ProxyField(name = "bpmDefKey", description = "流程定义key，不能为空", type = String.class),
            @ProxyField(name = "businessKey", description = "业务标识，可以为空，为空是默认设置为uuid", type = String.class),
            @ProxyField(name = "formData", description = "表单对象，需要在流程变量中存储的均设置为表单对象，可以为空，目前仅支持一级对象结构", type = Map.class),
            @ProxyField(name = "description", description = "启动流程说明，会显示在提交任务的备注栏中", type = String.class),
            @ProxyField(name = "operator", description = "当前认证用户对象", type = Operator.class)
    })
    void reSubmitTask(String bpmDefKey, String businessKey, FormData formData, String description, Operator operator);



    /** 以下为非远程调用方法 **/
    BpmProcessInstance startProcess(String bpmDefKey, String businessKey, FormData formData, String description);

    void reSubmitTask(String bpmDefKey, String businessKey, FormData formData, String description);

    void terminalProcessByProcessInstanceId(String processInstanceId, OperateVariables operateVariables);

    /**
     * The internal completion listener records finished or terminated through a command rather
     * than through this method.
     */
    void setProcessStatus(String processInstanceId, ProcessInstanceStatus processInstanceStatus);

    void setProcessVariables(String processInstanceId, Map<String, ? extends Object> variables);

    /**
     * Local overload of completeTask that takes FormData in place of the Operator used by the
     * remote version.
     */
    void completeTask(String taskId, OperateVariables operateVariables, FormData formData);

    /**
     * activityId names the target activity of the jump within that instance.
     */
    void freeJumpByProcessInstanceId(String processInstanceId, String activityId, OperateVariables operateVariables);

    /**
     * The list methods take a query object for filtering and a Page for paging the result.
     */
    List<BpmProcessInstance> listProcessInstance(ProcessInstanceQuery query, Page page);

    List<BpmTask> listToDoTask(TaskQuery query, Page page);

    BpmTask getTask(String taskId);

    List<BpmHistoryTask> listHistoryTask(TaskQuery query, Page page);

    FormData getProcessFormData(String processInstanceId);

    FormData getTaskFormData(String taskId);

    /**
     * Returns the rendered diagram for the given instance and activity as a stream.
     */
    InputStream generateDiagram(String processInstanceId, String activityId);

}
