/*
 * Carries the details of one task operation (who acted, which action, and the opinion text) as a
 * variable set built on BpmVariablesConvert typed to itself.
 */
package com.obvira.commons.bpm.core.api.task;

import com.obvira.commons.bpm.core.api.BpmVariablesConvert;
import com.obvira.commons.bpm.core.api.Operator;
import com.obvira.commons.bpm.core.api.constant.OperateAction;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 操作参数
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class OperateVariables extends BpmVariablesConvert<OperateVariables> {

    private String operatorId;

    private String operatorName;

    private OperateAction action;

    /**
     * 意见
     */
    private String opinion;


    public OperateVariables(OperateAction action, String opinion) {
        this.action = action;
        this.opinion = opinion;
    }

    /**
     * Copies the operator's user id and name and returns this, so it can be chained after the
     * constructor; a null operator throws NullPointerException.
     */
    public OperateVariables setOperator(Operator operator) {
        this.operatorId = operator.getUserId();
        this.operatorName = operator.getName();
        return this;
    }
}
