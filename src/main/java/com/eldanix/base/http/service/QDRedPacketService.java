/*
 * Declares three red packet lookups as Retrofit form-encoded POSTs under
 * /api/{crop_name}/envelope/..., each returning an RxJava Observable<QDBaseEntity>.
 */
package com.eldanix.base.http.service;

import com.eldanix.base.http.QDBaseEntity;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * getSentData and getReceiveData send the int page as decimal text; a null date or gid is omitted.
 */
public interface QDRedPacketService {
    /**
     * 获取红包详情
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/envelope/get.html")
    Observable<QDBaseEntity> getDetail(@Path(value = "crop_name") String crop_name,
                                                        @Field(value = "gid") String gid);

    /**
     * 获取发出的红包
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/envelope/get_send.html")
    Observable<QDBaseEntity> getSentData(@Path(value = "crop_name") String crop_name,
                                                          @Field(value = "account") String account,
                                                          @Field(value = "page") int page,
                                                          @Field(value = "date") String date);

    /**
     * 获取收到的红包
     */
    @FormUrlEncoded
    @POST(value = "/api/{crop_name}/envelope/get_receive.html")
    Observable<QDBaseEntity> getReceiveData(@Path(value = "crop_name") String crop_name,
                                                             @Field(value = "account") String account,
                                                             @Field(value = "page") int page,
                                                             @Field(value = "date") String date);
}
