/*
 * Spring bean that returns the candidate users for the activity an execution is at. Before
 * delegating to CandidateUserUtils, it makes sure the thread's BpmEngineContext holds a process
 * instance.
 */
package com.obvira.commons.bpm.flowable.el.bean;

import com.obvira.commons.bpm.core.api.process.BpmProcessInstance;
import com.obvira.commons.bpm.core.context.BpmEngineContext;
import com.obvira.commons.bpm.core.context.BpmEngineContextUtils;
import com.obvira.commons.bpm.engine.util.CandidateUserUtils;

import java.util.List;

import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.runtime.Execution;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

/**
 * 候选人Service
 *
 */
@Component
public class CandidateUserService {

    private final CandidateUserUtils candidateUserUtils;

    public CandidateUserService(CandidateUserUtils candidateUserUtils) {
        this.candidateUserUtils = candidateUserUtils;
    }

    /**
     * 获取候选人
     *
     * @param execution 执行对象
     * @return 候选人
     */
    public List<String> getCandidateUsers(Execution execution) {
        // 启动中的流程实例查询不到, 上下文中没有实例时取执行对象所在的实例
        BpmEngineContext context = BpmEngineContextUtils.get();
        // Filled only when absent, so an instance that is already in the context is never
        // replaced.
        if (context.getProcessInstance() == null) {
            // The cast requires a Flowable ExecutionEntity. Its getProcessInstance gives the
            // instance still being started.
            ExecutionEntity processInstance = ((ExecutionEntity) execution).getProcessInstance();
            BpmProcessInstance instance = new BpmProcessInstance();
            BeanUtils.copyProperties(processInstance, instance);
            // Variables are set separately from the property copy, which moves only matching
            // getter and setter pairs.
            instance.setProcessVariables(processInstance.getVariables());
            // Stored on the shared context so that code later on this thread sees the same
            // instance.
            context.setProcessInstance(instance);
        }
        // The lookup is keyed by the process instance id and the current activity id.
        return candidateUserUtils.getCandidateUsers(execution.getProcessInstanceId(), execution.getActivityId());
    }

}
