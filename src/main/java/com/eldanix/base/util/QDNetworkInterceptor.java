/*
 * Checks connectivity before each OkHttp call and throws an IOException rather than proceeding
 * when the device has no connected active network. When no app Context is available, every request
 * goes through unchecked.
 */
package com.eldanix.base.util;

import android.content.Context;

import com.eldanix.base.QDClient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 无网络时直接失败，不再发出请求
 */
public class QDNetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Context context = QDClient.getInstance().getContext();
        if (context != null && !QDUtil.isNetworkAvailable(context)) {
            throw new IOException("Network is not available");
        }
        return chain.proceed(chain.request());
    }
}
