/*
 * Listener contract for group events: members joining or being removed, manager, owner and mute
 * changes, and nickname updates. Every method takes the group id first, and QDGroupCallBackManager
 * calls them on the main thread.
 */
package com.eldanix.base.callback;

import com.eldanix.base.bean.QDGroupMember;

import java.util.List;

public interface QDGroupCallBack {

    //新成员加入
    void memberJoined(String groupId, List<QDGroupMember> member);

    //成员被移出
    void memberRemoved(String groupId, List<String> removedMember);

    //管理员身份变更
    void managerChange(String groupId, String account, int isManager);

    //群主身份变更
    void ownerChange(String groupId, String newOwner);

    //群禁言
    void muteChange(String groupId, int isMute);

    //群成员禁言
    void memberMuteChange(String groupId, List<String> changeUser, int isMute);

    //更新昵称
    void updateNickName(String groupId, String account, String nickName);

}
