/*
 * Searches historic task instances, both open and completed, with filters taken from a TaskQuery.
 * Results come newest start time first, optionally paged, and each becomes a BpmHistoryTask. After
 * the Flowable query, one ListProcessInstanceCommand call loads all the tasks' process instances.
 * The effective BpmDefinition is cached per process definition key. Each result then gets instance
 * data plus PC and mobile form keys. Those keys come from the process-wide defaults, replaced by a
 * user task's own keys where that task's properties set them.
 */
package com.obvira.commons.bpm.engine.cmd.task;

import com.goldgov.kduck.service.Page;
import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.api.process.query.ProcessInstanceQuery;
import com.obvira.commons.bpm.core.api.properties.ProcessProperties;
import com.obvira.commons.bpm.core.api.properties.UserTaskProperties;
import com.obvira.commons.bpm.core.api.task.BpmHistoryTask;
import com.obvira.commons.bpm.core.api.task.query.TaskQuery;
import com.obvira.commons.bpm.core.cmd.Command;
import com.obvira.commons.bpm.definition.application.BpmDefAppService;
import com.obvira.commons.bpm.definition.domain.entity.BpmDefinition;
import com.obvira.commons.bpm.engine.cmd.process.ListProcessInstanceCommand;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.flowable.task.api.TaskInfo;
import org.flowable.task.api.history.HistoricTaskInstance;
import org.flowable.task.api.history.HistoricTaskInstanceQuery;
import org.springframework.beans.BeanUtils;

public class ListHistoryTaskCommand implements Command<List<BpmHistoryTask>>{
    /**
     * Filter criteria; it must not be null, since execute reads it directly. Each field left null
     * or empty is skipped, so an empty TaskQuery matches every historic task.
     */
    private TaskQuery taskQuery;
    /**
     * Optional paging. When null, every match is returned; otherwise a count fills the page totals
     * before one page is read.
     */
    private Page page;

    public ListHistoryTaskCommand(TaskQuery taskQuery, Page page) {
        this.taskQuery = taskQuery;
        this.page = page;
    }

    @Override
    public List<BpmHistoryTask> execute() {
        // Task-local variables are loaded with each task, and sorting by start time descending
        // puts the most recently started tasks first.
        HistoricTaskInstanceQuery query = FlowableEngineUtils.getHistoryService()
                .createHistoricTaskInstanceQuery().includeTaskLocalVariables().orderByHistoricTaskInstanceStartTime().desc();
        // The finished flag is tri-state: true keeps only completed tasks, false only open ones,
        // and null applies no filter.
        if (taskQuery.getFinished() != null) {
            if(taskQuery.getFinished()) {
                query.finished();
            }else{
                query.unfinished();
            }
        }
        // The name goes straight into a LIKE match, so the caller supplies any % wildcards;
        // without them only the exact name matches.
        if (StringUtils.isNotEmpty(taskQuery.getName())) {
            query.taskNameLike(taskQuery.getName());
        }
        // The operator is matched against a task variable named operatorId, not the assignee. Only
        // tasks that stored exactly this value in that variable are found.
        if (StringUtils.isNotEmpty(taskQuery.getOperatorId())) {
            query.taskVariableValueEquals("operatorId", taskQuery.getOperatorId());
        }
        if(StringUtils.isNotEmpty(taskQuery.getProcDefKey())) {
            query.processDefinitionKey(taskQuery.getProcDefKey());
        }
        // A single key and a key array can both be given. Both conditions are added, so a task
        // must satisfy each.
        if (taskQuery.getProcDefKeys() != null && taskQuery.getProcDefKeys().length > 0) {
            query.processDefinitionKeyIn(Arrays.asList(taskQuery.getProcDefKeys()));
        }

        if(StringUtils.isNotEmpty(taskQuery.getBusinessKey())) {
            query.processInstanceBusinessKey(taskQuery.getBusinessKey());
        }
        // Each time bound is applied on its own. Giving only a start or only an end leaves that
        // side of the range open.
        if (taskQuery.getCreateTimeStart() != null) {
            query.taskCreatedAfter(taskQuery.getCreateTimeStart());
        }
        if (taskQuery.getCreateTimeEnd() != null) {
            query.taskCreatedBefore(taskQuery.getCreateTimeEnd());
        }
        if (taskQuery.getFinishTimeStart() != null) {
            query.taskCompletedAfter(taskQuery.getFinishTimeStart());
        }
        if (taskQuery.getFinishTimeEnd() != null) {
            query.taskCompletedBefore(taskQuery.getFinishTimeEnd());
        }
        if(StringUtils.isNotEmpty(taskQuery.getProcessInstanceId())) {
            query.processInstanceId(taskQuery.getProcessInstanceId());
        }
        List<HistoricTaskInstance> tasks;
        // With a page, count() runs first so page.calculate can set the totals and the offset that
        // listPage then uses.
        if(page == null) {
            tasks = query.list();
        }else{
            page.calculate(query.count());
            tasks = query.listPage(page.getFirstResult(), page.getPageSize());
        }
        // Enrichment runs only for a non-empty result, so no process instance query is made with
        // an empty id list.
        if(CollectionUtils.isNotEmpty(tasks)) {
            BpmDefAppService bpmDefAppService = FlowableEngineUtils.getBpmDefAppService();
            // Several tasks of one process give the same instance id more than once; the ids go to
            // the instance query as collected.
            List<String> procInsIds = tasks.stream().map(TaskInfo::getProcessInstanceId).collect(Collectors.toList());
            ProcessInstanceQuery procInsQuery = new ProcessInstanceQuery();
            procInsQuery.setProcessInstanceIds(procInsIds.toArray(new String[0]))
                    .setIncludeProcessVariables(true);
            ListProcessInstanceCommand listProcessInstanceCommand = new ListProcessInstanceCommand(procInsQuery,null);
            List<BpmProcessInstance> instances  = listProcessInstanceCommand.execute();
            // Definitions are fetched once per key. For example, tasks spread over four instances
            // of two processes cause two getEffectiveDefByKey calls.
            Map<String, BpmDefinition> bpmDefinitionMap = new HashMap<>();
            for(BpmProcessInstance instance : instances){
                if(!bpmDefinitionMap.containsKey(instance.getProcessDefinitionKey())) {
                    BpmDefinition bpmDefinition = bpmDefAppService.getEffectiveDefByKey(instance.getProcessDefinitionKey());
                    bpmDefinitionMap.put(instance.getProcessDefinitionKey(), bpmDefinition);
                }
            }
            // Indexed by instance id for the per-task lookups below. Collectors.toMap throws on a
            // duplicate key, so each instance must appear once in the returned list.
            Map<String, BpmProcessInstance> processInsMap = instances.stream()
                    .collect(Collectors.toMap(p -> p.getProcessInstanceId(), p -> p));
            return tasks.stream().map((task)->{
                BpmHistoryTask bpmTask = new BpmHistoryTask();
                BeanUtils.copyProperties(task, bpmTask);
                // 流程相关属性
                bpmTask.setBusinessKey(processInsMap.get(task.getProcessInstanceId()).getBusinessKey());
                // Each task's instance must be in the map; a missing one fails here with a
                // NullPointerException.
                BpmProcessInstance instance = processInsMap.get(task.getProcessInstanceId());
                bpmTask.setProcessVariables(instance.getProcessVariables());
                bpmTask.setProcessStarTime(instance.getStartTime());
                bpmTask.setProcessEndTime(instance.getEndTime());
                bpmTask.setProcessStatus(instance.getStatus());
                bpmTask.setProcessInstanceName(instance.getName());

                // 获取表单设置
                ProcessProperties processProperties = bpmDefinitionMap.get(instance.getProcessDefinitionKey()).getProcessProperties();
                // Defaults are the global PC and mobile form keys from the effective definition.
                // That lookup must have returned a definition for this key.
                bpmTask.setFormKey(processProperties.getGlobalPcFormDefKey());
                bpmTask.setMobileFormKey(processProperties.getGlobalMobileFormDefKey());
                // Task settings are keyed by task definition key. Each non-empty task-level key
                // overrides its own default independently; for example, a task that sets only a
                // mobile key keeps the global PC key.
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
            // The task list is empty on this branch, so the mapping yields an empty list with no
            // process or form data.
            return tasks.stream().map((task)->{
                BpmHistoryTask bpmTask = new BpmHistoryTask();
                BeanUtils.copyProperties(task, bpmTask);
                return bpmTask;
            }).collect(Collectors.toList());
        }
    }
}
