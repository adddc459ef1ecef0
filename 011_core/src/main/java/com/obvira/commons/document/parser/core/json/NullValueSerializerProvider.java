/*
 * A Jackson serializer provider that writes an empty string in place of null for bean properties
 * whose declared type is a registered type or a subtype of one. All other nulls get the default
 * handling. withNullTypes returns a new provider and leaves the current one unchanged. copy and
 * createInstance pass the type set on, so the per-call instances Jackson creates keep the same
 * rules.
 */
package com.obvira.commons.document.parser.core.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.DefaultSerializerProvider;
import com.fasterxml.jackson.databind.ser.SerializerFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 序列化时将指定类型的null属性写为空字符串 ""，读取时由 ACCEPT_EMPTY_STRING_AS_NULL_OBJECT 还原为 null
 */
public class NullValueSerializerProvider extends DefaultSerializerProvider {

    /**
     * One stateless instance is shared by all providers; it ignores the value because it is only
     * returned as the serializer for nulls.
     */
    private static final JsonSerializer<Object> EMPTY_VALUE = new JsonSerializer<Object>() {
        @Override
        public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            gen.writeString("");
        }
    };

    private final Set<Class<?>> nullTypes;

    public NullValueSerializerProvider() {
        this.nullTypes = new HashSet<>();
    }

    /**
     * Receives a fully built set and keeps it as is; callers pass either a fresh set or the
     * source's own set.
     */
    protected NullValueSerializerProvider(NullValueSerializerProvider src, Set<Class<?>> nullTypes) {
        super(src);
        this.nullTypes = nullTypes;
    }

    /**
     * Used by createInstance, which Jackson calls for each serialization; the type set is shared
     * with the source, not copied.
     */
    protected NullValueSerializerProvider(NullValueSerializerProvider src, SerializationConfig config, SerializerFactory factory) {
        super(src, config, factory);
        this.nullTypes = src.nullTypes;
    }

    public NullValueSerializerProvider withNullTypes(Class<?>... types) {
        // A new set is built, so the receiver's set is never modified and providers already in use
        // keep their rules.
        Set<Class<?>> all = new HashSet<>(nullTypes);
        all.addAll(Arrays.asList(types));
        return new NullValueSerializerProvider(this, all);
    }

    @Override
    public DefaultSerializerProvider copy() {
        return new NullValueSerializerProvider(this, nullTypes);
    }

    @Override
    public NullValueSerializerProvider createInstance(SerializationConfig config, SerializerFactory factory) {
        return new NullValueSerializerProvider(this, config, factory);
    }

    @Override
    public JsonSerializer<Object> findNullValueSerializer(BeanProperty property) throws JsonMappingException {
        // Calls without a property, such as a null root value, get the default handling. The check
        // uses the property's declared raw class, so registering CharSequence.class also covers a
        // null String field.
        if (property != null && nullTypes.stream().anyMatch(type -> type.isAssignableFrom(property.getType().getRawClass()))) {
            return EMPTY_VALUE;
        }
        return super.findNullValueSerializer(property);
    }
}
