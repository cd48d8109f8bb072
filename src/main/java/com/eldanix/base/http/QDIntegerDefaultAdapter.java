/*
 * Gson adapter that reads Integer values leniently, turning empty, "null" or unreadable input into
 * 0 instead of failing the whole parse, and writes them back as plain JSON numbers.
 */
package com.eldanix.base.http;

import android.text.TextUtils;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * 把没0的,都设置为0
 */

public class QDIntegerDefaultAdapter implements JsonDeserializer<Integer>, JsonSerializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // An object or array makes getAsString throw, which lands in the catch and yields 0.
            String value = json.getAsString();
            if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                // A string like "12" parses to 12; "abc" throws NumberFormatException and also
                // yields 0.
                return json.getAsInt();
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
