package com.obvira.commons.document.parser.core.element.core.tip;

import lombok.Getter;
import lombok.Setter;

/**
 * 注意, 与 Note 一样包含文本块
 */
@Getter
@Setter
public class Caution extends Note {
    private String id;
}
