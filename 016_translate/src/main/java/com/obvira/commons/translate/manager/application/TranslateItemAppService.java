package com.obvira.commons.translate.manager.application;

import com.goldgov.framework.cp.core.application.ApplicationService;
import com.obvira.commons.translate.manager.application.dto.TranslateItemDto;
import com.obvira.commons.translate.manager.application.proxy.TranslateItemProxyService;
import com.obvira.commons.translate.manager.application.query.TranslateItemQuery;

/**
 * 国际化
 */
public interface TranslateItemAppService extends TranslateItemProxyService, ApplicationService<TranslateItemDto, TranslateItemQuery>{
	
}
