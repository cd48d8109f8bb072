/*
 * Lazily builds and caches one Gson whose Integer, Long and Double adapters are registered for
 * both boxed and primitive types; the Retrofit clients and QDSelfManager parse JSON through it.
 */
package com.eldanix.base.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class QDGson {

    private static Gson gson;

    public static Gson getGson() {
        // The first call builds and stores the instance in the static field; later calls return
        // the stored one.
        return gson == null ? buildGson() : gson;
    }

    private static Gson buildGson() {
        gson = new GsonBuilder()
                .registerTypeAdapter(Integer.class, new QDIntegerDefaultAdapter())
                .registerTypeAdapter(int.class, new QDIntegerDefaultAdapter())
                .registerTypeAdapter(Long.class, new QDLongDefaultAdapter())
                .registerTypeAdapter(long.class, new QDLongDefaultAdapter())
                .registerTypeAdapter(Double.class, new QDDoubleDefaultAdapter())
                .registerTypeAdapter(double.class, new QDDoubleDefaultAdapter())
                .create();
        return gson;
    }
}
