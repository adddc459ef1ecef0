package com.obvira.commons.document.amm.element.inline;

/**
 * <p>
 * 工具编号（tool Number）<br/>
 * 1）工具编号可出现在引用表中，定位表中和工具表/设备表中<br/>
 * 2）如果没有编号且无法确定，则编号应该略去，而代之以填写CSN码<br/>
 * </p>
 */
public class ToolNumber {
}
