/*
 * Lists process instances from Flowable's history service, so both finished and running instances
 * come back, and maps each one into a BpmProcessInstance. An optional ProcessInstanceQuery narrows
 * the result by instance ids and can ask for process variables to be loaded. An optional Page
 * switches from a full list to a single page. After the bean copy, processStatus turns the
 * "status" variable written by SetProcessStatusCommand back into a ProcessInstanceStatus.
 */
package com.obvira.commons.bpm.engine.cmd.process;

import com.goldgov.kduck.service.Page;
import com.obvira.commons.bpm.core.api.constant.ProcessInstanceStatus;
import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.api.process.query.ProcessInstanceQuery;
import com.obvira.commons.bpm.core.cmd.Command;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.flowable.engine.history.HistoricProcessInstance;
import org.flowable.engine.history.HistoricProcessInstanceQuery;
import org.springframework.beans.BeanUtils;

/**
 * 查看流程实例 （包含历史流程实例）
 */
public class ListProcessInstanceCommand implements Command<List<BpmProcessInstance>> {
    private ProcessInstanceQuery query;

    private Page page;

    public ListProcessInstanceCommand(ProcessInstanceQuery processInstanceQuery, Page page) {
        this.query = processInstanceQuery;
        this.page = page;
    }

    @Override
    public List<BpmProcessInstance> execute() {
        HistoricProcessInstanceQuery nativeQuery = FlowableEngineUtils.getHistoryService().createHistoricProcessInstanceQuery();
        // A null query leaves the history query unfiltered, so every instance is returned.
        if (this.query != null) {
            if (ArrayUtils.isNotEmpty(query.getProcessInstanceIds())) {
                // The ids go into a set, so duplicate ids in the array collapse into one filter
                // value.
                nativeQuery.processInstanceIds(new HashSet<>(Arrays.asList(query.getProcessInstanceIds())));
            }

            if (query.getIncludeProcessVariables() != null && query.getIncludeProcessVariables()) {
                nativeQuery.includeProcessVariables();
            }
        }
        List<HistoricProcessInstance> processInstances;
        // With a page, the total count is passed to page.calculate before any rows are fetched;
        // the page's first result and page size then bound the rows returned.
        if (page == null) {
            processInstances = nativeQuery.list();
        } else {
            page.calculate(nativeQuery.count());
            processInstances = nativeQuery.listPage(page.getFirstResult(), page.getPageSize());
        }

        if (CollectionUtils.isEmpty(processInstances)) {
            return Collections.emptyList();
        }

        return processInstances.stream().map(ins -> {
            BpmProcessInstance instance = new BpmProcessInstance();
            BeanUtils.copyProperties(ins, instance);
            processStatus(instance);
            return instance;
        }).collect(Collectors.toList());
    }

    /**
     * Variables are present only when they were loaded through includeProcessVariables; otherwise
     * the status stays as copied. A stored value that names no ProcessInstanceStatus constant
     * makes valueOf throw IllegalArgumentException.
     */
    private void processStatus(BpmProcessInstance instance) {
        if (instance.getProcessVariables() != null) {
            Object status = instance.getProcessVariables().get("status");
            if (ObjectUtils.isNotEmpty(status)) {
                instance.setStatus(ProcessInstanceStatus.valueOf(String.valueOf(status)));
            }
        }

    }
}
