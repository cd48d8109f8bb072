/*
 * Plain Gson model for a message summary. cid binds by its own field name and the other three
 * fields through their annotated JSON keys; keys missing from the JSON leave their fields at null
 * or 0.
 */
package com.eldanix.base.command.response;

import com.google.gson.annotations.SerializedName;

public class QDResponseMSG {

    private String cid;
    @SerializedName("msgid")
    private String msgId;
    @SerializedName("senddate")
    private long sendDate;
    @SerializedName("msgnum")
    private int msgNum;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getSendDate() {
        return sendDate;
    }

    public void setSendDate(long sendDate) {
        this.sendDate = sendDate;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }
}
