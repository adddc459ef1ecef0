/*
 * Records a process instance's status as the "status" process variable through the runtime
 * service; ListProcessInstanceCommand reads that variable back.
 */
package com.obvira.commons.bpm.engine.cmd.process;

import com.obvira.commons.bpm.core.api.constant.ProcessInstanceStatus;
import com.obvira.commons.bpm.core.cmd.ProcessInstanceForTransactCommand;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import org.flowable.engine.RuntimeService;

/**
 * 设置流程状态命令
 */
public class SetProcessStatusCommand extends ProcessInstanceForTransactCommand<Void> {

    private ProcessInstanceStatus status;

    public SetProcessStatusCommand(String processInstanceId, ProcessInstanceStatus status) {
        this.processInstanceId = processInstanceId;
        this.status = status;
    }

    @Override
    public Void execute() {
        RuntimeService runtimeService = FlowableEngineUtils.getRuntimeService();
        // The enum's string form is stored rather than the enum object, so readers can turn it
        // back with valueOf; a null status throws NullPointerException here.
        runtimeService.setVariable(processInstanceId, "status", status.toString());
        return null;
    }

    public ProcessInstanceStatus getStatus() {
        return status;
    }
}
