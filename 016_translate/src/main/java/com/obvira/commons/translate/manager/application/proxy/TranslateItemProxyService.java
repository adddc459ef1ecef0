/*
 * Remote-facing interface, registered under the service name translateItemProxyService, that
 * exposes lookup of translate items by an array of ids; its annotations record the module,
 * operation and parameter descriptions.
 */
package com.obvira.commons.translate.manager.application.proxy;

import cn.kduck.servicedoc.annotations.ProxyField;
import cn.kduck.servicedoc.annotations.ProxyOperation;
import cn.kduck.servicedoc.annotations.ProxyParam;
import cn.kduck.servicedoc.annotations.ProxyServcieNotes;

import com.goldgov.kduck.remote.annotation.ProxyService;
import com.obvira.commons.translate.manager.application.dto.TranslateItemDto;

import java.util.List;

/**
 * 翻译条目对外服务接口
 */
@ProxyService(serviceName = "translateItemProxyService")
@ProxyServcieNotes(moduleCode = "translateItemProxyService",moduleName = "翻译条目对外服务接口")
public interface TranslateItemProxyService {

	@ProxyOperation("根据id数组查询翻译条目")
	@ProxyParam(value = {@ProxyField(name = "ids", description = "翻译条目Id数组", type = String[].class)})
	List<TranslateItemDto> listByIds(String[] ids);
}
