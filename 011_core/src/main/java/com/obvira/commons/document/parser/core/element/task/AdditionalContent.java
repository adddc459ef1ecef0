/*
 * Carries a task's signature-column settings: a count, the columns themselves and their placement.
 */
package com.obvira.commons.document.parser.core.element.task;

import com.obvira.commons.document.parser.core.element.additional.Signcol;
import com.obvira.commons.document.parser.core.element.additional.SigncolPosition;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * signcolCount is set on its own and is not derived from the size of signcols.
 */
@Getter
@Setter
public class AdditionalContent {
    /**
     * 签名栏的数量
     */
    private int signcolCount;
    /**
     * 每个签名栏
     */
    private List<Signcol> signcols = new ArrayList<>();
    /**
     * 签名栏的放置位置
     */
    private SigncolPosition signcolPosition;
}
