/*
 * Keeps one shared Retrofit client for the backend web API. init takes the server address from
 * QDLoginInfo, builds an OkHttpClient with BASIC logging, QDNetworkInterceptor and a 30-second
 * connect timeout, and builds Retrofit with the shared QDGson converter and the RxJava2 call
 * adapter. Managers such as QDSelfManager create their service proxies from getRetrofit, so init
 * must run before them; getRetrofit returns null until then. reset clears those managers and drops
 * this instance.
 */
package com.eldanix.base.http;

import android.text.TextUtils;
import android.util.Log;

import com.eldanix.base.manager.QDRedPacketManager;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDNetworkInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/***
 * 封装OkHttpClient+Retrofit
 */

public class QDHttpUtil {

    private static QDHttpUtil instance;

    private String wbserver; // 后台服务器地址

    private OkHttpClient httpClient;

    private Retrofit retrofit;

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
            // The address chosen here becomes the Retrofit base URL with a slash appended, because
            // Retrofit requires a base URL to end in one.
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
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(new QDNetworkInterceptor())
                .connectTimeout(30L, TimeUnit.SECONDS)
                .build();

        // 创建Retrofit对象
        retrofit = new Retrofit.Builder().client(httpClient)
                .baseUrl(wbserver + "/")
                .addConverterFactory(GsonConverterFactory.create(QDGson.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }

    public void reset() {
        // Managers are reset first so their cached service proxies, built from this Retrofit, are
        // dropped along with it.
        QDFriendManager.getInstance().reset();
        QDGroupManager.getInstance().reset();
        QDFileManager.getInstance().reset();
        QDSelfManager.getInstance().reset();
        QDRedPacketManager.getInstance().reset();
        instance = null;
        retrofit = null;
        httpClient = null;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
