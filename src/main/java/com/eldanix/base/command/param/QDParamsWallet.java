/*
 * A plain holder with a getter and setter for each field. It does no checking, so a null method or
 * null data passes through unchanged.
 */
package com.eldanix.base.command.param;

/**
 * 钱包指令（677）的参数：方法名和JSON数据
 */
public class QDParamsWallet {
    private String method;
    private String data;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
