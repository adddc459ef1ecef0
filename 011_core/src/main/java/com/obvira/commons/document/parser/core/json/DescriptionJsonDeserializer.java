/*
 * Turns a JSON object into a Description by reading its fields one at a time: props becomes a
 * string-keyed map, revised an Integer, and uid, en, zh, origin and status plain strings.
 * Subclasses supply customForPost, which receives the filled Description last, and its return
 * value is the deserializer's result.
 */
package com.obvira.commons.document.parser.core.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonTokenId;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.std.NumberDeserializers;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.deser.std.StringDeserializer;
import com.fasterxml.jackson.databind.type.MapType;
import com.obvira.commons.document.parser.core.element.core.Description;

import java.io.IOException;
import java.util.HashMap;

public abstract class DescriptionJsonDeserializer extends StdDeserializer<Description> {
    /**
     * One StringDeserializer instance is reused for every field that is neither props nor revised.
     */
    private StringDeserializer stringDeserializer = new StringDeserializer();

    public DescriptionJsonDeserializer() {
        super(Description.class);
    }

    /**
     * 反序列化完成后对结果进行自定义处理
     */
    public abstract Description customForPost(Description description);

    @Override
    public Description deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // Steps past an object start token, then reads fields when the parser sits on a field name.
        // Otherwise no field is read, and an empty Description goes straight to customForPost.
        Description description = new Description();
        // Registers the new Description as the parser's current value before any field is read, so
        // deserializers called for nested values can reach it through the parser.
        p.setCurrentValue(description);
        if (p.hasTokenId(JsonTokenId.ID_START_OBJECT)) {
            p.nextToken();
        }
        if (p.hasTokenId(JsonTokenId.ID_FIELD_NAME)) {
            String propName = p.getCurrentName();
            do {
                p.nextToken();
                // A null value skips the field: continue jumps to the loop condition, which
                // fetches the next field name, so no setter is called for that field.
                if (JsonToken.VALUE_NULL.equals(p.getCurrentToken())) {
                    continue;
                }
                if ("props".equals(propName)) {
                    // props is read through the context's deserializer for HashMap<String,Object>,
                    // and a result that is not a HashMap is dropped.
                    MapType mapType = ctxt.getTypeFactory().constructMapType(HashMap.class, String.class, Object.class);
                    JsonDeserializer<Object> mapDeserializer = ctxt.findContextualValueDeserializer(mapType, null);
                    Object object = mapDeserializer.deserialize(p, ctxt);
                    if (object instanceof HashMap) {
                        description.setProps((HashMap) object);
                    }
                } else if ("revised".equals(propName)) {
                    // revised goes through Jackson's Integer deserializer, so a JSON number such
                    // as 3 becomes Integer 3.
                    Integer revised = (Integer) NumberDeserializers.find(Integer.class, Integer.class.getName()).deserialize(p, ctxt);
                    description.setRevised(revised);
                } else {
                    // Every other name, known or not, has its value read as a string so the parser
                    // moves past it, and names outside the switch discard that value.
                    String value = stringDeserializer.deserialize(p, ctxt);
                    switch (propName) {
                        case "uid":
                            description.setUid(value);
                            break;
                        case "en":
                            description.setEn(value);
                            break;
                        case "zh":
                            description.setZh(value);
                            break;
                        case "origin":
                            description.setOrigin(value);
                            break;
                        case "status":
                            description.setStatus(value);
                            break;
                        default:
                            break;
                    }
                }
            } while ((propName = p.nextFieldName()) != null);
        }
        return customForPost(description);
    }
}
