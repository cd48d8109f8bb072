package com.eldanix.base.http;

import unnamed.anl;
import unnamed.anm;

public class QDGson {

    private static anl gson;

    public static anl getGson() {
        return gson == null ? buildGson() : gson;
    }

    private static anl buildGson() {
        gson = new anm()
                .a(Integer.class, new QDIntegerDefaultAdapter())
                .a(int.class, new QDIntegerDefaultAdapter())
                .a(Long.class, new QDLongDefaultAdapter())
                .a(long.class, new QDLongDefaultAdapter())
                .a(Double.class, new QDDoubleDefaultAdapter())
                .a(double.class, new QDDoubleDefaultAdapter())
                .b();
        return gson;
    }
}
