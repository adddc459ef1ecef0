/*
 * Stand-in for the cp framework's UserListSerializer, which no registry serves: writes a user, or a
 * collection of users, as {"userId", "userName"} objects.
 */
package com.goldgov.framework.cp.core.web.json.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.goldgov.framework.cp.core.dto.UserDTO;

import java.io.IOException;
import java.util.Collection;

public class UserListSerializer extends JsonSerializer<Object> {

    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        if (value instanceof Collection) {
            gen.writeStartArray();
            for (Object user : (Collection<?>) value) {
                serialize(user, gen, serializers);
            }
            gen.writeEndArray();
            return;
        }
        UserDTO user = (UserDTO) value;
        gen.writeStartObject();
        gen.writeStringField("userId", user.getUserId());
        gen.writeStringField("userName", user.getUserName());
        gen.writeEndObject();
    }
}
