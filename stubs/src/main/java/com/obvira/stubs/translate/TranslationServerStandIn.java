/*
 * Stand-in for the outside translation server that TranslateClient (016_translate) calls. It is
 * served by this same application under /stub/translation-server, so it starts with the service;
 * the setting translate.server-url points at it. POST {server}/translate takes
 * {callbackUrl, headers, items: [{ref, content}]}, answers a new batch uid as plain text, and then
 * posts {uid, translated: [{ref, content: {en, zh}}]} to the callback URL with the given headers.
 * A machine translator is not rebuilt: a text holding Chinese characters is its own zh and gets
 * "(en) " + text as en; any other text is its own en and gets "(中文) " + text as zh.
 */
package com.obvira.stubs.translate;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@RestController
@RequestMapping("/stub/translation-server")
public class TranslationServerStandIn {

    private static final Logger log = LoggerFactory.getLogger(TranslationServerStandIn.class);

    private final RestTemplate restTemplate = new RestTemplate();

    @PostMapping("/translate")
    public String translate(@RequestBody JsonNode request) {
        String uid = UUID.randomUUID().toString();
        List<Map<String, Object>> translated = new ArrayList<>();
        for (JsonNode item : request.path("items")) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("ref", item.path("ref").asText());
            answer.put("content", translate(item.path("content").asText()));
            translated.add(answer);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("uid", uid);
        result.put("translated", translated);

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        request.path("headers").fields().forEachRemaining(header -> headers.add(header.getKey(), header.getValue().asText()));
        String callbackUrl = request.path("callbackUrl").asText();
        CompletableFuture.runAsync(() -> restTemplate.postForEntity(callbackUrl, new HttpEntity<>(result, headers), String.class))
            .exceptionally(e -> {
                log.error("translation callback to {} failed", callbackUrl, e);
                return null;
            });
        return uid;
    }

    static Map<String, String> translate(String text) {
        Map<String, String> content = new LinkedHashMap<>();
        boolean chinese = text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
        content.put("en", chinese ? "(en) " + text : text);
        content.put("zh", chinese ? text : "(中文) " + text);
        return content;
    }
}
