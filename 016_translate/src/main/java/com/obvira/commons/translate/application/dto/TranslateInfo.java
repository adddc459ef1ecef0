/*
 * Holds one piece of original content together with its TranslateResult. Instances are made either
 * by setters or through get, which hands a fresh builder to the caller's consumer and returns what
 * it built. The builder sets only the content, so the result is always attached later with
 * setResult.
 */
package com.obvira.commons.translate.application.dto;

import java.util.function.Consumer;

/**
 * @description: 翻译信息
 */
public  class TranslateInfo {
    /**
     * 原始内容
     */
    private String originContent;
    /**
     * 翻译结果
     */
    private TranslateResult result;

    /**
     * Derived from String.hashCode of the content, so it throws NullPointerException while
     * originContent is unset; for example content "a" gives "97".
     */
    public String getContentHashCode() {
        return String.valueOf(originContent.hashCode());
    }


    /**
     * 通过构建器创建翻译信息
     *
     * @param translateInfoBuilderConsumer 翻译信息构建器
     * @return 翻译信息
     */
    public static TranslateInfo get(Consumer<TranslateInfoBuilder> translateInfoBuilderConsumer) {
        TranslateInfoBuilder builder = TranslateInfoBuilder.builder();
        // The consumer configures the builder before build is called, so anything it sets is
        // already in place on the returned object.
        translateInfoBuilderConsumer.accept(builder);
        return builder.build();
    }


    public String getOriginContent() {
        return originContent;
    }

    public TranslateResult getResult() {
        return result;
    }

    public void setOriginContent(String originContent) {
        this.originContent = originContent;
    }

    public void setResult(TranslateResult result) {
        this.result = result;
    }

    /**
     * 翻译信息生成器
     */
    public static class TranslateInfoBuilder {
        private TranslateInfo translateInfo;

        private TranslateInfoBuilder(TranslateInfo translateInfo) {
            this.translateInfo = translateInfo;
        }

        /**
         * 创建构造器
         *
         * @return 翻译信息构造器
         */
        public static TranslateInfoBuilder builder() {
            return new TranslateInfoBuilder(new TranslateInfo());
        }


        public TranslateInfoBuilder originContent(String content) {
            translateInfo.setOriginContent(content);
            return this;
        }

        /**
         * Returns the same instance the builder has been filling, not a copy, so later builder
         * calls still change the returned object.
         */
        public TranslateInfo build() {
            return translateInfo;
        }
    }
}
