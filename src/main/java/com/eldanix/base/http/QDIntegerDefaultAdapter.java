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

/**
 * 把没0的,都设置为0
 */

public class QDIntegerDefaultAdapter implements anq<Integer>, anw<Integer> {

    @Override
    public Integer deserialize(anr json, Type typeOfT, anp context) throws JsonParseException {
        try {
            String value = json.c();
            if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                return json.f();
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    @Override
    public anr serialize(Integer src, Type typeOfSrc, anv context) {
        return new anu(src);
    }
}
