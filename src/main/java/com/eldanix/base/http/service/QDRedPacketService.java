package com.eldanix.base.http.service;

import com.eldanix.base.http.QDBaseEntity;

import unnamed.dbu;
import unnamed.dnf;
import unnamed.dnh;
import unnamed.dnr;
import unnamed.dnv;

/**
 * getSentData and getReceiveData take the same fields, "account", an int "page" and a "date"
 * string, and differ only in path. getDetail keys on "gid" alone. All three paths sit under
 * /api/{crop_name}/envelope/, as does openAccount in QDSelfService.
 */
public interface QDRedPacketService {
    /**
     * 获取红包详情
     */
    @dnh
    @dnr(a = "/api/{crop_name}/envelope/get.html")
    dbu<QDBaseEntity> getDetail(@dnv(a = "crop_name") String crop_name,
                                                        @dnf(a = "gid") String gid);

    /**
     * 获取发出的红包
     */
    @dnh
    @dnr(a = "/api/{crop_name}/envelope/get_send.html")
    dbu<QDBaseEntity> getSentData(@dnv(a = "crop_name") String crop_name,
                                                          @dnf(a = "account") String account,
                                                          @dnf(a = "page") int page,
                                                          @dnf(a = "date") String date);

    /**
     * 获取收到的红包
     */
    @dnh
    @dnr(a = "/api/{crop_name}/envelope/get_receive.html")
    dbu<QDBaseEntity> getReceiveData(@dnv(a = "crop_name") String crop_name,
                                                             @dnf(a = "account") String account,
                                                             @dnf(a = "page") int page,
                                                             @dnf(a = "date") String date);
}
