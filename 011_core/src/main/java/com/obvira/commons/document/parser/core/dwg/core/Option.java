package com.obvira.commons.document.parser.core.dwg.core;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 选项: 键、唯一id与显示文本, 如 FL 标注 (FL1, "A-FL1", 说明)
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Option {
    private String key;
    private String id;
    private String text;
}
