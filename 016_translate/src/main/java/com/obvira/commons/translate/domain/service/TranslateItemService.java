package com.obvira.commons.translate.domain.service;

import com.goldgov.kduck.base.core.manager.Manager;
import com.obvira.commons.translate.domain.entity.TranslateItem;

/**
 * 国际化
 */
public interface TranslateItemService extends Manager<String, TranslateItem> {
	
}
