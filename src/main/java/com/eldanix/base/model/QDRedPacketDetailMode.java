/*
 * Gson model for a red-packet detail record together with the list of its receipts. Fields
 * annotated with @SerializedName map snake_case JSON keys, and the others use their field name as
 * the key. Gson leaves a field at null or 0 when its key is absent.
 */
package com.eldanix.base.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class QDRedPacketDetailMode {

    /**
     * No annotation, so the key is "count".
     */
    private int count;
    /**
     * Read as a long; the time unit is not fixed by this class.
     */
    @SerializedName("create_time")
    private long createTime;
    private String gid;
    /**
     * The JSON key is "groupid", with no underscore, unlike the other multi-word keys here.
     */
    @SerializedName("groupid")
    private String groupId;
    private String icon;
    /**
     * Read into an int, so "left_money" must be a whole number in the JSON, while "money" below is
     * a double.
     */
    @SerializedName("left_money")
    private int leftMoney;
    private double money;
    /**
     * The key matches the field name exactly, so no annotation is needed; ReceiveBean names the
     * same key "paybill" but must annotate it for its field payBill.
     */
    private String paybill;
    @SerializedName("send_account")
    private String sendAccount;
    private int status;
    private String subject;
    private int type;
    @SerializedName("send_avatar")
    private String sendAvatar;
    /**
     * One entry per receipt; null when the JSON has no "receive" key.
     */
    private List<ReceiveBean> receive;
    @SerializedName("send_name")
    private String sendName;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLeftMoney() {
        return leftMoney;
    }

    public void setLeftMoney(int leftMoney) {
        this.leftMoney = leftMoney;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getPaybill() {
        return paybill;
    }

    public void setPaybill(String paybill) {
        this.paybill = paybill;
    }

    public String getSendAccount() {
        return sendAccount;
    }

    public void setSendAccount(String sendAccount) {
        this.sendAccount = sendAccount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public List<ReceiveBean> getReceive() {
        return receive;
    }

    public void setReceive(List<ReceiveBean> receive) {
        this.receive = receive;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }


    /**
     * A static nested class, so Gson can build it without an instance of the outer class.
     */
    public static class ReceiveBean {

        private String gid;
        @SerializedName("paybill")
        private String payBill;
        @SerializedName("receive_account")
        private String receiveAccount;
        @SerializedName("receive_id")
        private String receiveId;
        /**
         * Receipt amount is a double, as money is in the outer class.
         */
        @SerializedName("receive_money")
        private double receiveMoney;
        @SerializedName("receive_name")
        private String receiveName;
        /**
         * Read as a long, like createTime.
         */
        @SerializedName("receive_time")
        private long receiveTime;
        /**
         * Stored as a raw int; no meaning for its values is defined here.
         */
        @SerializedName("trans_status")
        private int transStatus;
        @SerializedName("receive_avatar")
        private String receiveAvatar;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getPayBill() {
            return payBill;
        }

        public void setPayBill(String payBill) {
            this.payBill = payBill;
        }

        public String getReceiveAccount() {
            return receiveAccount;
        }

        public void setReceiveAccount(String receiveAccount) {
            this.receiveAccount = receiveAccount;
        }

        public String getReceiveId() {
            return receiveId;
        }

        public void setReceiveId(String receiveId) {
            this.receiveId = receiveId;
        }

        public double getReceiveMoney() {
            return receiveMoney;
        }

        public void setReceiveMoney(double receiveMoney) {
            this.receiveMoney = receiveMoney;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public long getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(long receiveTime) {
            this.receiveTime = receiveTime;
        }

        public int getTransStatus() {
            return transStatus;
        }

        public void setTransStatus(int transStatus) {
            this.transStatus = transStatus;
        }

        public String getReceiveAvatar() {
            return receiveAvatar;
        }

        public void setReceiveAvatar(String receiveAvatar) {
            this.receiveAvatar = receiveAvatar;
        }
    }
}
