package com.obvira.commons.translate.client.config;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 翻译服务配置 (settings under "translate"): the translation server's address, the address it
 * calls back with the translations, the path the callback servlet is mounted at, and the headers
 * the server sends back with the callback.
 */
@Data
@ConfigurationProperties(prefix = "translate")
public class TranslateProperties {

    private String serverUrl;

    private String callbackUrl;

    private String callbackPath;

    private Map<String, String> headers = new HashMap<>();
}
