package com.obvira.commons.document.parser.executor.core.constant;

/**
 * 转换状态
 */
public enum ExecuteStatus {
    /**
     * 待处理
     */
    ToDo,
    /**
     * 处理中
     */
    InProgress,
    /**
     * 处理完成
     */
    Done,
    /**
     * 处理完成(有异常)
     */
    DoneWithError

}
