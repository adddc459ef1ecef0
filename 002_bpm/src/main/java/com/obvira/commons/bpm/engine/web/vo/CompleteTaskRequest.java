/*
 * Request body for completing a task. Validation requires a task id and an action, while an
 * opinion and form data are optional extras. Lombok generates the accessors.
 */
package com.obvira.commons.bpm.engine.web.vo;

import com.obvira.commons.bpm.core.api.constant.OperateAction;
import com.obvira.commons.bpm.core.api.form.FormData;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 任务完成时，请求入参
 *
 */
@Data
@ApiModel(description = "完成任务对象")
public class CompleteTaskRequest {

    @ApiModelProperty("任务id")
    @NotNull
    private String taskId;

    @ApiModelProperty("动作")
    @NotNull
    private OperateAction action;

    @ApiModelProperty("操作意见")
    private String opinion;

    /**
     * May be null when the task is completed without submitting a form.
     */
    @ApiModelProperty("表单对象")
    private FormData formData;
}
