/*
 * Stand-in for the cp base of serializers that write option labels instead of codes: each use on a
 * property gets its own serializer holding that property's name, which keys the options.
 */
package com.goldgov.framework.cp.core.web.json.serialize;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;

public abstract class AbsOptionItemLabelSerializer<T> extends JsonSerializer<T> implements ContextualSerializer {

    protected String property;

    protected abstract JsonSerializer<?> getJsonSerializer(String property);

    @Override
    public JsonSerializer<?> createContextual(SerializerProvider provider, BeanProperty beanProperty) {
        return beanProperty == null ? this : getJsonSerializer(beanProperty.getName());
    }
}
