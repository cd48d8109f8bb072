/*
 * Maps the outer shell of an HTTP reply through Gson into a status code, a message and a payload.
 * The payload stays a raw JsonElement, so callers parse it later as an object or an array.
 */
package com.eldanix.base.http;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * HTTP应答外壳：status为1表示成功，data为对象或数组
 */
public class QDBaseEntity {

    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private JsonElement data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
