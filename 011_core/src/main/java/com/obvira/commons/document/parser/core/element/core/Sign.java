package com.obvira.commons.document.parser.core.element.core;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * 标签级签名; value 中 "value" 为签名值, 按 type 参与 ConditionPairs 匹配
 */
@Getter
@Setter
public class Sign {
    private String id;
    private String type;
    private Map<String, Object> value = new HashMap<>();
}
