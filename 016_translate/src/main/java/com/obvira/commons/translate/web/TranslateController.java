/*
 * Exposes two translation endpoints under /translate. The v1 endpoint splits the posted query into
 * lines and hands them to the service's batch translation with a callback. It then polls once per
 * second until that callback fires, and returns the joined English or Chinese results. The waiting
 * endpoint asks the service to process pending items up to a limit and answers success at once.
 */
package com.obvira.commons.translate.web;

import com.goldgov.kduck.web.json.JsonObject;
import com.obvira.commons.translate.application.TranslateAppService;
import com.obvira.commons.translate.application.dto.TranslateResult;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "翻译")
@RestController
@RequestMapping("/translate")
public class TranslateController {

    private final TranslateAppService translateAppService;

    public TranslateController(TranslateAppService translateAppService) {
        this.translateAppService = translateAppService;
    }

    @ApiOperation("v1")
    @PostMapping("v1")
    public JsonObject translate(@RequestBody TranslateRequest request) throws InterruptedException {
        String to = request.getTo();
        String queryString = request.getQuery();
        // Results are rejoined with a newline, so the output keeps the input's line order. A CRLF
        // input leaves a trailing carriage return on each line.
        String[] lines = queryString.split("\n");

        AtomicReference<String> result = new AtomicReference<>("");
        AtomicBoolean waiting = new AtomicBoolean(true);
        translateAppService.batchTranslate(Arrays.asList(lines), results -> {
            // Any target other than "en" (case-insensitive) gives Chinese, so "EN" returns English
            // while "fr" or a null target returns Chinese.
            if ("en".equalsIgnoreCase(to)) {
                result.set(results.stream().map(TranslateResult::getEn).collect(Collectors.joining("\n")));
            } else {
                result.set(results.stream().map(TranslateResult::getZh).collect(Collectors.joining("\n")));
            }
            waiting.set(false);
        });

        // The loop exits only after the callback clears the flag, so a reply can arrive up to a
        // second after translation ends.
        while (waiting.get()) {
            TimeUnit.SECONDS.sleep(1L);    // 卑微的同步方法
        }

        return new JsonObject(result.get());
    }

    @ApiOperation("翻译待翻译的数据")
    @PostMapping("/v1/waiting")
    public JsonObject translate(int limit) {
        translateAppService.translateWaitingItems(limit);
        return JsonObject.SUCCESS;
    }
}
