/*
 * Describes one group as sent in JSON. Gson fills each field from the key given in its
 * @SerializedName or, where there is none, from a key spelled exactly like the field. The class is
 * also Serializable, so a whole group can be written and read back with Java serialization.
 * Getters and setters only pass values through; no counts, flags or versions are checked against
 * each other, so a group with userCount 12 and userLimit 10 is kept as it is.
 */
package com.eldanix.base.bean;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class QDGroup implements Serializable{

    // 群id
    @SerializedName("gid")
    private String id;
    // 群名
    private String name;
    // 群描述
    private String description;
    // 群头像
    @SerializedName("avatar")
    private String icon;
    // 拼音简拼
    @SerializedName("py_first")
    private String nameSp;
    // 群成员上限
    @SerializedName("user_limit")
    private int userLimit;
    // 群成员数量
    @SerializedName("user_count")
    private int userCount;
    // 屏蔽群的账号数
    @SerializedName("blocks_count")
    private int blocksCount;
    // 是否公开
    @SerializedName("is_public")
    private int isPublic;
    // 是否支持申请加群
    @SerializedName("is_request")
    private int isRequest;
    // 拉人方式
    @SerializedName("invite_type")
    private int inviteType;
    // 是否需要验证
    @SerializedName("is_need_confirm")
    private int isNeedConfirm;
    // 群状态
    private int status;
    // 创建者
    private String owner;
    // 创建时间
    @SerializedName("create_time")
    private long createTime;
    // 成员版本号
    @SerializedName("user_ver")
    private String userVer;
    // 群信息版本号
    @SerializedName("group_ver")
    private String groupVer;
    // 是否全员禁言
    @SerializedName("is_mute")
    private int isMute;
    private String extData;
    private String extData1;
    private int remove;
    // 是否置顶
    @SerializedName("is_top")
    private int isTop;
    // 免打扰状态
    @SerializedName("no_disturbing_style")
    private int disturbStyle;

    /**
     * The id arrives under the JSON key gid, so renaming this field in Java does not change what
     * Gson reads.
     */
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNameSp() {
        return nameSp;
    }

    public void setNameSp(String nameSp) {
        this.nameSp = nameSp;
    }

    public int getUserLimit() {
        return userLimit;
    }

    public void setUserLimit(int userLimit) {
        this.userLimit = userLimit;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getBlocksCount() {
        return blocksCount;
    }

    public void setBlocksCount(int blocksCount) {
        this.blocksCount = blocksCount;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getIsRequest() {
        return isRequest;
    }

    public void setIsRequest(int isRequest) {
        this.isRequest = isRequest;
    }

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    public int getIsNeedConfirm() {
        return isNeedConfirm;
    }

    public void setIsNeedConfirm(int isNeedConfirm) {
        this.isNeedConfirm = isNeedConfirm;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Kept as a long so a large number read by Gson is not narrowed; this class implies no unit
     * for it.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Both version values are kept as Strings exactly as received, so comparing two of them is a
     * string comparison unless the caller parses them.
     */
    public String getUserVer() {
        return userVer;
    }

    public void setUserVer(String userVer) {
        this.userVer = userVer;
    }

    public String getGroupVer() {
        return groupVer;
    }

    public void setGroupVer(String groupVer) {
        this.groupVer = groupVer;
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

    public String getExtData1() {
        return extData1;
    }

    public void setExtData1(String extData1) {
        this.extData1 = extData1;
    }

    public int getRemove() {
        return remove;
    }

    public void setRemove(int remove) {
        this.remove = remove;
    }

    /**
     * Uses the same is_top key as QDConversation, so one JSON field fills both classes.
     */
    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    /**
     * The Java name differs from the JSON key no_disturbing_style, which QDConversation maps to
     * noDisturbingStyle; copying the value between the two means calling getDisturbStyle here and
     * setNoDisturbingStyle there.
     */
    public int getDisturbStyle() {
        return disturbStyle;
    }

    public void setDisturbStyle(int disturbStyle) {
        this.disturbStyle = disturbStyle;
    }
}
