/*
 * Exposes the translation item endpoints under /m/translateItem by inheriting every handler from
 * TranslateItemGenController, adding only the URL prefix and Swagger tag and handing both
 * collaborators up to the parent.
 */
package com.obvira.commons.translate.manager.web;

import com.obvira.commons.translate.manager.application.TranslateItemAppService;
import com.obvira.commons.translate.manager.custom.converter.TranslateItemVoConverter;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "主数据-翻译条目")
@RequestMapping(value = "/m/translateItem")
public class TranslateItemController extends TranslateItemGenController {

    public TranslateItemController(TranslateItemAppService appService, TranslateItemVoConverter converter) {
        super(appService, converter);
    }

}
