/*
 * Base class for fastener kinds. Each subclass fixes getType, and notes starts as an empty list,
 * not null.
 */
package com.obvira.commons.document.parser.core.dwg.core;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 紧固件, 子类给出类型; notes 为图例中对紧固件的说明
 */
@Data
public abstract class Fastener {
    private List<String> notes = new ArrayList<>();

    public abstract String getType();
}
