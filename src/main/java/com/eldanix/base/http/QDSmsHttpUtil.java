/*
 * Holds a second, independent Retrofit client for SMS codes, registration and password setting,
 * pointed at an address the caller passes to init instead of QDLoginInfo. init builds an
 * OkHttpClient with BASIC logging, a header-adding interceptor and a 30-second connect timeout,
 * then creates the QDSmsService proxy that every request method uses, so init must run before any
 * of them. Each request runs on the io scheduler, reports on the Android main thread, and turns
 * status 1 into onSuccess(true) and anything else into onError with the message. reset drops the
 * singleton and all client objects.
 */
package com.eldanix.base.http;

import android.util.Log;

import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.service.QDSmsService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/***
 * 短信验证封装OkHttpClient+Retrofit类
 */

public class QDSmsHttpUtil {

    private static QDSmsHttpUtil instance;// 单例

    /**
     * Created once per init from the Retrofit below; null until init runs and again after reset.
     */
    private QDSmsService service;

    private OkHttpClient httpClient;

    private Retrofit retrofit;

    /**
     * Lazily created and separate from QDHttpUtil's singleton, so resetting one leaves the other
     * untouched.
     */
    public static QDSmsHttpUtil getInstance() {
        if (instance == null) {
            instance = new QDSmsHttpUtil();
        }
        return instance;
    }

    /**
     * 初始化
     * @param serverApi 服务器地址
     */
    public void init(String serverApi) {
        //设置日志
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BASIC;
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Uses the same log tag as QDHttpUtil, so lines from both clients appear together
                // under one tag.
                Log.d("QDHttpUtil", "OkHttp====Message:" + message);
            }
        });
        interceptor.setLevel(level);

        httpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(new Interceptor() {
                    // 为每个请求加上平台与内容类型请求头
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // header replaces any existing value of the same name, so every request
                        // carries exactly one platform header; the method and body are copied from
                        // the original request.
                        return chain.proceed(chain.request().newBuilder().header("platform", "5")
                                .header("Content-Type", "application/json;charset=UTF-8")
                                .method(chain.request().method(), chain.request().body()).build());
                    }
                })
                .connectTimeout(30L, TimeUnit.SECONDS)
                .build();

        // Retrofit rejects a base URL that lacks a trailing slash, so one is appended to
        // serverApi.
        retrofit = new Retrofit.Builder().client(httpClient)
                .baseUrl(serverApi + "/")
                .addConverterFactory(GsonConverterFactory.create(QDGson.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();

        service =retrofit.create(QDSmsService.class);
    }

    public void reset() {
        // Clears the static instance, so the next getInstance returns a new object whose service
        // stays null until init is called again.
        instance = null;
        retrofit = null;
        httpClient = null;
        service = null;
    }

    /**
     * 获取短信验证码
     *
     * @param domain 域
     * @param phone 手机号
     * @param code 国家号
     * @param callBack 结果回调
     */
    public void getSmsCode(String domain, String phone, String code, final QDResultCallBack callBack){
        // code here is the country code for phone, not a verification code; status 1 gives
        // onSuccess(true).
        service.getSmsCode(domain,phone,code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            callBack.onSuccess(true);
                        } else {
                            callBack.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        // Errors reported by QDBaseObserver reach the caller's onError with its
                        // message.
                        callBack.onError(msg);
                    }
                });
    }

    /**
     * 校验验证码
     * @param domain 域
     * @param phone 手机号
     * @param code 验证码
     * @param callBack 结果回调
     */
    public void checkCode(String domain, String phone, String code, final QDResultCallBack callBack){
        // Wraps the service's checkSmsCode; here code is the verification code the user received.
        service.checkSmsCode(domain,phone,code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            callBack.onSuccess(true);
                        } else {
                            callBack.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        callBack.onError(msg);
                    }
                });
    }

    /**
     * 注册账号
     *
     * @param domain 域
     * @param phone 手机号
     * @param pwd 密码
     * @param code 验证码
     * @param callBack 结果回调
     */
    public void registerAccount(String domain, String phone, String pwd, String code, final QDResultCallBack callBack){
        // Phone, password and verification code go to the service in one request, with the domain
        // passed by the caller.
        service.registerAccount(domain, phone, pwd, code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            callBack.onSuccess(true);
                        } else {
                            callBack.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        callBack.onError(msg);
                    }
                });
    }

    /**
     * 设置密码
     * @param domain 域
     * @param phone 手机号
     * @param pwd 密码
     * @param callBack 结果回调
     */
    public void setPwd(String domain, String phone, String pwd, final QDResultCallBack callBack){
        // Unlike QDSelfManager.setUserPwd, no old password is sent; only domain, phone and the new
        // password go to the service.
        service.setPwd(domain, phone, pwd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    @Override
                    protected void onHandleSuccess(QDBaseEntity response) {
                        if (response.getStatus() == 1) {
                            callBack.onSuccess(true);
                        } else {
                            callBack.onError(response.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        callBack.onError(msg);
                    }
                });
    }
}
