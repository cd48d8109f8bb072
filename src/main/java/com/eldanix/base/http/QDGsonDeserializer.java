/*
 * Turns a JSON element into a loose value: arrays and objects come back as Gson trees, and
 * primitives are read as their string form.
 */
package com.eldanix.base.http;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

/***
 * 自定义数据解析
 */

public class QDGsonDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonArray()) {
            return json.getAsJsonArray();
        } else if (json.isJsonObject()) {
            return json.getAsJsonObject();
        }
        // A number 5 or boolean true comes back as "5" or "true", not as a number or boolean.
        return json.getAsString();
    }
}
