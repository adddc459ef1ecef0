/*
 * Stand-in for the cp serializer that writes the dictionary names of a property's codes (a code or
 * a collection of codes), joined by commas. The dictionary is the one named by the property's
 * {@link Dictionary}; a code the dictionary does not hold is written as it is.
 */
package com.goldgov.framework.cp.core.web.json.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.goldgov.framework.cp.core.annotation.Dictionary;
import com.goldgov.kduck.proxy.dict.DictionaryItemService;
import com.goldgov.kduck.utils.SpringBeanUtils;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

public class DictTitleSerializer extends JsonSerializer<Object> implements ContextualSerializer {

    private final String dictCode;

    public DictTitleSerializer() {
        this(null);
    }

    public DictTitleSerializer(String dictCode) {
        this.dictCode = dictCode;
    }

    @Override
    public JsonSerializer<?> createContextual(SerializerProvider provider, BeanProperty property) {
        Dictionary dictionary = property == null ? null : property.getAnnotation(Dictionary.class);
        return dictionary == null ? this : new DictTitleSerializer(dictionary.dictCode());
    }

    @Override
    public void serialize(Object value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        Collection<?> codes = value instanceof Collection ? (Collection<?>) value : Collections.singleton(value);
        DictionaryItemService dictionary = SpringBeanUtils.getBean(DictionaryItemService.class);
        generator.writeString(codes.stream().map(String::valueOf).map(code -> {
            String name = dictCode == null ? null : dictionary.getItemName(dictCode, code);
            return name == null ? code : name;
        }).collect(Collectors.joining(",")));
    }
}
