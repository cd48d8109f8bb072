/*
 * Gson adapter that reads doubles leniently, turning blank, "null" or unparsable values into 0.0,
 * and writes them back as plain JSON numbers.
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

public class QDDoubleDefaultAdapter implements JsonDeserializer<Double>, JsonSerializer<Double> {
    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // An empty string or the text "null" gives 0.0, and "12.5" gives 12.5. A value like
            // "abc" makes getAsDouble throw; that is caught below and also yields 0.0.
            if (TextUtils.isEmpty(json.getAsString()) || json.getAsString().equals("null")) {
                return 0.0d;
            } else {
                return json.getAsDouble();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0.0d;
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
