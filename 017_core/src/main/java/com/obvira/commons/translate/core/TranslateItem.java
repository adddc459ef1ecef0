/*
 * Contract for an item pairing a reference with one plain content string.
 */
package com.obvira.commons.translate.core;

public interface TranslateItem {
    public String getRef();

    public void setRef(String ref);

    public String getContent();

    public void setContent(String content);

}
