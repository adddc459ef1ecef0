/*
 * Stand-in for the kduck framework's Page, which no registry serves: the page asked for (bound from
 * the request parameters currentPage and pageSize) and, once a query has run, the row count.
 */
package com.goldgov.kduck.service;

import lombok.Data;

@Data
public class Page {

    private int currentPage = 1;
    private int pageSize = 10;
    private long count;
    private long maxPage;

    /** Records the number of rows the query has in all, and so the number of pages. */
    public void calculate(long count) {
        this.count = count;
        this.maxPage = pageSize <= 0 ? 1 : (count + pageSize - 1) / pageSize;
    }

    /** The index of the first row of this page. */
    public int getFirstResult() {
        return Math.max(currentPage - 1, 0) * pageSize;
    }
}
