package com.eldanix.base.http.service;

import com.eldanix.base.http.QDBaseEntity;

import java.util.Map;

import unnamed.dbu;
import unnamed.dnf;
import unnamed.dng;
import unnamed.dnh;
import unnamed.dnr;
import unnamed.dnv;

public interface QDGroupService {
    /**
     * 群组 相关
     */
    /**
     * 创建群组
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/create.html")
    dbu<QDBaseEntity> createGroup(@dnv(a = "crop_name") String crop_name,
                                                              @dnf(a = "name") String group_name,
                                                              @dnf(a = "owner") String owner);

    /**
     * 创建群组
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/create.html")
    dbu<QDBaseEntity> createGroup(@dnv(a = "crop_name") String crop_name,
                                                              @dnf(a = "name") String group_name,
                                                              @dnf(a = "owner") String owner,
                                                              @dng Map<String, String> info);

    /**
     * 加载所有群组
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/list.html")
    dbu<QDBaseEntity> loadAllGroup(@dnv(a = "crop_name") String crop_name,
                                                               @dnf(a = "account") String account);

    /**
     * 加载所有群组
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/list.html")
    dbu<QDBaseEntity> loadAllGroup(@dnv(a = "crop_name") String crop_name,
                                                               @dnf(a = "account") String account,
                                                               @dnf(a = "versions") String versions);

    /**
     * 删除群组
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/delete.html")
    dbu<QDBaseEntity> deleteGroup(@dnv(a = "crop_name") String crop_name,
                                                              @dnf(a = "group_id") String group_id);


    /**
     * 获取群组信息
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/get.html")
    dbu<QDBaseEntity> getGroupInfo(@dnv(a = "crop_name") String crop_name,
                                                               @dnf(a = "group_id") String group_id,
                                                               @dnf(a = "user_ver") String user_ver);


    /**
     * 更新群组信息
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/set.html")
    dbu<QDBaseEntity> updateGroupInfo(@dnv(a = "crop_name") String crop_name,
                                                                  @dnf(a = "group_id") String group_id,
                                                                  @dnf(a = "account") String account,
                                                                  @dng Map<String, String> info);

    /**
     * 更新群组成员信息
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/set_member.html")
    dbu<QDBaseEntity> updateMemberInfo(@dnv(a = "crop_name") String crop_name,
                                                                   @dnf(a = "group_id") String group_id,
                                                                   @dnf(a = "account") String account,
                                                                   @dng Map<String, String> info);

    /**
     * 申请进群
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/request.html")
    dbu<QDBaseEntity> applyJoinGroup(@dnv(a = "crop_name") String crop_name,
                                                                 @dnf(a = "group_id") String group_id,
                                                                 @dnf(a = "account") String account,
                                                                 @dnf(a = "request_reason") String request_reason);

    /**
     * 添加群组成员
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/add_member.html")
    dbu<QDBaseEntity> addMember(@dnv(a = "crop_name") String crop_name,
                                                            @dnf(a = "group_id") String group_id,
                                                            @dnf(a = "account") String account,
                                                            @dnf(a = "members") String members);

    /**
     * 处理进群请求
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/deal_request.html")
    dbu<QDBaseEntity> dealInvite(@dnv(a = "crop_name") String crop_name,
                                                             @dnf(a = "account") String account,
                                                             @dnf(a = "group_id") String group_id,
                                                             @dnf(a = "deal_status") int deal_status,
                                                             @dnf(a = "deal_reason") String deal_reason,
                                                             @dnf(a = "deal_account") String deal_account);

    /**
     * 移除群组成员
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/remove_member.html")
    dbu<QDBaseEntity> removeMember(@dnv(a = "crop_name") String crop_name,
                                                               @dnf(a = "group_id") String group_id,
                                                               @dnf(a = "members") String members);

    /**
     * 退出群组
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/leave.html")
    dbu<QDBaseEntity> exitGroup(@dnv(a = "crop_name") String crop_name,
                                                            @dnf(a = "group_id") String group_id,
                                                            @dnf(a = "account") String account);

    /**
     * 设置群管理员
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/set_manager.html")
    dbu<QDBaseEntity> changeManager(@dnv(a = "crop_name") String crop_name,
                                                                @dnf(a = "group_id") String group_id,
                                                                @dnf(a = "role") int role,
                                                                @dnf(a = "manager") String manager);

    /**
     * 更换群主
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/set_owner.html")
    dbu<QDBaseEntity> setOwner(@dnv(a = "crop_name") String crop_name,
                                                           @dnf(a = "group_id") String group_id,
                                                           @dnf(a = "owner") String owner);

    /**
     * 搜索群组
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/search.html")
    dbu<QDBaseEntity> searchGroup(@dnv(a = "crop_name") String crop_name,
                                                              @dnf(a = "key") String key);

    /**
     * 群组黑名单 相关
     */
    /**
     * 获取黑名单
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/get_block.html")
    dbu<QDBaseEntity> getBlock(@dnv(a = "crop_name") String crop_name,
                                                           @dnf(a = "group_id") String group_id);

    /**
     * 设置黑名单
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/set_block.html")
    dbu<QDBaseEntity> setBlock(@dnv(a = "crop_name") String crop_name,
                                                           @dnf(a = "group_id") String group_id,
                                                           @dnf(a = "block_account") String block_account);

    /**
     * 移除黑名单
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/remove_block.html")
    dbu<QDBaseEntity> removeBlock(@dnv(a = "crop_name") String crop_name,
                                                              @dnf(a = "group_id") String group_id,
                                                              @dnf(a = "block_account") String block_account);

    /**
     * 群文件 相关
     */
    /**
     * 获取群组下所有文件
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/file_list.html")
    dbu<QDBaseEntity> getGroupFiles(@dnv(a = "crop_name") String crop_name,
                                                                @dnf(a = "group_id") String group_id);

    /**
     * 删除群文件
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/file_delete.html")
    dbu<QDBaseEntity> deleteGroupFile(@dnv(a = "crop_name") String crop_name,
                                                                  @dnf(a = "group_id") String group_id,
                                                                  @dnf(a = "file_id") String file_id);

    /**
     * 群公告 相关
     */
    /**
     * 获取群公告
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/notice_list.html")
    dbu<QDBaseEntity> getNoticeList(@dnv(a = "crop_name") String crop_name,
                                                                @dnf(a = "group_id") String group_id);

    /**
     * 添加群公告
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/notice_add.html")
    dbu<QDBaseEntity> addNotice(@dnv(a = "crop_name") String crop_name,
                                                            @dnf(a = "group_id") String group_id,
                                                            @dnf(a = "account") String account,
                                                            @dnf(a = "notice") String notice);

    /**
     * 删除群公告
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/notice_delete.html")
    dbu<QDBaseEntity> deleteNotice(@dnv(a = "crop_name") String crop_name,
                                                               @dnf(a = "group_id") String group_id,
                                                               @dnf(a = "notice_id") String notice_id);

    /**
     * 获取禁言
     */
    @dnh
    @dnr(a = "/api/{crop_name}/groups/get_mute.html")
    dbu<QDBaseEntity> getMute(@dnv(a = "crop_name") String crop_name,
                                                      @dnf(a = "group_id") String group_id);
}
