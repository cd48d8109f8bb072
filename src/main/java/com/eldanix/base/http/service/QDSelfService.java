/*
 * Declares the current user's own settings calls as Retrofit form-encoded POSTs under
 * /api/{crop_name}/...: profile, password, notification settings, red packet account opening,
 * conversation settings and the sensitive-word report. Each call returns an RxJava
 * Observable<QDBaseEntity> and shares no state with the others.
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

public interface QDSelfService {
    /**
     * 用戶信息 相关
     */


    /**
     * 设置用戶信息
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/users/set.html")
    Observable<QDBaseEntity> setUserInfo(@Path(value = "crop_name") String crop_name,
                                                          @FieldMap Map<String, Object> info);

    /**
     * 设置用戶密码
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/users/set_pwd.html")
    Observable<QDBaseEntity> setUserPwd(@Path(value = "crop_name") String crop_name,
                                                         @Field(value = "account") String account,
                                                         @Field(value = "pwd") String pwd,
                                                         @Field(value = "old_pwd") String old_pwd);

    /**
     * 设置消息通知
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/users/set_notification.html")
    Observable<QDBaseEntity> setDisturb(@Path(value = "crop_name") String crop_name,
                                                         @Field(value = "account") String account,
                                                         @FieldMap Map<String, String> disturbMap);

    /**
     * 开通红包账户
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/envelope/openaccount.html")
    Observable<QDBaseEntity> openAccount(@Path(value = "crop_name") String crop_name,
                                                          @Field(value = "account") String account,
                                                          @Field(value = "userinfo") String userinfo);

    /**
     * 获取对话信息
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/users/get_conversion.html")
    Observable<QDBaseEntity> getConversation(@Path(value = "crop_name") String crop_name,
                                                              @Field(value = "account") String account);

    /**
     * 设置用户对话信息
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/users/set_conversion.html")
    Observable<QDBaseEntity> setConversation(@Path(value = "crop_name") String crop_name,
                                                              @Field(value = "account") String account,
                                                              @FieldMap Map<String, Object> session_id);

    /**
     * 敏感词汇通知服务器
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/statistics/sensitive_word")
    Observable<QDBaseEntity> sendBadWordNotice(@Path(value = "crop_name") String crop_name,
                                                                @FieldMap Map<String, Object> entries);
}
