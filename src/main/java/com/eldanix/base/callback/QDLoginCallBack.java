/*
 * Reports success, a failure with a code and message, connection loss, progress text, and
 * completion.
 */
package com.eldanix.base.callback;

/**
 * 登录过程回调
 */
public interface QDLoginCallBack {
    void onLoginSuccess();

    void onLoginFailed(int code, String msg);

    void onLostConnect();

    void onProcess(String process);

    void onComplete();
}
