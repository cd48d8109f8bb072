package com.eldanix.base.http.service;

import com.eldanix.base.http.QDBaseEntity;

import java.util.Map;

import unnamed.dbu;
import unnamed.dnf;
import unnamed.dng;
import unnamed.dnh;
import unnamed.dnr;
import unnamed.dnv;

public interface QDFriendService {
    /**
     * 好友 相关
     */
    /**
     * 查询所有好友
     */
    @dnh
    @dnr(a = "/api/{crop_name}/linkmans/list.html")
    dbu<QDBaseEntity> loadAllFriend(@dnv(a = "crop_name") String crop_name,
                                                                @dnf(a = "account") String account);

    /**
     * 添加好友
     */
    @dnh
    @dnr(a = "/api/{crop_name}/linkmans/request.html")
    dbu<QDBaseEntity> inviteFriend(@dnv(a = "crop_name") String crop_name,
                                                               @dnf(a = "user_account") String user_account,
                                                               @dnf(a = "linkman_account") String linkman_account,
                                                               @dnf(a = "request_reason") String request_reason);

    /**
     * 处理添加好友请求
     */
    @dnh
    @dnr(a = "/api/{crop_name}/linkmans/deal_request.html")
    dbu<QDBaseEntity> dealInvite(@dnv(a = "crop_name") String crop_name,
                                                             @dnf(a = "user_account") String user_account,
                                                             @dnf(a = "linkman_account") String linkman_account,
                                                             @dnf(a = "deal_status") int deal_status,
                                                             @dnf(a = "deal_reason") String deal_reason);

    /**
     * 删除好友
     */
    @dnh
    @dnr(a = "/api/{crop_name}/linkmans/delete.html")
    dbu<QDBaseEntity> deleteFriend(@dnv(a = "crop_name") String crop_name,
                                                               @dnf(a = "user_account") String user_account,
                                                               @dnf(a = "linkman_account") String linkman_account);

    /**
     * 更新好友信息
     */
    @dnh
    @dnr(a = "/api/{crop_name}/linkmans/set.html")
    dbu<QDBaseEntity> updateFriendInfo(@dnv(a = "crop_name") String crop_name,
                                                                   @dnf(a = "user_account") String user_account,
                                                                   @dnf(a = "linkman_account") String linkman_account,
                                                                   @dng Map<String, String> info);

    /**
     * 用戶搜索 相关
     */
    /**
     * 搜索用户
     */
    @dnh
    @dnr(a = "/api/{crop_name}/users/search.html")
    dbu<QDBaseEntity> searchUser(@dnv(a = "crop_name") String crop_name, @dnf(a = "key") String key);


    /**
     * 用戶黑名单 相关
     */
    /**
     * 获取黑名单
     */
    @dnh
    @dnr(a = "/api/{crop_name}/users/get_block.html")
    dbu<QDBaseEntity> getBlack(@dnv(a = "crop_name") String crop_name,
                                                       @dnf(a = "account") String account);

    /**
     * 设置黑名单
     */
    @dnh
    @dnr(a = "/api/{crop_name}/users/set_block.html")
    dbu<QDBaseEntity> setBlack(@dnv(a = "crop_name") String crop_name,
                                                       @dnf(a = "account") String account,
                                                       @dnf(a = "block_account") String block_account);

    /**
     * 移除黑名单
     */
    @dnh
    @dnr(a = "/api/{crop_name}/users/remove_block.html")
    dbu<QDBaseEntity> removeBlock(@dnv(a = "crop_name") String crop_name,
                                                          @dnf(a = "account") String account,
                                                          @dnf(a = "block_account") String block_account);
}
