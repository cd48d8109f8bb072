/*
 * Holds one contact as read from JSON by Gson. Most fields carry @SerializedName keys that differ
 * from the Java names. Three fields have no annotation and are filled only under their own field
 * names or by setters.
 */
package com.eldanix.base.bean;

import com.google.gson.annotations.SerializedName;

public class QDFriend {
    @SerializedName("account")
    private String account;
    @SerializedName("name")
    private String name;
    /**
     * Kept apart from name: the JSON sends name and nickname as separate keys.
     */
    @SerializedName("nickname")
    private String nickName;
    /**
     * The JSON key avatar fills the field named icon.
     */
    @SerializedName("avatar")
    private String icon;
    /**
     * The JSON key intro fills the field named note.
     */
    @SerializedName("intro")
    private String note;
    /**
     * The JSON key py_first fills nameSp.
     */
    @SerializedName("py_first")
    private String nameSp;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("email")
    private String email;
    /**
     * Stored as an int flag, not a boolean, so any number the server sends is kept unchanged.
     */
    @SerializedName("is_top")
    private int isTop;
    /**
     * The JSON key no_disturbing_style fills disturbStyle; its values are not checked here.
     */
    @SerializedName("no_disturbing_style")
    private int disturbStyle;
    private int isBlack;
    /**
     * Like isBlack, this has no annotation, so Gson matches it only by the names extData and
     * extData1.
     */
    private String extData;
    private String extData1;
    @SerializedName("level")
    private int level;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNameSp() {
        return nameSp;
    }

    public void setNameSp(String nameSp) {
        this.nameSp = nameSp;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getDisturbStyle() {
        return disturbStyle;
    }

    public void setDisturbStyle(int disturbStyle) {
        this.disturbStyle = disturbStyle;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
