package com.obvira.commons.document.parser.domain.entity;

import com.goldgov.kduck.base.core.entity.Entity;
import lombok.Data;

/**文档解析执行器实体*/
@Data
public class ParseExecutor extends Entity<ParseExecutor> {

    /**执行器id*/
    private String executorId;
    /**执行器名称*/
    private String executorName;
    /**执行器分组*/
    private String executorGroup;
    /**执行器实现bean名称*/
    private String executorBean;
    /**是否支持异步*/
    private Boolean supportAsync;
    /**排序号*/
    private Integer orderNum;
    /**描述*/
    private String executorDesc;

}
