/*
 * Stand-in for the cp business configuration: the business code, which optional parts the
 * business object has, and its fixed dictionaries (dictionary code to options).
 */
package com.goldgov.framework.cp.core.config;

import com.goldgov.framework.cp.core.dto.OptionItem;

import java.util.List;
import java.util.Map;

public interface BizConfig<T> {

    String bizCode();

    boolean containsDynamicFields();

    boolean containsLinkObject();

    boolean containsValueObject();

    Map<String, List<OptionItem>> fixDictItems();
}
