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

public class QDLongDefaultAdapter implements anq<Long>, anw<Long> {

    @Override
    public Long deserialize(anr json, Type typeOfT, anp context) throws JsonParseException {
        try {
            String value = json.c();
            if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                return json.e();
            } else {
                return 0L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;

    }

    @Override
    public anr serialize(Long src, Type typeOfSrc, anv context) {
        return new anu(src);
    }
}
