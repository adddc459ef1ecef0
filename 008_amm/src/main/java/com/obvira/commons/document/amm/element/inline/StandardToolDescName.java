package com.obvira.commons.document.amm.element.inline;

/**
 * <p>
 * 标准工具描述中的名称<br/>
 * </p>
 */
public class StandardToolDescName {
}
