/*
 * Gson adapter that reads Long values leniently: empty, "null" or unreadable input becomes 0L
 * rather than aborting the parse, and serialization writes a plain JSON number.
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

public class QDLongDefaultAdapter implements JsonDeserializer<Long>, JsonSerializer<Long> {

    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            String value = json.getAsString();
            // Both the empty string and the literal text "null" count as missing, so "" gives 0L.
            if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                // "123" gives 123L; text that is not a whole number throws inside the try and
                // falls through to 0L.
                return json.getAsLong();
            } else {
                return 0L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;

    }

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
