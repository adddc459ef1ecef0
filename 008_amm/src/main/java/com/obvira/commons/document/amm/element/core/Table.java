/*
 * Holds a table as one header map and a list of row maps, all keyed by String. References are
 * stored and returned without copying or checks.
 */
package com.obvira.commons.document.amm.element.core;

import java.util.List;
import java.util.Map;

/**
 * 表格
 */
public class Table {
    /**
     * 表头
     */
    private Map<String, String> header;
    /**
     * 表体
     */
    List<Map<String, String>> body;

    public Map<String, String> getHeader() {
        return header;
    }

    /**
     * The body field is package-private, so code in this package can change it without going
     * through this setter.
     */
    public List<Map<String, String>> getBody() {
        return body;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public void setBody(List<Map<String, String>> body) {
        this.body = body;
    }
}
