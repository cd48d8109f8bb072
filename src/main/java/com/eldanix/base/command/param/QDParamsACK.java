/*
 * Plain holder with no logic: the strings ackParam, ack and content plus a short cmdCode, the same
 * width as the header's code field, each with a getter and setter.
 */
package com.eldanix.base.command.param;

public class QDParamsACK {
    public static final String TAG = "BAParamsACK";
    private String ackParam;
    private String ack;
    private String content;
    private short cmdCode;

    public QDParamsACK() {
    }

    public String getAckParam() {
        return ackParam;
    }

    public void setAckParam(String ackParam) {
        this.ackParam = ackParam;
    }

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public short getCmdCode() {
        return cmdCode;
    }

    public void setCmdCode(short cmdCode) {
        this.cmdCode = cmdCode;
    }
}
