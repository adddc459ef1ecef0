/*
 * Writes a map of variables onto a running process instance in one runtime-service call, using the
 * process instance id as the execution id.
 */
package com.obvira.commons.bpm.engine.cmd.process;

import com.obvira.commons.bpm.core.cmd.ProcessInstanceForTransactCommand;
import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import java.util.Map;

import org.flowable.engine.RuntimeService;

public class SetProcessVariablesCommand extends ProcessInstanceForTransactCommand<Void> {

    private Map<String, ? extends Object> variables;

    public SetProcessVariablesCommand(String processInstanceId, Map<String, ? extends Object> variables) {
        this.processInstanceId = processInstanceId;
        this.variables = variables;
    }

    @Override
    public Void execute() {
        RuntimeService runtimeService = FlowableEngineUtils.getRuntimeService();
        // Each entry replaces any variable of the same name on the instance, and variables that
        // are not in the map are left untouched.
        runtimeService.setVariables(processInstanceId, variables);
        return null;
    }

    public Map<String, ? extends Object> getVariables() {
        return variables;
    }
}
