/*
 * Stand-in for the kduck bean copy helper: copies each property that the source can read and the
 * target can write under the same name. A value of another type goes through the mappers; a
 * value that no mapper takes is left out.
 */
package com.goldgov.kduck.base.core.util.beans;

import java.beans.PropertyDescriptor;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.core.convert.ConversionService;
import org.springframework.util.ClassUtils;

public final class BeanCopyUtils {

    private BeanCopyUtils() {
    }

    public static void copyProperties(Object source, Object target, ConversionService mappers) {
        BeanWrapper from = PropertyAccessorFactory.forBeanPropertyAccess(source);
        BeanWrapper to = PropertyAccessorFactory.forBeanPropertyAccess(target);
        for (PropertyDescriptor property : to.getPropertyDescriptors()) {
            String name = property.getName();
            if (!to.isWritableProperty(name) || !from.isReadableProperty(name)) {
                continue;
            }
            Object value = from.getPropertyValue(name);
            Class<?> targetType = property.getPropertyType();
            if (value == null) {
                if (!targetType.isPrimitive()) {
                    to.setPropertyValue(name, null);
                }
            } else if (ClassUtils.isAssignableValue(targetType, value)) {
                to.setPropertyValue(name, value);
            } else if (mappers.canConvert(value.getClass(), targetType)) {
                to.setPropertyValue(name, mappers.convert(value, targetType));
            }
        }
    }
}
