/*
 * Holds one conversation entry as plain fields, with no logic and no serialization annotations.
 * Any JSON mapping would therefore use the Java field names as they stand. Two int flags and two
 * free-form extension strings sit beside the message summary fields.
 */
package com.eldanix.base.bean;

public class QDSession {
    private String id;
    private String name;
    private String icon;
    /**
     * An int stored unchanged; this class gives it no range or meaning.
     */
    private int point;
    private int type;
    /**
     * An int flag rather than a boolean, so values other than 0 and 1 are kept as given.
     */
    private int isTop;
    private String subject;
    /**
     * msgId and msgType are both strings, while type above is an int, so the two type fields
     * cannot be compared directly.
     */
    private String msgId;
    private String msgType;
    /**
     * A long stored unchanged; the unit is not fixed here.
     */
    private long createTime;
    /**
     * Two free-form strings that this class never parses.
     */
    private String extData;
    private String extData1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getExtData1() {
        return extData1;
    }

    public void setExtData1(String extData1) {
        this.extData1 = extData1;
    }
}
