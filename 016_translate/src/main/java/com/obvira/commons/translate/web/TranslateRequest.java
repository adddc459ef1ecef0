package com.obvira.commons.translate.web;

import lombok.Data;

/**
 * 翻译请求: the text to translate (lines separated by "\n") and the target language ("en", else
 * Chinese).
 */
@Data
public class TranslateRequest {

    private String query;

    private String to;
}
