package com.obvira.commons.document.parser.executor.core;

import lombok.Builder;
import lombok.Getter;

/**
 * 执行器描述, 启动时登记到执行器表中
 */
@Getter
@Builder
public class ExecutorDescription {
    /** 名称 */
    private String name;
    /** 描述 */
    private String description;
    /** 分组 */
    private String group;
    /** 是否支持异步 */
    private boolean supportAsync;
}
