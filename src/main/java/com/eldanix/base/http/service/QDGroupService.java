/*
 * Declares the group calls as Retrofit form-encoded POSTs under /api/{crop_name}/groups/...:
 * creating, listing, deleting and searching groups, editing group and member info, joining,
 * membership changes, managers and owner, blacklist, files, notices and mute lookup. Each method's
 * crop_name fills the path segment, its @Field arguments become named body fields, and its result
 * arrives as an RxJava Observable<QDBaseEntity> from the adapter registered on Retrofit. No state
 * is shared between calls. Overloads reuse one endpoint and differ only in which fields they send,
 * so Java chooses between them by argument count and type.
 */
package com.eldanix.base.http.service;

import com.eldanix.base.http.QDBaseEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface QDGroupService {
    /**
     * 群组 相关
     */
    /**
     * 创建群组
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/create.html")
    Observable<QDBaseEntity> createGroup(@Path(value = "crop_name") String crop_name,
                                                              @Field(value = "name") String group_name,
                                                              @Field(value = "owner") String owner);

    /**
     * 创建群组
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/create.html")
    Observable<QDBaseEntity> createGroup(@Path(value = "crop_name") String crop_name,
                                                              @Field(value = "name") String group_name,
                                                              @Field(value = "owner") String owner,
                                                              @FieldMap Map<String, String> info);

    /**
     * 加载所有群组
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/list.html")
    Observable<QDBaseEntity> loadAllGroup(@Path(value = "crop_name") String crop_name,
                                                               @Field(value = "account") String account);

    /**
     * 加载所有群组
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/list.html")
    Observable<QDBaseEntity> loadAllGroup(@Path(value = "crop_name") String crop_name,
                                                               @Field(value = "account") String account,
                                                               @Field(value = "versions") String versions);

    /**
     * 删除群组
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/delete.html")
    Observable<QDBaseEntity> deleteGroup(@Path(value = "crop_name") String crop_name,
                                                              @Field(value = "group_id") String group_id);


    /**
     * 获取群组信息
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/get.html")
    Observable<QDBaseEntity> getGroupInfo(@Path(value = "crop_name") String crop_name,
                                                               @Field(value = "group_id") String group_id,
                                                               @Field(value = "user_ver") String user_ver);


    /**
     * 更新群组信息
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/set.html")
    Observable<QDBaseEntity> updateGroupInfo(@Path(value = "crop_name") String crop_name,
                                                                  @Field(value = "group_id") String group_id,
                                                                  @Field(value = "account") String account,
                                                                  @FieldMap Map<String, String> info);

    /**
     * 更新群组成员信息
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/set_member.html")
    Observable<QDBaseEntity> updateMemberInfo(@Path(value = "crop_name") String crop_name,
                                                                   @Field(value = "group_id") String group_id,
                                                                   @Field(value = "account") String account,
                                                                   @FieldMap Map<String, String> info);

    /**
     * 申请进群
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/request.html")
    Observable<QDBaseEntity> applyJoinGroup(@Path(value = "crop_name") String crop_name,
                                                                 @Field(value = "group_id") String group_id,
                                                                 @Field(value = "account") String account,
                                                                 @Field(value = "request_reason") String request_reason);

    /**
     * 添加群组成员
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/add_member.html")
    Observable<QDBaseEntity> addMember(@Path(value = "crop_name") String crop_name,
                                                            @Field(value = "group_id") String group_id,
                                                            @Field(value = "account") String account,
                                                            @Field(value = "members") String members);

    /**
     * 处理进群请求
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/deal_request.html")
    Observable<QDBaseEntity> dealInvite(@Path(value = "crop_name") String crop_name,
                                                             @Field(value = "account") String account,
                                                             @Field(value = "group_id") String group_id,
                                                             @Field(value = "deal_status") int deal_status,
                                                             @Field(value = "deal_reason") String deal_reason,
                                                             @Field(value = "deal_account") String deal_account);

    /**
     * 移除群组成员
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/remove_member.html")
    Observable<QDBaseEntity> removeMember(@Path(value = "crop_name") String crop_name,
                                                               @Field(value = "group_id") String group_id,
                                                               @Field(value = "members") String members);

    /**
     * 退出群组
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/leave.html")
    Observable<QDBaseEntity> exitGroup(@Path(value = "crop_name") String crop_name,
                                                            @Field(value = "group_id") String group_id,
                                                            @Field(value = "account") String account);

    /**
     * 设置群管理员
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/set_manager.html")
    Observable<QDBaseEntity> changeManager(@Path(value = "crop_name") String crop_name,
                                                                @Field(value = "group_id") String group_id,
                                                                @Field(value = "role") int role,
                                                                @Field(value = "manager") String manager);

    /**
     * 更换群主
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/set_owner.html")
    Observable<QDBaseEntity> setOwner(@Path(value = "crop_name") String crop_name,
                                                           @Field(value = "group_id") String group_id,
                                                           @Field(value = "owner") String owner);

    /**
     * 搜索群组
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/search.html")
    Observable<QDBaseEntity> searchGroup(@Path(value = "crop_name") String crop_name,
                                                              @Field(value = "key") String key);

    /**
     * 群组黑名单 相关
     */
    /**
     * 获取黑名单
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/get_block.html")
    Observable<QDBaseEntity> getBlock(@Path(value = "crop_name") String crop_name,
                                                           @Field(value = "group_id") String group_id);

    /**
     * 设置黑名单
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/set_block.html")
    Observable<QDBaseEntity> setBlock(@Path(value = "crop_name") String crop_name,
                                                           @Field(value = "group_id") String group_id,
                                                           @Field(value = "block_account") String block_account);

    /**
     * 移除黑名单
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/remove_block.html")
    Observable<QDBaseEntity> removeBlock(@Path(value = "crop_name") String crop_name,
                                                              @Field(value = "group_id") String group_id,
                                                              @Field(value = "block_account") String block_account);

    /**
     * 群文件 相关
     */
    /**
     * 获取群组下所有文件
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/file_list.html")
    Observable<QDBaseEntity> getGroupFiles(@Path(value = "crop_name") String crop_name,
                                                                @Field(value = "group_id") String group_id);

    /**
     * 删除群文件
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/file_delete.html")
    Observable<QDBaseEntity> deleteGroupFile(@Path(value = "crop_name") String crop_name,
                                                                  @Field(value = "group_id") String group_id,
                                                                  @Field(value = "file_id") String file_id);

    /**
     * 群公告 相关
     */
    /**
     * 获取群公告
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/notice_list.html")
    Observable<QDBaseEntity> getNoticeList(@Path(value = "crop_name") String crop_name,
                                                                @Field(value = "group_id") String group_id);

    /**
     * 添加群公告
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/notice_add.html")
    Observable<QDBaseEntity> addNotice(@Path(value = "crop_name") String crop_name,
                                                            @Field(value = "group_id") String group_id,
                                                            @Field(value = "account") String account,
                                                            @Field(value = "notice") String notice);

    /**
     * 删除群公告
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/notice_delete.html")
    Observable<QDBaseEntity> deleteNotice(@Path(value = "crop_name") String crop_name,
                                                               @Field(value = "group_id") String group_id,
                                                               @Field(value = "notice_id") String notice_id);

    /**
     * 获取禁言
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/groups/get_mute.html")
    Observable<QDBaseEntity> getMute(@Path(value = "crop_name") String crop_name,
                                                      @Field(value = "group_id") String group_id);
}
