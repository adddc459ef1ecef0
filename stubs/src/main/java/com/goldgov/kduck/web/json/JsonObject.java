/*
 * Stand-in for the kduck framework's JsonObject, which no registry serves: the JSON envelope of a
 * route's answer, {code, message, data}; code 0 is success.
 */
package com.goldgov.kduck.web.json;

import lombok.Data;

@Data
public class JsonObject {

    public static final JsonObject SUCCESS = new JsonObject();

    private int code;
    private String message = "success";
    private Object data;

    public JsonObject() {
    }

    public JsonObject(Object data) {
        this.data = data;
    }

    public JsonObject(Object data, int code, String message) {
        this.data = data;
        this.code = code;
        this.message = message;
    }
}
