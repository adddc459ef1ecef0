/*
 * Stand-in for the kduck framework's JsonPageObject, which no registry serves: the JSON envelope of
 * one page of rows, with the page asked for and the row count.
 */
package com.goldgov.kduck.web.json;

import com.goldgov.kduck.service.Page;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class JsonPageObject extends JsonObject {

    private int currentPage;
    private int pageSize;
    private long count;
    private long maxPage;

    public JsonPageObject(Page page) {
        this(page, null);
    }

    public JsonPageObject(Page page, List<?> data) {
        super(data);
        if (page != null) {
            this.currentPage = page.getCurrentPage();
            this.pageSize = page.getPageSize();
            this.count = page.getCount();
            this.maxPage = page.getMaxPage();
        }
    }
}
