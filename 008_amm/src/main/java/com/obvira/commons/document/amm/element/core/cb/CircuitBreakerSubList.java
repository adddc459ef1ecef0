/*
 * Holds one equipment entry: its ein, its equipment name and its list of circuit breaker data, and
 * builds a display label from the first two.
 */
package com.obvira.commons.document.amm.element.core.cb;

import com.obvira.commons.document.amm.element.core.BasicDefinition;
import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 元素名称; mainCircuitBreakerList
 */
@Getter
@Setter
public class CircuitBreakerSubList extends BasicDefinition {

    private String ein;
    private String equName;
    private List<CircuitBreakerData> cbDataList = new ArrayList<>();

    public CircuitBreakerSubList() {
    }

    /**
     * Adds only the non-blank parts: ein "A1" with equName "PUMP" gives "FOR FIN A1(PUMP)",
     * equName alone gives "(PUMP)", and both blank give "", never null.
     */
    public String getEinDescription() {
        String desc = "";
        if (StringUtils.isNotBlank(this.ein)) {
            desc += String.format("FOR FIN %s", ein);
        }
        if (StringUtils.isNotBlank(this.equName)) {
            desc += String.format("(%s)", equName);
        }
        return desc;
    }
}
