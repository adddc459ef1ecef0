/*
 * Reads a JSON object into a new Description, copying the "uid", "en" and "zh" string values and
 * skipping other fields and null values. The filled object then goes to the subclass hook
 * customForPost, and whatever that returns is the deserializer's result.
 */
package com.obvira.commons.document.amm.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.deser.std.StringDeserializer;
import com.obvira.commons.document.amm.element.core.Description;

import java.io.IOException;

public abstract class DescriptionJsonDeserializer extends StdDeserializer<Description> {

    /**
     * One instance is shared across calls and turns each non-null value token into a String.
     */
    private StringDeserializer stringDeserializer = new StringDeserializer();

    public DescriptionJsonDeserializer() {
        super(Description.class);
    }

    public abstract Description customForPost(Description description);

    @Override
    public Description deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        Description description = new Description();
        // Registers the Description as the parser's current value while its fields are read.
        parser.setCurrentValue(description);
        // An object start token is stepped over first; fields are read only when the parser then sits
        // on a field name; otherwise the empty Description goes straight to customForPost.
        if (parser.hasToken(JsonToken.START_OBJECT)) {
            parser.nextToken();
        }
        if (parser.hasToken(JsonToken.FIELD_NAME)) {
            String propName = parser.getCurrentName();
            // Each pass first moves to the value of propName; nextFieldName then returns null once
            // no further field name follows, ending the loop.
            do {
                parser.nextToken();
                // A null value leaves that property as the new Description had it.
                if (!JsonToken.VALUE_NULL.equals(parser.getCurrentToken())) {
                    String value = stringDeserializer.deserialize(parser, ctxt);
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
                        default:
                            //Ignore unknown property
                            break;
                    }
                }
            } while ((propName = parser.nextFieldName()) != null);
        }
        // The hook's return value is the result, so it may hand back a different instance.
        return customForPost(description);
    }

}
