package com.obvira.commons.bpm.engine.web.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 任务列表查询条件
 */
@Data
@ApiModel(description = "任务列表查询条件")
public class ListTaskRequest {

    @ApiModelProperty("任务名称")
    private String name;

    @ApiModelProperty("流程定义标识或流程分类编码")
    private String defKey;
}
