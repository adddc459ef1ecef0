package com.obvira.commons.util.excel.define.valid;

/**
 * Excel导入单元格值验证
 */
public interface CellValidation<T> {
    /**
     * 验证类型
     * @return
     */
    public String validateType();

    /**
     * 错误消息
     * @return
     */
    public String errorMessage();

    /**
     * 执行验证，通过返回true
     */
    public <T> boolean validate();
}
