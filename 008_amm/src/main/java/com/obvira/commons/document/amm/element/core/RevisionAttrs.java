/*
 * Getter and setter contract for an element's revision metadata, implemented by BaseTask, so
 * callers can handle revision data without knowing the concrete task type.
 */
package com.obvira.commons.document.amm.element.core;

import java.util.List;

public interface RevisionAttrs {

    String getChg();

    void setChg(String chg);

    String getKey();

    void setKey(String key);

    String getRevDate();

    void setRevDate(String revDate);

    Boolean getDeleted();

    void setDeleted(Boolean deleted);

    List<Description> getChangeList();

    void setChangeList(List<Description> changeList);
}
