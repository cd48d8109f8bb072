package com.eldanix.base.http.service;

import com.eldanix.base.http.QDBaseEntity;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 短信 相关
 */
public interface QDSmsService {
    /**
     * 获取短信验证码
     */
    @FormUrlEncoded
    @POST(value = "api/{crop_name}/common/sms.html")
    Observable<QDBaseEntity> getSmsCode(@Path(value = "crop_name") String crop_name,
                                                         @Field(value = "mobile") String mobile,
                                                         @Field(value = "optype") String optype);

    /**
     * 校验短信验证码
     */
    @FormUrlEncoded
    @POST(value = "api/{crop_name}/common/check_sms.html")
    Observable<QDBaseEntity> checkSmsCode(@Path(value = "crop_name") String crop_name,
                                                           @Field(value = "mobile") String mobile,
                                                           @Field(value = "code") String code);

    /**
     * 注册账号
     */
    @FormUrlEncoded
    @POST(value = "api/{crop_name}/users/register.html")
    Observable<QDBaseEntity> registerAccount(@Path(value = "crop_name") String crop_name,
                                                              @Field(value = "account") String account,
                                                              @Field(value = "name") String name,
                                                              @Field(value = "pwd") String pwd);

    /**
     * 设置密码
     */
    @FormUrlEncoded
    @POST(value = "api/{crop_name}/users/set_pwd.html")
    Observable<QDBaseEntity> setPwd(@Path(value = "crop_name") String crop_name,
                                                     @Field(value = "account") String account,
                                                     @Field(value = "pwd") String pwd);
}
