/*
 * Uses boxed Doubles, so an unset x or y is null rather than zero.
 */
package com.obvira.commons.document.parser.core.dwg.core;

import lombok.Data;

/**
 * 注记或子视图在页面上的坐标点
 */
@Data
public class PointPosition {
    private Double x;
    private Double y;
}
