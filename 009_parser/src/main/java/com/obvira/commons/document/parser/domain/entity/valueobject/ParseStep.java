/*
 * Records the state of one parse step: its code and name, execution status, start and finish
 * times, error text, progress and a seconds count.
 */
package com.obvira.commons.document.parser.domain.entity.valueobject;

import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;
import lombok.Data;

import java.util.Date;

@Data
public class ParseStep {

    private String stepName;

    private String stepCode;

    private ExecuteStatus parseStatus = ExecuteStatus.ToDo;

    private Date startTime;

    private Date finishTime;

    private String errorLog;

    private Double progress;

    private Integer lastSeconds;

    public ParseStep() {
    }

    /**
     * The code is the first argument and the name the second.
     */
    public ParseStep(String stepCode, String stepName) {
        this.stepName = stepName;
        this.stepCode = stepCode;
    }
}
