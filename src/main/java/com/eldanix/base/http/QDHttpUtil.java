package com.eldanix.base.http;

import android.text.TextUtils;
import android.util.Log;

import com.eldanix.base.manager.QDRedPacketManager;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDNetworkInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import unnamed.dgx;
import unnamed.dmq;
import unnamed.dmz;
import unnamed.dna;

/***
 * 封装OkHttpClient+Retrofit
 */

public class QDHttpUtil {

    private static QDHttpUtil instance;

    private String wbserver; // 后台服务器地址

    private dgx httpClient;

    private dmq retrofit;

    public static QDHttpUtil getInstance() {
        if (instance == null) {
            instance = new QDHttpUtil();
        }
        return instance;
    }

    public void init() {
        if (TextUtils.isEmpty(QDLoginInfo.getInstance().getWebApiServer())) {
            wbserver = "http://" + QDLoginInfo.getInstance().getLoginServer() + ":8001";
        } else {
            wbserver = QDLoginInfo.getInstance().getWebApiServer();
        }
        //设置日志
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BASIC;
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("QDHttpUtil", "OkHttp====Message:" + message);
            }
        });
        interceptor.setLevel(level);

        // 设置请求数据和返回数据的公共信息
        httpClient = new dgx.a()
                .a(interceptor)
                .a(new QDNetworkInterceptor())
                .a(30L, TimeUnit.SECONDS)
                .a();

        // 创建Retrofit对象
        retrofit = new dmq.a().a(httpClient)
                .a(wbserver + "/")
                .a(dna.a(QDGson.getGson()))
                .a(dmz.a()).a();
    }

    public void reset() {
        QDFriendManager.getInstance().reset();
        QDGroupManager.getInstance().reset();
        QDFileManager.getInstance().reset();
        QDSelfManager.getInstance().reset();
        QDRedPacketManager.getInstance().reset();
        instance = null;
        retrofit = null;
        httpClient = null;
    }

    public dmq getRetrofit() {
        return retrofit;
    }
}
