/*
 * Exposes the workflow engine over REST: starting processes, listing the current user's to-do and
 * done tasks, reading a task node's form buttons, completing tasks, rendering instance diagrams,
 * and reading instances and form data. Most handlers build a TaskQuery or pass request values
 * straight to BpmEngineService and wrap the result in JsonObject or JsonPageObject. The task-list
 * endpoints narrow by definition through dictQuery, which reads the key either as a category code
 * from the "bpmCategory" dictionary or as a single definition key. Every task list is turned into
 * ListTaskResponse rows by getListTaskResponse, which fills applicant and operator details from
 * the task's process and task-local variable maps.
 */
package com.obvira.commons.bpm.engine.web;

import cn.kduck.dictionary.application.DictDataApplicationService;
import cn.kduck.dictionary.domain.entity.DictDataItem;

import com.goldgov.kduck.security.principal.AuthUser;
import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.web.json.JsonObject;
import com.goldgov.kduck.web.json.JsonPageObject;
import com.obvira.commons.bpm.core.api.Applicant;
import com.obvira.commons.bpm.core.api.constant.OperateAction;
import com.obvira.commons.bpm.core.api.constant.ProcessInstanceStatus;
import com.obvira.commons.bpm.core.api.form.FormData;
import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.api.process.query.ProcessInstanceQuery;
import com.obvira.commons.bpm.core.api.properties.UserTaskProperties;
import com.obvira.commons.bpm.core.api.task.BpmHistoryTask;
import com.obvira.commons.bpm.core.api.task.BpmTask;
import com.obvira.commons.bpm.core.api.task.OperateVariables;
import com.obvira.commons.bpm.core.api.task.query.TaskQuery;
import com.obvira.commons.bpm.core.util.AuthUserUtils;
import com.obvira.commons.bpm.definition.application.BpmDefAppService;
import com.obvira.commons.bpm.definition.domain.condition.BpmDefinitionCondition;
import com.obvira.commons.bpm.definition.domain.entity.BpmDefinition;
import com.obvira.commons.bpm.engine.service.BpmEngineService;
import com.obvira.commons.bpm.engine.web.vo.CompleteTaskRequest;
import com.obvira.commons.bpm.engine.web.vo.GetButtonResponse;
import com.obvira.commons.bpm.engine.web.vo.ListTaskRequest;
import com.obvira.commons.bpm.engine.web.vo.ListTaskResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "流程引擎")
@RestController("/bpm/engine")
@RequestMapping("/bpm/engine")
@Validated
public class BpmEngineController {

    private final DictDataApplicationService dictDataApplicationService;
    private final BpmEngineService engineService;
    private final BpmDefAppService bpmDefAppService;

    /**
     * All three collaborators are injected here and never reassigned, so the controller holds no
     * per-request state.
     */
    public BpmEngineController(BpmEngineService engineService, DictDataApplicationService dictDataApplicationService, BpmDefAppService bpmDefAppService) {
        this.engineService = engineService;
        this.dictDataApplicationService = dictDataApplicationService;
        this.bpmDefAppService = bpmDefAppService;
    }

    @PostMapping("/process/start")
    @ApiOperation(value = "CORE-启动流程", notes = "根据流程定义标识、业务标识和表单对象启动流程")
    public JsonObject startProcess(@ApiParam("流程定义标识") @NotNull @RequestParam String bpmDefKey,
                                   @ApiParam("业务标识，一般为业务主键") @RequestParam(required = false) String businessKey,
                                   @ApiParam("启动描述信息") @RequestParam(required = false) String description,
                                   @RequestBody FormData formData) {
        // businessKey and description are optional and reach the service as null when they are
        // absent from the request.
        BpmProcessInstance instance = engineService.startProcess(bpmDefKey, businessKey, formData, description);
        return new JsonObject(instance);
    }


    @GetMapping("/task/list/todo")
    @ApiOperation("CORE-待办列表")
    @ApiResponses({
            @ApiResponse(code = 200, message = "成功", response = ListTaskResponse.class)
    })
    public JsonObject listToDoTasks(ListTaskRequest taskRequest, Page page) {
        // The current user supplies the tenant for the dictionary lookup and the operator id that
        // limits the list to tasks belonging to that user.
        AuthUser authUser = AuthUserUtils.getAuthUser();
        TaskQuery taskQuery = new TaskQuery();
        taskQuery.setName(taskRequest.getName());
        dictQuery(taskRequest.getDefKey(),taskQuery,authUser.getTenantId());
        taskQuery.setOperatorId(authUser.getUserId());
        // The same Page object goes to the service and into the response, so paging details travel
        // with the rows.
        List<BpmTask> bpmTasks = engineService.listToDoTask(taskQuery, page);
        if (CollectionUtils.isNotEmpty(bpmTasks)) {
            List<ListTaskResponse> results = bpmTasks.stream().map((t) -> getListTaskResponse(t)).collect(Collectors.toList());
            return new JsonPageObject(page, results);
        }
        // An empty or null result still returns the page wrapper, only without rows.
        return new JsonPageObject(page);
    }

    @GetMapping("/task/get/button")
    @ApiOperation("CORE-当前节点按钮查询")
    @ApiResponses({
            @ApiResponse(code = 200, message = "成功", response = GetButtonResponse.class)
    })
    public JsonObject getButton(String taskId) {
        BpmTask task = engineService.getTask(taskId);
        if (task != null) {
            BpmDefinition bpmDefinition = bpmDefAppService.getEffectiveDefByKey(task.getProcessDefinitionKey());
            if (bpmDefinition != null) {
                UserTaskProperties userTaskProperties = bpmDefinition.getProcessProperties().getTaskProperties().get(task.getTaskDefinitionKey());
                if (userTaskProperties.getFormButtons() != null && userTaskProperties.getFormButtons().isEmpty() == false) {
                    Map<String, Boolean> result = new HashMap<>();
                    userTaskProperties.getFormButtons().forEach((item) -> {
                        result.put(item, true);
                    });
                    return new JsonObject(result);
                }
            }
        }

        // Reached when the task or its definition is not found or the node lists no buttons; the
        // default GetButtonResponse is returned instead.
        GetButtonResponse buttonResponse = new GetButtonResponse();
        return new JsonObject(buttonResponse);
    }

    @GetMapping("/task/list/history")
    @ApiOperation("CORE-已办列表")
    @ApiResponses({
            @ApiResponse(code = 200, message = "成功", response = ListTaskResponse.class)
    })
    public JsonObject listHistoryTasks(ListTaskRequest taskRequest, Page page) {
        AuthUser authUser = AuthUserUtils.getAuthUser();
        TaskQuery taskQuery = new TaskQuery();
        dictQuery(taskRequest.getDefKey(),taskQuery,authUser.getTenantId());
        // Unlike the to-do list, this query asks only for finished tasks, still limited to the
        // current user.
        taskQuery.setFinished(true);
        taskQuery.setName(taskRequest.getName());
        taskQuery.setOperatorId(authUser.getUserId());
        List<BpmHistoryTask> bpmTasks = engineService.listHistoryTask(taskQuery, page);
        if (CollectionUtils.isNotEmpty(bpmTasks)) {
            List<ListTaskResponse> results = bpmTasks.stream().map((t) -> getListTaskResponse(t)).collect(Collectors.toList());
            return new JsonPageObject(page, results);
        }
        return new JsonPageObject(page);
    }

    /**
     * A null or empty defKey leaves the query with no definition filter. If defKey equals a
     * bpmCategory item code for the tenant, every definition in that category is collected: with
     * category "leave" holding definitions A and B, procDefKeys becomes [A, B]. Any other value is
     * used as a single definition key.
     */
    private void dictQuery(String defKey, TaskQuery taskQuery,String tenantId) {
        if (StringUtils.isNotEmpty(defKey)) {
            List<DictDataItem> bpmCategoryList = dictDataApplicationService.getDictDataItemList("bpmCategory", tenantId);
            // Item codes are compared by exact, case-sensitive equality, and the first match wins.
            DictDataItem dictDataItem = bpmCategoryList.stream().filter((item) -> item.getItemCode().equals(defKey)).findFirst().orElse(null);
            if (dictDataItem == null) {
                taskQuery.setProcDefKey(defKey);
            } else {
                BpmDefinitionCondition condition = new BpmDefinitionCondition();
                condition.setBpmCategory(dictDataItem.getItemCode());
                List<BpmDefinition> bpmDefinitions = bpmDefAppService.listBpmDefs(condition, null);
                // Only the definition keys are kept, and they replace the single-key filter for
                // this query.
                taskQuery.setProcDefKeys(bpmDefinitions.stream().map((item) -> item.getDefKey()).toArray(String[]::new));
            }
        }
    }

    @GetMapping("/task/list/history/business")
    @ApiOperation("CORE-根据流程业务标识查询已办列表")
    @ApiResponses({
            @ApiResponse(code = 200, message = "成功", response = ListTaskResponse.class)
    })
    public JsonObject listHistoryTasksByBusinessKey(@ApiParam("流程业务标识") @RequestParam @NotNull String businessKey,
                                                    @ApiParam("已完成") @RequestParam(required = false) Boolean finished) {
        TaskQuery taskQuery = new TaskQuery();
        taskQuery.setBusinessKey(businessKey);

        if (finished != null) {
            taskQuery.setFinished(finished);
        }

        List<BpmHistoryTask> bpmTasks = engineService.listHistoryTask(taskQuery, null);
        if (CollectionUtils.isNotEmpty(bpmTasks)) {
            List<ListTaskResponse> results = bpmTasks.stream().map((t) -> getListTaskResponse(t)).collect(Collectors.toList());
            return new JsonObject(results);
        }
        // An empty result returns the plain success object with no data instead of an empty list,
        // so callers must handle a missing payload.
        return JsonObject.SUCCESS;
    }

    @GetMapping("/task/list/inst")
    @ApiOperation("CORE-根据流程实例id查询已办列表")
    @ApiResponses({
            @ApiResponse(code = 200, message = "成功", response = ListTaskResponse.class)
    })
    public JsonObject listHistoryTasksByProcessInstanceId(@ApiParam("流程实例id") @RequestParam @NotNull String processInstanceId,
                                                          @ApiParam("已完成") @RequestParam(required = false) Boolean finished) {
        TaskQuery taskQuery = new TaskQuery();
        taskQuery.setProcessInstanceId(processInstanceId);
        if (finished != null) {
            taskQuery.setFinished(finished);
        }

        List<BpmHistoryTask> bpmTasks = engineService.listHistoryTask(taskQuery, null);
        if (CollectionUtils.isNotEmpty(bpmTasks)) {
            List<ListTaskResponse> results = bpmTasks.stream().map((t) -> getListTaskResponse(t)).collect(Collectors.toList());
            return new JsonObject(results);
        }
        return JsonObject.SUCCESS;
    }


    @PostMapping("/task/complete")
    @ApiOperation("CORE-完成任务")
    public JsonObject completeTask(@Valid @RequestBody CompleteTaskRequest request) {
        OperateVariables variables = new OperateVariables();
        variables.setAction(request.getAction());
        variables.setOpinion(request.getOpinion());
        // The operator is always the signed-in user, never a value taken from the request.
        variables.setOperator(AuthUserUtils.authUserToOperator());
        engineService.completeTask(request.getTaskId(), variables, request.getFormData());
        return JsonObject.SUCCESS;
    }

    @ApiOperation(value = "CORE-生成流程图，默认svg格式，另外支持png格式")
    @GetMapping("/process/diagram")
    public ResponseEntity<byte[]> getProcessInstanceDiagram(String processInstanceId, @RequestParam(required = false) String imageType) throws IOException {
        String contentType = "";
        if (StringUtils.isBlank(imageType) || "svg".equalsIgnoreCase(imageType)) {
            imageType = "svg";
            contentType = "image/svg+xml";
        } else {
            imageType = "png";
            contentType = "image/png";
        }
        // The service is asked for the normalized type, so it only ever sees "svg" or "png".
        InputStream inputStream = engineService.generateDiagram(processInstanceId, imageType);
        final HttpHeaders responseHeaders = new HttpHeaders();
        responseHeaders.set(HttpHeaders.CONTENT_TYPE, contentType);
        // The whole diagram is read into memory, and the Content-Type header is set to match the
        // chosen format.
        return new ResponseEntity(IOUtils.toByteArray(inputStream), responseHeaders, HttpStatus.OK);
    }

    @ApiOperation("流程管理-流程实例查询")
    @GetMapping("/process/instance/list")
    public JsonObject listProcessInstance(ProcessInstanceQuery query, Page page) {
        // Query and page go to the service unchanged, so the filters available here are those
        // ProcessInstanceQuery binds from the request.
        List<BpmProcessInstance> instances = engineService.listProcessInstance(query, page);
        return new JsonPageObject(page, instances);
    }

    @ApiOperation("流程管理-查询流程实例任务列表")
    @GetMapping("/process/instance/tasks")
    public JsonObject listProcInstanceTasks(String procInstanceId) {
        TaskQuery query = new TaskQuery();
        // Only the instance id is set, so every history task of the instance comes back, finished
        // or not, with no paging.
        query.setProcessInstanceId(procInstanceId);
        List<BpmHistoryTask> bpmHistoryTasks = engineService.listHistoryTask(query, null);
        return new JsonObject(bpmHistoryTasks);
    }

    @ApiOperation("表单数据-获取流程表单数据")
    @GetMapping("/form/data/process/get")
    public JsonObject getProcessFromData(String processInstanceId) {
        // The instance id goes straight through, so the service decides what a missing or unknown
        // id returns.
        return new JsonObject(engineService.getProcessFormData(processInstanceId));
    }

    @ApiOperation("表单数据-获取TASK表单数据")
    @GetMapping("/form/data/task/get")
    public JsonObject getTaskFromData(String taskId) {
        // Returns whatever form data the service holds for this task id, wrapped as-is.
        return new JsonObject(engineService.getTaskFormData(taskId));
    }

    /**
     * The generic type lets to-do BpmTask rows and BpmHistoryTask rows share one mapping.
     * Properties with matching names are copied first, and values read from the variable maps then
     * overwrite or add fields.
     */
    private <T extends BpmTask> ListTaskResponse getListTaskResponse(T task) {
        ListTaskResponse response = new ListTaskResponse();
        BeanUtils.copyProperties(task, response);
        Map<String, Object> processVariables = task.getProcessVariables();
        if (processVariables != null) {
            // Applicant and OperateVariables each read their own entries from the same process
            // variable map.
            Applicant applicant = new Applicant().valueOf(processVariables);
            OperateVariables lastOperateVariables = new OperateVariables().valueOf(processVariables);
            response.setApplicantName(applicant.getApplicantName());
            response.setApplicantOrgName(applicant.getApplicantOrgName());
            // processStatus was filled by the property copy above. The approval status is set from
            // the last operation's action only while the process is not running, so running
            // instances carry no approval status.
            if (ProcessInstanceStatus.running.equals(response.getProcessStatus()) == false) {
                response.setApproveStatus(lastOperateVariables.getAction());
            }
        }
        //设置代办人等
        Map<String, Object> taskLocalVariables = task.getTaskLocalVariables();
        if (taskLocalVariables != null) {
            // Operator, action and opinion come from the task's own local variables, so they
            // describe this task and not the process as a whole.
            OperateVariables operateVariables = new OperateVariables().valueOf(taskLocalVariables);
            response.setFromDataId((String) taskLocalVariables.get("formDataId"));
            response.setOperatorId(operateVariables.getOperatorId());
            response.setOperatorName(operateVariables.getOperatorName());
            response.setAction(operateVariables.getAction());
            response.setOpinion(operateVariables.getOpinion());
            // The override below applies only to history rows; a plain BpmTask keeps the operator
            // values read above.
            if (task instanceof BpmHistoryTask) {
                BpmHistoryTask historyTask = (BpmHistoryTask) task;
                if (historyTask.getEndTime() == null) {
                    //表明是待办事项，由待办人、动作代表等待操作
                    response.setOperatorName((String) taskLocalVariables.get("todoUserDisplay"));
                    // A history task with no end time is still open, so the list shows the waiting
                    // action instead of a recorded one.
                    response.setAction(OperateAction.waiting);
                }
            }

        }
        return response;
    }

}
