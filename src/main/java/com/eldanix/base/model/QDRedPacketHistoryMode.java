/*
 * Holds a red-packet history response as Gson reads it from JSON: top-level totals (count, amount,
 * bestLuck) plus a list of per-envelope records in ListBean. @SerializedName maps the snake_case
 * JSON keys onto camelCase fields, and unannotated fields are matched by their own names. The
 * getters and setters only store and return values, with no validation or conversion, so a missing
 * JSON key leaves its field at the Java default (0 for numbers, null for strings and the list).
 */
package com.eldanix.base.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class QDRedPacketHistoryMode {

    private int count;
    private int amount;
    /**
     * Gson reads this field from the lowercase key "bestluck"; without the annotation it would
     * look for "bestLuck" and leave the field at 0.
     */
    @SerializedName("bestluck")
    private int bestLuck;
    /**
     * There is no initializer, so this stays null when the response has no "list" key; callers
     * must null-check before iterating.
     */
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getBestLuck() {
        return bestLuck;
    }

    public void setBestLuck(int bestLuck) {
        this.bestLuck = bestLuck;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry of the history list; static so Gson can construct it without an enclosing
     * QDRedPacketHistoryMode instance.
     */
    public static class ListBean {
        /**
         * id and gid carry no annotation, so Gson matches them to the JSON keys "id" and "gid"
         * exactly.
         */
        private String id;
        private String gid;
        @SerializedName("envelope_id")
        private String envelopeId;
        @SerializedName("envelope_type")
        private int envelopeType;
        @SerializedName("send_account")
        private String sendAccount;
        @SerializedName("send_name")
        private String sendName;
        /**
         * Unlike the integer totals on the outer class, per-envelope money values are doubles, so
         * fractional amounts survive deserialization.
         */
        @SerializedName("receive_money")
        private double receiveMoney;
        /**
         * Both timestamps are kept as raw longs from the JSON, with no unit conversion.
         */
        @SerializedName("receive_time")
        private long receiveTime;
        /**
         * Stored as the raw integer sent in "is_bestluck"; getIsBestLuck returns that number, not
         * a boolean.
         */
        @SerializedName("is_bestluck")
        private int isBestLuck;
        @SerializedName("trans_status")
        private int transStatus;
        @SerializedName("create_time")
        private long createTime;
        @SerializedName("envelope_count")
        private int envelopeCount;
        /**
         * The JSON key is "envelope_money", but the accessors follow this field's spelling, so
         * callers use getEvelopeMoney and setEvelopeMoney.
         */
        @SerializedName("envelope_money")
        private double evelopeMoney;
        @SerializedName("receive_count")
        private int receiveCount;
        @SerializedName("envelope_status")
        private int envelopeStatus;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getEnvelopeId() {
            return envelopeId;
        }

        public void setEnvelopeId(String envelopeId) {
            this.envelopeId = envelopeId;
        }

        public int getEnvelopeType() {
            return envelopeType;
        }

        public void setEnvelopeType(int envelopeType) {
            this.envelopeType = envelopeType;
        }

        public String getSendAccount() {
            return sendAccount;
        }

        public void setSendAccount(String sendAccount) {
            this.sendAccount = sendAccount;
        }

        public String getSendName() {
            return sendName;
        }

        public void setSendName(String sendName) {
            this.sendName = sendName;
        }

        public double getReceiveMoney() {
            return receiveMoney;
        }

        public void setReceiveMoney(double receiveMoney) {
            this.receiveMoney = receiveMoney;
        }

        public long getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(long receiveTime) {
            this.receiveTime = receiveTime;
        }

        public int getIsBestLuck() {
            return isBestLuck;
        }

        public void setIsBestLuck(int isBestLuck) {
            this.isBestLuck = isBestLuck;
        }

        public int getTransStatus() {
            return transStatus;
        }

        public void setTransStatus(int transStatus) {
            this.transStatus = transStatus;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getEnvelopeCount() {
            return envelopeCount;
        }

        public void setEnvelopeCount(int envelopeCount) {
            this.envelopeCount = envelopeCount;
        }

        public double getEvelopeMoney() {
            return evelopeMoney;
        }

        public void setEvelopeMoney(double evelopeMoney) {
            this.evelopeMoney = evelopeMoney;
        }

        public int getReceiveCount() {
            return receiveCount;
        }

        public void setReceiveCount(int receiveCount) {
            this.receiveCount = receiveCount;
        }

        public int getEnvelopeStatus() {
            return envelopeStatus;
        }

        public void setEnvelopeStatus(int envelopeStatus) {
            this.envelopeStatus = envelopeStatus;
        }
    }
}
