package com.obvira.commons.bpm.flowable.el.bean;

import com.obvira.commons.bpm.engine.util.CandidateUserUtils;

import java.util.List;

import org.flowable.engine.runtime.Execution;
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
        // Candidates are looked up by the execution's process instance id together with its
        // current activity id.
        return candidateUserUtils.getCandidateUsers(execution.getProcessInstanceId(), execution.getActivityId());
    }

}
