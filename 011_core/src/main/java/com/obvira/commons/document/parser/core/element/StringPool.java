package com.obvira.commons.document.parser.core.element;

/**
 * 字符串常量池, GlobalConstants 的父接口
 */
public interface StringPool {
}
