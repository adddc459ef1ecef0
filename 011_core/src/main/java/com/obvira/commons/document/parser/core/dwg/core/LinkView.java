/*
 * A link view gets its node title, effect type and effect text from TitleModifier, which derives
 * them from the title field here.
 */
package com.obvira.commons.document.parser.core.dwg.core;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 子视图链接: 父视图上指向子视图的箭头框, 标题为子视图标题, box 为箭头所在的图区
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class LinkView extends TitleModifier {
    private String title;
    private String box;
    private List<PointPosition> pointPositions = new ArrayList<>();
    /** 1: 已匹配到子节点 */
    private int matchStatus;

    /** 链接在父视图上的位置, 即箭头所在的图区 */
    public String getLocation() {
        // The location is the box value itself, so it stays null until box is set.
        return box;
    }
}
