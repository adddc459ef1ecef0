package com.obvira.commons.translate.constant;

/**
 * 存储翻译业务常量。
 */
public final class TranslateConstants {
    /**
     * 待翻译的状态标识
     */
    public static final String STATUS_WAITING = "waiting";
    /**
     * 已翻译状态
     */
    public static final String STATUS_TRANSLATED = "translated";
    /**
     * 翻译内容已确认状态
     */
    public static final String STATUS_CONFIRMED = "confirmed";

}
