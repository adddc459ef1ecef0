package com.obvira.commons.bpm.engine.web.vo;

import com.obvira.commons.bpm.core.api.constant.OperateAction;
import com.obvira.commons.bpm.core.api.constant.ProcessInstanceStatus;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

/**
 * 任务列表项：任务、所属流程实例与办理情况
 */
@Data
@ApiModel(description = "任务列表项")
public class ListTaskResponse {

    @ApiModelProperty("任务id")
    private String id;
    @ApiModelProperty("任务名称")
    private String name;
    private String taskDefinitionKey;
    private String processInstanceId;
    private String processDefinitionKey;
    private String businessKey;
    private Date createTime;
    private Date endTime;
    private String processInstanceName;
    private Date processStarTime;
    private Date processEndTime;
    private ProcessInstanceStatus processStatus;
    private String formKey;
    private String mobileFormKey;

    @ApiModelProperty("申请人")
    private String applicantName;
    @ApiModelProperty("申请人组织")
    private String applicantOrgName;
    @ApiModelProperty("流程结束时最后的办理动作")
    private OperateAction approveStatus;
    @ApiModelProperty("任务提交的表单数据id")
    private String fromDataId;
    @ApiModelProperty("办理人（待办时为待办人）")
    private String operatorId;
    private String operatorName;
    @ApiModelProperty("办理动作（待办时为 waiting）")
    private OperateAction action;
    @ApiModelProperty("办理意见")
    private String opinion;
}
