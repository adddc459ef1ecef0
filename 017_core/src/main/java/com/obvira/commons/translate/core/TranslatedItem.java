/*
 * Contract for an item whose reference is paired with texts keyed by language code.
 */
package com.obvira.commons.translate.core;

import java.util.Map;

public interface TranslatedItem {
    public String getRef();

    public void setRef(String ref);

    public Map<String, String> getContent();

    public void setContent(Map<String, String> content);
}
