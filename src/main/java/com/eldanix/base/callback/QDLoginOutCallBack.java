/*
 * Has two signals: a plain logout and a kick-out that carries an int type.
 */
package com.eldanix.base.callback;

/**
 * 退出登录与被踢下线回调
 */
public interface QDLoginOutCallBack {
    void onLoginOut();

    void onKickOut(int type);
}
