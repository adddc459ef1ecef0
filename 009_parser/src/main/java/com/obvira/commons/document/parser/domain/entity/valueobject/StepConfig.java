/*
 * Describes one step of a parse flow: its name and code, whether it runs asynchronously, the codes
 * of the steps it depends on, and the id of its executor.
 */
package com.obvira.commons.document.parser.domain.entity.valueobject;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class StepConfig {

    private String stepName;

    private String stepCode;

    private boolean async = false;

    private List<String> preStepCodes = new ArrayList<>();

    private String executorId;

    /**
     * Leaves async false and preStepCodes empty, so addPreStep can be called at once.
     */
    public StepConfig(String stepName, String stepCode, String executorId) {
        this.stepName = stepName;
        this.stepCode = stepCode;
        this.executorId = executorId;
    }

    /**
     * Appends one prerequisite code, keeping duplicates, and returns this for chaining.
     */
    public StepConfig addPreStep(String preStepCode){
        preStepCodes.add(preStepCode);
        return this;
    }
}
