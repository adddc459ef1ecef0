/*
 * Stand-in for the cp tag helper: between a view object's dynamic fields and business labels.
 */
package com.goldgov.framework.cp.core.util;

import cn.kduck.label.client.domain.entity.BusinessLabel;

import com.goldgov.framework.cp.core.dto.DynamicFields;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

public final class TagBuildUtils {

    private TagBuildUtils() {
    }

    /**
     * The label filters of a query view object: one per dynamic field with a value; none when the
     * view object has no dynamic fields.
     */
    public static List<BusinessLabel> buildQuery(Object vo) {
        BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(vo);
        if (!wrapper.isReadableProperty("dynamicFields") || !(wrapper.getPropertyValue("dynamicFields") instanceof DynamicFields)) {
            return Collections.emptyList();
        }
        DynamicFields dynamicFields = (DynamicFields) wrapper.getPropertyValue("dynamicFields");
        return dynamicFields.entrySet().stream()
            .filter(field -> field.getValue() != null && !String.valueOf(field.getValue()).isEmpty())
            .map(field -> new BusinessLabel(null, field.getKey(), String.valueOf(field.getValue())))
            .collect(Collectors.toList());
    }

    /**
     * Writes each dynamic field onto the view object's property of the same name, where it has one.
     */
    public static void reverse(Object vo, DynamicFields dynamicFields) {
        if (dynamicFields == null) {
            return;
        }
        BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(vo);
        dynamicFields.forEach((name, value) -> {
            if (wrapper.isWritableProperty(name)) {
                wrapper.setPropertyValue(name, value);
            }
        });
    }
}
