/*
 * Serializes a list of stored dictionary codes as one comma-joined string of their display labels,
 * looking the labels up in the fixed dictionary that TranslateItemConfig keeps under this
 * serializer's property name. getJsonSerializer creates a per-property instance, so property is
 * set before serialize runs.
 */
package com.obvira.commons.translate.manager.web.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.goldgov.framework.cp.core.config.BizConfig;
import com.goldgov.framework.cp.core.dto.OptionItem;
import com.goldgov.framework.cp.core.web.json.serialize.AbsOptionItemLabelSerializer;
import com.obvira.commons.translate.manager.config.TranslateItemConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class TranslateItemMultiFixDictSerializer extends AbsOptionItemLabelSerializer<List<String>> {

    public TranslateItemMultiFixDictSerializer() {
    }

    public TranslateItemMultiFixDictSerializer(String property) {
        this.property = property;
    }

    @Override
    public void serialize(List<String> values, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // Null or empty input is written as an empty JSON array rather than a string.
        if (values != null && !values.isEmpty()) {
            BizConfig bizConfig = TranslateItemConfig.INSTANCE;
            // property must name an entry in fixDictItems, otherwise optionItems is null here.
            List<OptionItem> optionItems = (List) bizConfig.fixDictItems().get(property);
            // Labels follow the dictionary's order, not the order of values, and values with no
            // matching option are dropped; for example, values [b, x] against options a, b yield
            // only b's label.
            List<OptionItem> labels =
                optionItems.stream().filter(item -> values.contains(item.getValue())).collect(Collectors.toList());
            // If no value matches any option, the raw codes are written instead, so [x, y] becomes
            // "x,y".
            if (labels.isEmpty()) {
                jsonGenerator.writeString(String.join(",", values));
            } else {
                jsonGenerator.writeString(String.join(",", labels.stream().map(item -> item.getLabel()).collect(Collectors.toList())));
            }
        } else {
            jsonGenerator.writeObject(new ArrayList<>());
        }
    }

    protected JsonSerializer<?> getJsonSerializer(String property) {
        return new TranslateItemMultiFixDictSerializer(property);
    }

}
