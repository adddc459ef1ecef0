/*
 * REST endpoints under /form/definition for listing, fetching, editing, versioning and publishing
 * form definitions. Every handler passes its arguments to FormDefinitionProxy and wraps the result
 * in a JsonObject, in a JsonPageObject for the paged list, or returns JsonObject.SUCCESS for
 * operations without a result.
 */
package com.obvira.commons.bpm.definition.web;

import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.web.json.JsonObject;
import com.goldgov.kduck.web.json.JsonPageObject;
import com.obvira.commons.bpm.definition.web.proxy.FormDefinitionProxy;
import com.obvira.commons.bpm.definition.web.vo.FormListRequest;
import com.obvira.commons.bpm.definition.web.vo.FormSaveFormContentRequest;
import com.obvira.commons.bpm.definition.web.vo.FormSaveRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "表单定义")
@RestController
@RequestMapping("/form/definition")
public class FormDefinitionController {

    private static final Logger log = LoggerFactory.getLogger(FormDefinitionController.class);

    @Autowired
    private FormDefinitionProxy formDefinitionProxy;

    @GetMapping("/list")
    @ApiOperation("查询表单定义列表")
    public JsonObject listDefinition(FormListRequest formListRequest, Page page) {
        // Same paging pattern as the process list: rows from the proxy wrapped with the request's
        // Page.
        return new JsonPageObject(page, formDefinitionProxy.listDefinition(formListRequest,page));
    }

    @GetMapping("/get")
    @ApiOperation("根据id查询表单定义")
    public JsonObject getDefinition(String id) {
        return new JsonObject(formDefinitionProxy.getDefinition(id));
    }

    @GetMapping("/getByCode")
    @ApiOperation("根据表单编码查询生效的表单定义")
    public JsonObject getEffectiveDefinitionByCode(String code) {
        // Looks up by form code rather than id; which version counts as effective is decided by
        // the proxy.
        return new JsonObject(formDefinitionProxy.getEffectiveDefinitionByCode(code));
    }

    @GetMapping("/history")
    @ApiOperation("查询历史表单定义")
    public JsonObject getHistoric(String id, Boolean includeLatestVersion) {
        // A missing flag means the latest version is listed with the history.
        if (includeLatestVersion == null) {
            includeLatestVersion = true;
        }
        return new JsonObject(formDefinitionProxy.getHistoric(id, includeLatestVersion));
    }

    @PostMapping("/create")
    @ApiOperation("创建表单定义")
    public JsonObject createDefinition(@RequestBody FormSaveRequest formSaveRequest) {
        return new JsonObject(formDefinitionProxy.createDefinition(formSaveRequest));
    }

    @PutMapping("/update")
    @ApiOperation("修改表单定义")
    public JsonObject updateDefinition(@RequestBody FormSaveRequest formSaveRequest) {
        // Returns only SUCCESS; any failure from the proxy propagates out of this method as an
        // exception instead of a JSON result.
        formDefinitionProxy.updateDefinition(formSaveRequest);
        return JsonObject.SUCCESS;
    }

    @DeleteMapping("/remove")
    @ApiOperation("删除表单定义")
    public JsonObject removeDefinition(String id) {
        formDefinitionProxy.removeDefinition(id);
        return JsonObject.SUCCESS;
    }

    @PostMapping("/setBpmProperties")
    @ApiOperation("设置表单配置")
    public JsonObject setBpmProperties(@RequestBody FormSaveFormContentRequest formSaveFormContentRequest) {
        formDefinitionProxy.setBpmProperties(formSaveFormContentRequest);
        return JsonObject.SUCCESS;
    }

    @PutMapping("/publish")
    @ApiOperation("发布表单定义，包括新表单的发布和新版本表单的发布")
    public JsonObject publishDefinition(String id) {
        formDefinitionProxy.publishDefinition(id);
        return JsonObject.SUCCESS;
    }

    @PutMapping("/newVersion")
    @ApiOperation("创建新的表单定义版本")
    public JsonObject newVersion(String id, String versionComment) {
        return new JsonObject(formDefinitionProxy.newVersion(id, versionComment));
    }
}
