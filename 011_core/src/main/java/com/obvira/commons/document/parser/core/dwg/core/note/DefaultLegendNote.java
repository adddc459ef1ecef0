/*
 * A legend note with a legend type and a note. getType always returns TYPE_DEF_LEGEND, and
 * equality uses only these two fields, not DNote's.
 */
package com.obvira.commons.document.parser.core.dwg.core.note;

import com.obvira.commons.document.parser.core.dwg.core.DNote;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 其余图例
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class DefaultLegendNote extends DNote {
    private String legendType;
    private String note;

    @Override
    public String getType() {
        return TYPE_DEF_LEGEND;
    }
}
