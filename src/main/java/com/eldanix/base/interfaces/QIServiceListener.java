/*
 * Callbacks for user status changes, lost connection, login success and logout by type code.
 */
package com.eldanix.base.interfaces;

/**
 * 聊天服务事件
 */
public interface QIServiceListener {
    void onUserStatusChanged(String userAccount, int status);

    void onLostConnection();

    void onLoginOk();

    void onLoginOut(int type);
}
