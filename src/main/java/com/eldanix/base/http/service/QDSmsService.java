package com.eldanix.base.http.service;

import com.eldanix.base.http.QDBaseEntity;

import unnamed.dbu;
import unnamed.dnf;
import unnamed.dnh;
import unnamed.dnr;
import unnamed.dnv;

/**
 * 短信 相关
 */
public interface QDSmsService {
    /**
     * 获取短信验证码
     */
    @dnh
    @dnr(a = "api/{crop_name}/common/sms.html")
    dbu<QDBaseEntity> getSmsCode(@dnv(a = "crop_name") String crop_name,
                                                         @dnf(a = "mobile") String mobile,
                                                         @dnf(a = "optype") String optype);

    /**
     * 校验短信验证码
     */
    @dnh
    @dnr(a = "api/{crop_name}/common/check_sms.html")
    dbu<QDBaseEntity> checkSmsCode(@dnv(a = "crop_name") String crop_name,
                                                           @dnf(a = "mobile") String mobile,
                                                           @dnf(a = "code") String code);

    /**
     * 注册账号
     */
    @dnh
    @dnr(a = "api/{crop_name}/users/register.html")
    dbu<QDBaseEntity> registerAccount(@dnv(a = "crop_name") String crop_name,
                                                              @dnf(a = "account") String account,
                                                              @dnf(a = "name") String name,
                                                              @dnf(a = "pwd") String pwd);

    /**
     * 设置密码
     */
    @dnh
    @dnr(a = "api/{crop_name}/users/set_pwd.html")
    dbu<QDBaseEntity> setPwd(@dnv(a = "crop_name") String crop_name,
                                                     @dnf(a = "account") String account,
                                                     @dnf(a = "pwd") String pwd);
}
