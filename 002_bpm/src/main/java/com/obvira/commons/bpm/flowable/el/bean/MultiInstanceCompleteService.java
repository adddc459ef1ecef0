/*
 * Registered as multiInsService, this decides whether a multi-instance activity is complete after
 * each instance finishes. completed() reads the execution's variables into OperateVariables. An
 * agree action waits until every instance is done. Any other action ends the activity at once.
 */
package com.obvira.commons.bpm.flowable.el.bean;

import com.obvira.commons.bpm.core.api.constant.OperateAction;
import com.obvira.commons.bpm.core.api.task.OperateVariables;

import java.util.Map;

import org.flowable.engine.impl.persistence.entity.ExecutionEntityImpl;
import org.flowable.engine.runtime.Execution;
import org.springframework.stereotype.Component;

/**
 * 多实例的逻辑判断
 */
@Component("multiInsService")
public class MultiInstanceCompleteService {

    // 参与的任务数量
    private final String paramNrOfInstances = "nrOfInstances";
    // 当前正在执行的任务数量
    private final String paramNrOfActiveInstances = "nrOfActiveInstances";
    // 完成的任务数量
    private final String paramNrOfCompletedInstances = "nrOfCompletedInstances";

    /**
     * 通过该方法，判断流程是否完成，完成则跳到下一个任务，没有完成，则原地踏步。
     *
     * @param execution 流程对象
     * @return boolean
     */
    public boolean completed(Execution execution) {
        // The cast requires Flowable's ExecutionEntityImpl.
        ExecutionEntityImpl entity = (ExecutionEntityImpl) execution;

        // These are the variables visible from this execution, including the nrOf* counters that
        // Flowable maintains for multi-instance loops.
        Map<String, Object> variables = entity.getVariables();
        OperateVariables operateVariables = new OperateVariables().valueOf(variables);

        // The comparison is written with the constant first, so a missing action just falls
        // through to true.
        if (OperateAction.agree.equals(operateVariables.getAction())) {
            return allCompleted(variables);
        }
        // 拒绝和驳回
        return true;
    }

    /**
     * 所有任务是否完成
     *
     * @param variables 流程变量
     * @return boolean
     */
    private boolean allCompleted(Map<String, Object> variables) {
        // 总数
        Integer nrOfInstances = (Integer) variables.get(paramNrOfInstances);
        // 完成数
        Integer nrOfCompletedInstances = (Integer) variables.get(paramNrOfCompletedInstances);
        // Example: nrOfInstances 3 and nrOfCompletedInstances 2 gives false, so the loop
        // continues. A third completion gives 3, which returns true. Integer.equals compares
        // values, not boxed identity.
        return nrOfCompletedInstances.equals(nrOfInstances);
    }
}
