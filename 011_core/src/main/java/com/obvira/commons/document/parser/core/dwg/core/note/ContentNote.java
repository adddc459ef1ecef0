/*
 * A note whose payload is free content text. Its type is always TYPE_CONTENT, and equality
 * compares only content, because callSuper is false and DNote fields are ignored.
 */
package com.obvira.commons.document.parser.core.dwg.core.note;

import com.obvira.commons.document.parser.core.dwg.core.DNote;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 内容注记
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class ContentNote extends DNote {
    private String content;

    @Override
    public String getType() {
        return TYPE_CONTENT;
    }
}
