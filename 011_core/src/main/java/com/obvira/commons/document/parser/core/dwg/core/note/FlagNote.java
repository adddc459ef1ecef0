/*
 * A flag note with a label and note text. getType always returns TYPE_FL, and equality and hashing
 * use only label and note, not inherited DNote state.
 */
package com.obvira.commons.document.parser.core.dwg.core.note;

import com.obvira.commons.document.parser.core.dwg.core.DNote;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * FL 标注, label 为编号
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class FlagNote extends DNote {
    private String label;
    private String note;

    @Override
    public String getType() {
        return TYPE_FL;
    }
}
