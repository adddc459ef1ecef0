/*
 * Mutable result object carrying the original text, its English and Chinese forms and a status
 * string. Every setter returns this so values can be chained after getInstance, as itemToInfo
 * does.
 */
package com.obvira.commons.translate.application.dto;

/**
 * @description: 翻译结果
 */
public  class TranslateResult {
    /**
     * 原始内容
     */
    private String origin;
    /**
     * 英文内容
     */
    private String en;
    /**
     * 中文内容
     */
    private String zh;
    /**
     * 翻译状态
     */
    private String status;

    /**
     * Only origin is set here; en, zh and status stay null until their setters run.
     */
    public TranslateResult(String origin) {
        this.origin = origin;
    }

    public static TranslateResult getInstance(String origin) {
        return new TranslateResult(origin);
    }

    public TranslateResult setOrigin(String origin) {
        this.origin = origin;
        return this;
    }

    public TranslateResult setEn(String en) {
        this.en = en;
        return this;
    }

    public TranslateResult setZh(String zh) {
        this.zh = zh;
        return this;
    }

    public TranslateResult setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getOrigin() {
        return origin;
    }

    public String getEn() {
        return en;
    }

    public String getZh() {
        return zh;
    }

    public String getStatus() {
        return status;
    }
}
