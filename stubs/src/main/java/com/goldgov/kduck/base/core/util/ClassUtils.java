/*
 * Stand-in for the kduck framework's ClassUtils (com.goldgov.kduck.base.core.util), which no registry
 * serves: only the members this project calls, written from those callers.
 */
package com.goldgov.kduck.base.core.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ClassUtils {

    private ClassUtils() {
    }

    /** The fields declared by the class itself that carry the annotation, in declared order. */
    public static List<Field> getDeclaredFieldsWithAnnotation(Class<?> cls, Class<? extends Annotation> annotation) {
        List<Field> fields = new ArrayList<>();
        for (Field field : cls.getDeclaredFields()) {
            if (field.isAnnotationPresent(annotation)) {
                fields.add(field);
            }
        }
        return fields;
    }
}
