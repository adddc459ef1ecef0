/*
 * Talks to the translation service over HTTP at the configured server URL. execute posts the items
 * together with the callback URL and the headers the service must send back, and returns the
 * response body as a string. getTranslated fetches the stored result for a uid. Both throw
 * TranslateError when the status is not 2xx.
 */
package com.obvira.commons.translate.client;

import com.obvira.commons.translate.client.config.TranslateProperties;
import com.obvira.commons.translate.client.model.TranslateRequestParam;
import com.obvira.commons.translate.client.model.TranslateResponseResult;
import com.obvira.commons.translate.core.TranslateItem;
import com.obvira.commons.translate.core.exception.TranslateError;

import java.net.URI;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.web.client.RestTemplate;

@Component
public class TranslateClient {

    private static final Logger log = LoggerFactory.getLogger(TranslateClient.class);

    @Autowired
    private TranslateProperties properties;

    @Autowired
    private RestTemplate restTemplate;
    /**
     * 准备要翻译的条目执行翻译操作
     * @param items
     */
    public <T extends TranslateItem> String execute(List<T> items) {
        TranslateRequestParam request = new TranslateRequestParam();
        request.setItems(items);
        request.setCallbackUrl(properties.getCallbackUrl());
        // TranslateCallbackServlet demands these same header values on the callback, so both read
        // them from TranslateProperties.
        request.setHeaders(properties.getHeaders());
        //发起请求
        RequestEntity<TranslateRequestParam> requestEntity = RequestEntity.post(
            URI.create(properties.getServerUrl()+"/translate"))
            .contentType(MediaType.APPLICATION_JSON_UTF8)
            .accept(MediaType.APPLICATION_JSON)
            .body(request);
        ResponseEntity<String> response = restTemplate.exchange(requestEntity, String.class);
        // With RestTemplate's default error handler, 4xx and 5xx answers throw inside exchange, so
        // this check sees only the remaining non-2xx codes.
        if (response.getStatusCode().is2xxSuccessful()) {
            return response.getBody();
        }
        throw new TranslateError("翻译服务异常");
    }

    public TranslateResponseResult getTranslated(String uid) {
        // The uid becomes the last path segment, as serverUrl + "/translate/" + uid.
        Assert.notNull(uid, "uid不能为空");
        ResponseEntity<TranslateResponseResult> responseEntity = restTemplate
            .getForEntity(String
                .format("%s/translate/%s", properties.getServerUrl(), uid),
                TranslateResponseResult.class);
        if (responseEntity.getStatusCode().is2xxSuccessful()) {
            return responseEntity.getBody();
        }
        throw new TranslateError("翻译服务异常");
    }

}
