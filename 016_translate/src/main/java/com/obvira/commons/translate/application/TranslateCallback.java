package com.obvira.commons.translate.application;

import com.obvira.commons.translate.application.dto.TranslateResult;

import java.util.List;

/**
 * @description: 翻译回调
 */
public interface TranslateCallback {

    /**
     * 执行翻译回调
     *
     * @param translatedResult 翻译结果列表
     */
    void execute(List<TranslateResult> translatedResult);
}
