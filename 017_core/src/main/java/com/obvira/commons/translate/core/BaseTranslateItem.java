package com.obvira.commons.translate.core;

/**
 * One text sent to the translation server: its ref (the hash the answer comes back under) and
 * its content.
 */
public class BaseTranslateItem implements TranslateItem {
    private String ref;
    private String content;

    public BaseTranslateItem() {
    }

    public BaseTranslateItem(String ref, String content) {
        this.ref = ref;
        this.content = content;
    }

    @Override
    public String getRef() {
        return this.ref;
    }

    @Override
    public void setRef(String ref) {
        this.ref = ref;
    }

    @Override
    public String getContent() {
        return this.content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }
}
