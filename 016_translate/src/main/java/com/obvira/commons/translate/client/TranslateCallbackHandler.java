/*
 * Receives a parsed translation result from the callback servlet.
 */
package com.obvira.commons.translate.client;

import com.obvira.commons.translate.client.model.TranslateResponseResult;

/**
 * 翻译回调处理接口
 *
 */
public interface TranslateCallbackHandler {

    void callback(TranslateResponseResult result);
}
