package com.obvira.commons.document.amm.element.inline;

/**
 * <p>
 *     1、用行来表示图表化内容的文本；此类型是行的特例，用于文本图表化。<br/>
 * </p>
 */
public class TxtLine {
}
