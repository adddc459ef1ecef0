/*
 * Fixed business configuration for translate items, read by the application service through
 * getConfig: biz code translateItem, no dynamic fields, no link or value objects, and no fixed
 * dictionary items.
 */
package com.obvira.commons.translate.manager.config;

import com.goldgov.framework.cp.core.config.BizConfig;
import com.goldgov.framework.cp.core.dto.OptionItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 翻译条目 配置文件
 */
public class TranslateItemConfig implements BizConfig<TranslateItemConfig> {
    /**
     * Shared instance; the private constructor prevents other instances from being created outside
     * the class.
     */
    public static final BizConfig INSTANCE = new TranslateItemConfig();

    private TranslateItemConfig() {
    }

    @Override
    public String bizCode() {
        return "translateItem";
    }

    @Override
    public boolean containsDynamicFields() {
        return false;
    }

    @Override
    public boolean containsLinkObject() {
        return false;
    }

    @Override
    public boolean containsValueObject() {
        return false;
    }

    @Override
    public Map<String, List<OptionItem>> fixDictItems() {
        // Each call returns a new, empty, mutable map.
        Map<String, List<OptionItem>> map = new HashMap<>();

        return map;
    }
}
