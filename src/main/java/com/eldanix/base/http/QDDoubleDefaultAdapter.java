package com.eldanix.base.http;

import android.text.TextUtils;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import unnamed.anp;
import unnamed.anq;
import unnamed.anr;
import unnamed.anu;
import unnamed.anv;
import unnamed.anw;

public class QDDoubleDefaultAdapter implements anq<Double>, anw<Double> {
    @Override
    public Double deserialize(anr json, Type typeOfT, anp context) throws JsonParseException {
        try {
            if (TextUtils.isEmpty(json.c()) || json.c().equals("null")) {
                return 0.0d;
            } else {
                return json.d();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0.0d;
    }

    @Override
    public anr serialize(Double src, Type typeOfSrc, anv context) {
        return new anu(src);
    }
}
