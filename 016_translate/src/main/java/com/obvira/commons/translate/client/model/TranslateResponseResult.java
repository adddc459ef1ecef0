/*
 * Result of a translation job, as posted to the callback servlet or fetched by
 * TranslateClient.getTranslated.
 */
package com.obvira.commons.translate.client.model;

import com.obvira.commons.translate.core.BaseTranslatedItem;

import java.util.List;

/**
 * 翻译服务响应结果结构
 *
 */
public class TranslateResponseResult {

    /**
     * Job identifier; the callback handler passes it to its observers once the rows are updated.
     */
    private String uid;

    /**
     * Each item's ref is matched against TranslateItem.originHashCode.
     */
    private List<BaseTranslatedItem> translated;

    public String getUid() {
        return uid;
    }

    public TranslateResponseResult setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public List<BaseTranslatedItem> getTranslated() {
        return translated;
    }

    public TranslateResponseResult setTranslated(
        List<BaseTranslatedItem> translated) {
        this.translated = translated;
        return this;
    }

}
