/*
 * Groups circuit breaker sub-lists under one action and one chkSum value, with Lombok getters and
 * setters.
 */
package com.obvira.commons.document.amm.element.core.cb;

import com.obvira.commons.document.amm.element.core.BaseElement;
import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

/**
 * 元素名称; controlledRepeated|uncontrolledRepeated|uncontrolledIsolated
 */
@Getter
@Setter
public class CircuitBreakerList extends BaseElement {
    private String action;
    private String chkSum;
    /**
     * Starts as an empty list, so callers can add sub-lists to it at once unless the setter
     * replaces it.
     */
    private List<CircuitBreakerSubList> subLists = new ArrayList<>();

    public CircuitBreakerList() {
    }
}
