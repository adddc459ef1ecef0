/*
 * Business label service for translate items whose only change is pointing the inherited label
 * storage at the jc_translate_item_label table.
 */
package com.obvira.commons.translate.manager.application.label;

import cn.kduck.label.client.domain.serivce.impl.BusinessLabelServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 翻译条目标签Service实现
 */
@Service
public class TranslateItemLabelServiceImpl extends BusinessLabelServiceImpl {
    @Override
    protected String getTableName() {
        return "jc_translate_item_label";
    }
}
