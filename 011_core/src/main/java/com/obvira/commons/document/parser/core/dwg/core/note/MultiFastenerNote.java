/*
 * Drawing note holding several fasteners under type "MULTI_FASTENER"; equality ignores DNote's
 * fields and compares only the list.
 */
package com.obvira.commons.document.parser.core.dwg.core.note;

import com.obvira.commons.document.parser.core.dwg.core.DNote;
import com.obvira.commons.document.parser.core.dwg.core.Fastener;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class MultiFastenerNote extends DNote {
    /**
     * Starts as an empty mutable list, so fasteners can be added at once; the generated setter can
     * still replace it with null.
     */
    private List<Fastener> fasteners=new ArrayList<>();

    @Override
    public String getType() {
        return "MULTI_FASTENER";
    }
}
