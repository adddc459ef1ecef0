/*
 * Holds a reference plus a mutable map from language code to text, with shortcut getters that read
 * its "en" and "zh" entries.
 */
package com.obvira.commons.translate.core;

import java.util.HashMap;
import java.util.Map;

public class BaseTranslatedItem implements TranslatedItem {
    private String               ref;
    private Map<String, String>  content = new HashMap<>();

    @Override
    public String getRef() {
        return this.ref;
    }

    @Override
    public void setRef(String ref) {
        this.ref = ref;
    }

    @Override
    public Map<String, String> getContent() {
        return this.content;
    }

    @Override
    public void setContent(Map<String, String> content) {
        this.content = content;
    }

    public String getEn() {
        // A null map, possible only after setContent(null), yields an empty string, but a map
        // lacking the key yields null.
        return this.content == null ? "" : this.content.get("en");
    }

    public String getZh() {
        return this.content == null ? "" : this.content.get("zh");
    }

}
