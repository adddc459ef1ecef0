/*
 * Lists active tasks from the Flowable runtime that match a TaskQuery and converts each into a
 * BpmTask, optionally paged. Tasks come highest priority first, newest first within one priority.
 * One ListProcessInstanceCommand call then loads all their process instances, and the effective
 * BpmDefinition is cached per process definition key. Each BpmTask gets its instance's business
 * key, variables, times, status and name, plus form keys. An empty result returns an empty list
 * without these extra queries.
 */
package com.obvira.commons.bpm.engine.cmd.task;

import com.goldgov.kduck.service.Page;
import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.api.process.query.ProcessInstanceQuery;
import com.obvira.commons.bpm.core.api.properties.ProcessProperties;
import com.obvira.commons.bpm.core.api.properties.UserTaskProperties;
import com.obvira.commons.bpm.core.api.task.BpmTask;
import com.obvira.commons.bpm.core.api.task.query.TaskQuery;
import com.obvira.commons.bpm.core.cmd.Command;
import com.obvira.commons.bpm.definition.application.BpmDefAppService;
import com.obvira.commons.bpm.definition.domain.entity.BpmDefinition;
import com.obvira.commons.bpm.engine.cmd.process.ListProcessInstanceCommand;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.flowable.task.api.Task;
import org.flowable.task.api.TaskInfo;
import org.springframework.beans.BeanUtils;

public class ListTaskCommand implements Command<List<BpmTask>>{
    /**
     * Filter criteria; it must not be null. Empty or null fields are skipped.
     */
    private TaskQuery taskQuery;
    /**
     * Null returns every match. Otherwise count() sets the page totals before listPage reads one
     * page.
     */
    private Page page;

    public ListTaskCommand(TaskQuery taskQuery, Page page) {
        this.taskQuery = taskQuery;
        this.page = page;
    }

    @Override
    public List<BpmTask> execute() {
        // Two sort keys: for example, two priority-50 tasks come out newest first, and both come
        // after any priority-80 task.
        org.flowable.task.api.TaskQuery query = FlowableEngineUtils.getTaskService()
                .createTaskQuery().includeTaskLocalVariables().orderByTaskPriority().desc().orderByTaskCreateTime().desc();

        if (StringUtils.isNotEmpty(taskQuery.getName())) {
            query.taskNameLike(taskQuery.getName());
        }
        if (StringUtils.isNotEmpty(taskQuery.getOperatorId())) {
            // Unlike the history query, the operator matches tasks where this user is the assignee
            // or a candidate.
            query.taskCandidateOrAssigned(taskQuery.getOperatorId());
        }
        if(StringUtils.isNotEmpty(taskQuery.getProcDefKey())) {
            query.processDefinitionKey(taskQuery.getProcDefKey());
        }
        // A single key and a key array may both be set. Both conditions are added, so a task must
        // match each.
        if (taskQuery.getProcDefKeys() != null && taskQuery.getProcDefKeys().length > 0) {
            query.processDefinitionKeyIn(Arrays.asList(taskQuery.getProcDefKeys()));
        }

        // Only name, operator, keys, business key, creation times and instance id filter here.
        // The finished flag and finish times in the query are not applied.
        if (StringUtils.isNotEmpty(taskQuery.getBusinessKey())) {
            query.processInstanceBusinessKey(taskQuery.getBusinessKey());
        }
        // Either creation bound alone leaves the other side of the range open.
        if (taskQuery.getCreateTimeStart() != null) {
            query.taskCreatedAfter(taskQuery.getCreateTimeStart());
        }
        if (taskQuery.getCreateTimeEnd() != null) {
            query.taskCreatedBefore(taskQuery.getCreateTimeEnd());
        }
        if(StringUtils.isNotEmpty(taskQuery.getProcessInstanceId())) {
            query.processInstanceId(taskQuery.getProcessInstanceId());
        }

        List<Task> tasks;
        if(page == null) {
            tasks = query.list();
        }else{
            // The count must run before listPage so the page's first-result offset is known.
            page.calculate(query.count());
            tasks = query.listPage(page.getFirstResult(),page.getPageSize());
        }
        if(CollectionUtils.isNotEmpty(tasks)) {
            BpmDefAppService bpmDefAppService = FlowableEngineUtils.getBpmDefAppService();
            List<String> procInsIds = tasks.stream().map(TaskInfo::getProcessInstanceId).collect(Collectors.toList());
            ProcessInstanceQuery procInsQuery = new ProcessInstanceQuery();
            procInsQuery.setProcessInstanceIds(procInsIds.toArray(new String[0]))
                    .setIncludeProcessVariables(true);
            ListProcessInstanceCommand listProcessInstanceCommand = new ListProcessInstanceCommand(procInsQuery,null);
            List<BpmProcessInstance> instances  = listProcessInstanceCommand.execute();
            // One definition lookup per distinct process definition key, not per task or per
            // instance.
            Map<String, BpmDefinition> bpmDefinitionMap = new HashMap<>();
            for(BpmProcessInstance instance : instances){
                if(!bpmDefinitionMap.containsKey(instance.getProcessDefinitionKey())) {
                    BpmDefinition bpmDefinition = bpmDefAppService.getEffectiveDefByKey(instance.getProcessDefinitionKey());
                    bpmDefinitionMap.put(instance.getProcessDefinitionKey(), bpmDefinition);
                }
            }
            // Collectors.toMap throws on a duplicate instance id, so the instance list must hold
            // each id once.
            Map<String, BpmProcessInstance> processInsMap = instances.stream()
                    .collect(Collectors.toMap(p -> p.getProcessInstanceId(), p -> p));
            return tasks.stream().map((task)->{
                BpmTask bpmTask = new BpmTask();
                BeanUtils.copyProperties(task, bpmTask);
                // 流程相关属性
                bpmTask.setBusinessKey(processInsMap.get(task.getProcessInstanceId()).getBusinessKey());
                // Each task's instance must be present; a missing one fails with a
                // NullPointerException on the lines around this.
                BpmProcessInstance processInstance = processInsMap.get(task.getProcessInstanceId());
                bpmTask.setProcessVariables(processInstance.getProcessVariables());
                bpmTask.setProcessStarTime(processInstance.getStartTime());
                bpmTask.setProcessEndTime(processInstance.getEndTime());
                bpmTask.setProcessStatus(processInstance.getStatus());
                bpmTask.setProcessInstanceName(processInstance.getName());

                // 获取表单设置 待办任务暂时不支持单独的PC待办，统一取移动端
                ProcessProperties processProperties = bpmDefinitionMap.get(processInstance.getProcessDefinitionKey()).getProcessProperties();
                // Both defaults start from the global mobile key. Only a task-level PC key below
                // makes the PC form differ from the mobile one.
                bpmTask.setFormKey(processProperties.getGlobalMobileFormDefKey());
                bpmTask.setMobileFormKey(processProperties.getGlobalMobileFormDefKey());
                // Task-level keys are looked up by task definition key. Each non-empty key
                // overrides its own default on its own.
                UserTaskProperties taskProperties = processProperties.getTaskProperties().get(task.getTaskDefinitionKey());
                if(taskProperties != null) {
                    if (StringUtils.isNotEmpty(taskProperties.getPcFormDefKey())) {
                        bpmTask.setFormKey(taskProperties.getPcFormDefKey());
                    }
                    if (StringUtils.isNotEmpty(taskProperties.getMobileFormDefKey())) {
                        bpmTask.setMobileFormKey(taskProperties.getMobileFormDefKey());
                    }
                }
                return bpmTask;
            }).collect(Collectors.toList());
        }else{
            // Collections.emptyList is immutable, so callers cannot add to the returned list.
            return Collections.emptyList();
        }
    }
}
