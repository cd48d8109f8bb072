/*
 * Describes the friend-list, user-search and user-blacklist calls to the server as Retrofit method
 * declarations, so a Retrofit instance generates the implementation. Each call is a form-encoded
 * POST under /api/{crop_name}/..., where the crop_name argument fills the path segment and each
 * @Field argument becomes a body field with the given name. The leading slash resolves the path
 * against the root of the base URL's host, not against any path the base URL carries. Each method
 * returns an RxJava Observable<QDBaseEntity>, which needs an RxJava call adapter factory
 * registered on the Retrofit builder.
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

public interface QDFriendService {
    /**
     * 好友 相关
     */
    /**
     * 查询所有好友
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/linkmans/list.html")
    Observable<QDBaseEntity> loadAllFriend(@Path(value = "crop_name") String crop_name,
                                                                @Field(value = "account") String account);

    /**
     * 添加好友
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/linkmans/request.html")
    Observable<QDBaseEntity> inviteFriend(@Path(value = "crop_name") String crop_name,
                                                               @Field(value = "user_account") String user_account,
                                                               @Field(value = "linkman_account") String linkman_account,
                                                               @Field(value = "request_reason") String request_reason);

    /**
     * 处理添加好友请求
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/linkmans/deal_request.html")
    Observable<QDBaseEntity> dealInvite(@Path(value = "crop_name") String crop_name,
                                                             @Field(value = "user_account") String user_account,
                                                             @Field(value = "linkman_account") String linkman_account,
                                                             @Field(value = "deal_status") int deal_status,
                                                             @Field(value = "deal_reason") String deal_reason);

    /**
     * 删除好友
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/linkmans/delete.html")
    Observable<QDBaseEntity> deleteFriend(@Path(value = "crop_name") String crop_name,
                                                               @Field(value = "user_account") String user_account,
                                                               @Field(value = "linkman_account") String linkman_account);

    /**
     * 更新好友信息
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/linkmans/set.html")
    Observable<QDBaseEntity> updateFriendInfo(@Path(value = "crop_name") String crop_name,
                                                                   @Field(value = "user_account") String user_account,
                                                                   @Field(value = "linkman_account") String linkman_account,
                                                                   @FieldMap Map<String, String> info);

    /**
     * 用戶搜索 相关
     */
    /**
     * 搜索用户
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/users/search.html")
    Observable<QDBaseEntity> searchUser(@Path(value = "crop_name") String crop_name, @Field(value = "key") String key);


    /**
     * 用戶黑名单 相关
     */
    /**
     * 获取黑名单
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/users/get_block.html")
    Observable<QDBaseEntity> getBlack(@Path(value = "crop_name") String crop_name,
                                                       @Field(value = "account") String account);

    /**
     * 设置黑名单
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/users/set_block.html")
    Observable<QDBaseEntity> setBlack(@Path(value = "crop_name") String crop_name,
                                                       @Field(value = "account") String account,
                                                       @Field(value = "block_account") String block_account);

    /**
     * 移除黑名单
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/users/remove_block.html")
    Observable<QDBaseEntity> removeBlock(@Path(value = "crop_name") String crop_name,
                                                          @Field(value = "account") String account,
                                                          @Field(value = "block_account") String block_account);
}
