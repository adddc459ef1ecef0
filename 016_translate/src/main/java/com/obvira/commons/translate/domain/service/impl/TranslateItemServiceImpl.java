package com.obvira.commons.translate.domain.service.impl;

import com.goldgov.kduck.base.core.manager.impl.BaseManager;
import com.obvira.commons.translate.domain.entity.TranslateItem;
import com.obvira.commons.translate.domain.service.TranslateItemService;

import org.springframework.stereotype.Service;

/**
 * 国际化
 */
@Service
public class TranslateItemServiceImpl extends BaseManager<String, TranslateItem> implements TranslateItemService{

}
