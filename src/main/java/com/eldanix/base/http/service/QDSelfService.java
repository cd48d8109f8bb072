package com.eldanix.base.http.service;

import com.eldanix.base.http.QDBaseEntity;

import java.util.Map;

import unnamed.dbu;
import unnamed.dnf;
import unnamed.dng;
import unnamed.dnh;
import unnamed.dnr;
import unnamed.dnv;

public interface QDSelfService {
    /**
     * 用戶信息 相关
     */


    /**
     * 设置用戶信息
     */
    @dnh
    @dnr(a = "/api/{crop_name}/users/set.html")
    dbu<QDBaseEntity> setUserInfo(@dnv(a = "crop_name") String crop_name,
                                                          @dng Map<String, Object> info);

    /**
     * 设置用戶密码
     */
    @dnh
    @dnr(a = "/api/{crop_name}/users/set_pwd.html")
    dbu<QDBaseEntity> setUserPwd(@dnv(a = "crop_name") String crop_name,
                                                         @dnf(a = "account") String account,
                                                         @dnf(a = "pwd") String pwd,
                                                         @dnf(a = "old_pwd") String old_pwd);

    /**
     * 设置消息通知
     */
    @dnh
    @dnr(a = "/api/{crop_name}/users/set_notification.html")
    dbu<QDBaseEntity> setDisturb(@dnv(a = "crop_name") String crop_name,
                                                         @dnf(a = "account") String account,
                                                         @dng Map<String, String> disturbMap);

    /**
     * 开通红包账户
     */
    @dnh
    @dnr(a = "/api/{crop_name}/envelope/openaccount.html")
    dbu<QDBaseEntity> openAccount(@dnv(a = "crop_name") String crop_name,
                                                          @dnf(a = "account") String account,
                                                          @dnf(a = "userinfo") String userinfo);

    /**
     * 获取对话信息
     */
    @dnh
    @dnr(a = "/api/{crop_name}/users/get_conversion.html")
    dbu<QDBaseEntity> getConversation(@dnv(a = "crop_name") String crop_name,
                                                              @dnf(a = "account") String account);

    /**
     * 设置用户对话信息
     */
    @dnh
    @dnr(a = "/api/{crop_name}/users/set_conversion.html")
    dbu<QDBaseEntity> setConversation(@dnv(a = "crop_name") String crop_name,
                                                              @dnf(a = "account") String account,
                                                              @dng Map<String, Object> session_id);

    /**
     * 敏感词汇通知服务器
     */
    @dnh
    @dnr(a = "/api/{crop_name}/statistics/sensitive_word")
    dbu<QDBaseEntity> sendBadWordNotice(@dnv(a = "crop_name") String crop_name,
                                                                @dng Map<String, Object> entries);
}
