/*
 * Reads the new-message notice content with Gson, using the keys msgnum and cid.
 */
package com.eldanix.base.command.response;

import com.google.gson.annotations.SerializedName;

/**
 * 新消息通知（800）的内容
 */
public class QDResponseNTE_MSG {

    /**
     * If msgnum is absent, this stays at 0.
     */
    @SerializedName("msgnum")
    private int msgNum;
    @SerializedName("cid")
    private String cid;

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
