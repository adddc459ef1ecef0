/*
 * Request body sent by TranslateClient.execute. It carries the items to translate, the URL the
 * service should post results to, and the headers it must echo back on that post.
 */
package com.obvira.commons.translate.client.model;

import com.obvira.commons.translate.core.TranslateItem;

import java.util.List;
import java.util.Map;

/**
 * 翻译请求参数
 *
 */
public class TranslateRequestParam<T extends TranslateItem> {

    private String callbackUrl;

    /**
     * Name-value pairs that TranslateCallbackServlet checks on the callback request.
     */
    private Map<String, String> headers;

    private List<T> items;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * The setters return this, so calls can be chained.
     */
    public TranslateRequestParam setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
        return this;
    }

    public List<T> getItems() {
        return items;
    }

    public TranslateRequestParam setItems(List<T> items) {
        this.items = items;
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public TranslateRequestParam<T> setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }
}
