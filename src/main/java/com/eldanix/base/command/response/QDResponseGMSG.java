/*
 * Plain Gson model for a group message summary. The annotations map the JSON keys groupid,
 * senddate, msgnum and msgid onto these fields, and a key absent from the JSON leaves its field at
 * the Java default, null or 0.
 */
package com.eldanix.base.command.response;

import com.google.gson.annotations.SerializedName;

public class QDResponseGMSG {

    @SerializedName("groupid")
    private String groupId;
    @SerializedName("senddate")
    private long createDate;
    @SerializedName("msgnum")
    private int msgNum;
    @SerializedName("msgid")
    private String msgId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
