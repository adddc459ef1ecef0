/*
 * Uses boxed Doubles, so an unset coordinate or size is null rather than zero.
 */
package com.obvira.commons.document.parser.core.dwg.core;

import lombok.Data;

/**
 * 视图在页面上的区域: 左上角坐标与宽高
 */
@Data
public class AreaPosition {
    private Double x;
    private Double y;
    private Double width;
    private Double height;
}
