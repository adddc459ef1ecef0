/*
 * Carries one progress report of an executor. The ids and class name are fixed at construction,
 * and remaining seconds, progress and status are set later through chained setters. Status starts
 * as InProgress unless setStatus changes it.
 */
package com.obvira.commons.document.parser.executor.event;

import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Getter
@ToString
@NoArgsConstructor
public class ExecutorEventObject {
    //当前正执行的任务ID
    private String processId;
    //正在执行的执行器ID
    private String executorId;
    //执行器的类名
    private String className;
    /*预计剩余处理时间，单位：秒*/
    private Integer lastSeconds;
    /*当前执行进度（处理个数，处理字符数）*/
    private Double progress;
    /*当前文档进度状态*/
    private ExecuteStatus status = ExecuteStatus.InProgress;

    public ExecutorEventObject(String processId, String executorId, String className) {
        this.processId = processId;
        this.executorId = executorId;
        this.className = className;
    }

    /**
     * Each setter returns this so calls can chain, e.g. new ExecutorEventObject(p, e,
     * c).setProgress(0.5).setStatus(ExecuteStatus.Done).
     */
    public ExecutorEventObject setLastSeconds(Integer lastSeconds){
        this.lastSeconds = lastSeconds;
        return this;
    }

    public ExecutorEventObject setProgress(Double progress){
        this.progress = progress;
        return this;
    }

    public ExecutorEventObject setStatus(ExecuteStatus status){
        this.status = status;
        return this;
    }
}
