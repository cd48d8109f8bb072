package com.eldanix.base.http;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import unnamed.anp;
import unnamed.anq;
import unnamed.anr;

/***
 * 自定义数据解析
 */

public class QDGsonDeserializer implements anq {

    @Override
    public Object deserialize(anr json, Type type, anp context) throws JsonParseException {
        if (json.h()) {
            return json.m();
        } else if (json.i()) {
            return json.l();
        }
        return json.c();
    }
}
