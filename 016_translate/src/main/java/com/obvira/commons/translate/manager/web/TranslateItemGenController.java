/*
 * Implements the list, pre-save, save, delete and get HTTP handlers for translation items as thin
 * adapters. The converter turns request VOs into DTOs or queries, the application service does the
 * work, and results go back wrapped in JsonObject or JsonPageObject envelopes. The appService and
 * converter are fixed at construction and shared by all handlers. The class-level @Validated lets
 * Spring enforce the @Size and @NotBlank constraints placed on plain request parameters, not only
 * on request bodies.
 */
package com.obvira.commons.translate.manager.web;

import com.goldgov.framework.cp.core.web.MController;
import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.web.json.JsonObject;
import com.goldgov.kduck.web.json.JsonPageObject;
import com.obvira.commons.translate.domain.service.TranslateItemService;
import com.obvira.commons.translate.manager.application.TranslateItemAppService;
import com.obvira.commons.translate.manager.application.dto.TranslateItemDto;
import com.obvira.commons.translate.manager.application.query.TranslateItemQuery;
import com.obvira.commons.translate.manager.custom.converter.TranslateItemVoConverter;
import com.obvira.commons.translate.manager.web.vo.ListTranslateItemRequest;
import com.obvira.commons.translate.manager.web.vo.SaveTranslateItemRequest;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Validated
public class TranslateItemGenController implements MController {

    private final TranslateItemAppService appService;

    @Autowired
    private TranslateItemService domainService;

    private final TranslateItemVoConverter converter;

    /**
     * The fields are private, so subclasses such as TranslateItemController supply both
     * collaborators through this constructor and read them back through the getters below.
     */
    public TranslateItemGenController(TranslateItemAppService appService, TranslateItemVoConverter converter) {
        this.appService = appService;
        this.converter = converter;
    }

    @GetMapping(value = "/list")
    @ApiOperation(value = "01-查询翻译条目列表")
    public JsonPageObject list(Page page, ListTranslateItemRequest listRequest) {
        // The same Page instance goes to appService.list and then into JsonPageObject, so any
        // paging details the service sets on it are returned together with the converted rows.
        TranslateItemQuery query = converter.toQuery(listRequest);
        List<TranslateItemDto> resultList = appService.list(query, page);
        return new JsonPageObject(page, converter.toListResponse(resultList));
    }

    @GetMapping(value = "/preSave")
    @ApiOperation(value = "02-预新增翻译条目")
    public JsonObject preSave() {
        // Returns whatever defaults the service prepares for a new item, without passing them
        // through the converter.
        return new JsonObject(appService.preSave());
    }

    /**
     * The body is validated before conversion, and the cast assumes appService.save returns a
     * TranslateItemDto; that saved DTO is returned as is, unlike list and get, which map results
     * through the converter.
     */
    @PostMapping(value = "/save")
    @ApiOperation(value = "03-保存/更新翻译条目")
    public JsonObject save(@RequestBody @Validated SaveTranslateItemRequest saveRequest) {
        // 统一转换
        TranslateItemDto dto = converter.toDto(saveRequest);
        // 新增或更新
        TranslateItemDto result = (TranslateItemDto) appService.save(dto);
        // 返回结果
        return new JsonObject(result);
    }

    @DeleteMapping(value = "/remove")
    @ApiOperation(value = "04-删除翻译条目")
    public JsonObject remove(@RequestParam(name = "ids") @Size(min = 1) String[] ids) {
        appService.remove(ids);
        return JsonObject.SUCCESS;
    }

    @GetMapping(value = "/get")
    @ApiOperation(value = "05-查询翻译条目详细信息")
    public JsonObject getById(@RequestParam(name = "id") @NotBlank String id) {
        TranslateItemDto dto = (TranslateItemDto) appService.getById(id);
        return new JsonObject(converter.toGetResponse(dto));
    }

    public TranslateItemAppService getAppService() {
        return appService;
    }

    public TranslateItemVoConverter getConverter() {
        return converter;
    }

}
