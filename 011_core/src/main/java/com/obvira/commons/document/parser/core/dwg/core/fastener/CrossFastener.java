/*
 * Fastener subtype whose type code is "CROSS", carrying a list of part numbers and two direction
 * strings; Lombok @Data generates its accessors.
 */
package com.obvira.commons.document.parser.core.dwg.core.fastener;

import com.obvira.commons.document.parser.core.dwg.core.Fastener;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class CrossFastener extends Fastener {
    private List<String> partNumbers=new ArrayList<>();
    private String viewDirect;
    private String triangleDirect;

    @Override
    public String getType() {
        return "CROSS";
    }
}
