/*
 * Holds one group member as read from JSON by Gson. The group_id key ties each member to a group.
 * Like QDFriend, several JSON keys differ from the Java names, and extData has no key of its own.
 */
package com.eldanix.base.bean;

import com.google.gson.annotations.SerializedName;

public class QDGroupMember {
    @SerializedName("account")
    private String account;
    /**
     * The JSON key group_id fills groupId.
     */
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("name")
    private String name;
    /**
     * The JSON key py_first fills nameSp, the same key QDFriend uses.
     */
    @SerializedName("py_first")
    private String nameSp;
    @SerializedName("nickname")
    private String nickName;
    /**
     * The JSON key avatar fills icon.
     */
    @SerializedName("avatar")
    private String icon;
    @SerializedName("role")
    private int role;
    /**
     * An int from the JSON key is_mute; the value is stored unchecked.
     */
    @SerializedName("is_mute")
    private int isMute;
    private String extData;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSp() {
        return nameSp;
    }

    public void setNameSp(String nameSp) {
        this.nameSp = nameSp;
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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
