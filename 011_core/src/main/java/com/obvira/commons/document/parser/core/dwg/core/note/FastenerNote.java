/*
 * Drawing note that wraps a single Fastener under type "FASTENER"; its equals and hashCode compare
 * only the fastener field and ignore DNote's fields.
 */
package com.obvira.commons.document.parser.core.dwg.core.note;

import com.obvira.commons.document.parser.core.dwg.core.DNote;
import com.obvira.commons.document.parser.core.dwg.core.Fastener;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class FastenerNote extends DNote {
    private Fastener fastener;

    @Override
    public String getType() {
        return "FASTENER";
    }
}
