/*
 * Receives connect results and dropped links; QDSocketClient calls both methods.
 */
package com.eldanix.base.interfaces;

/**
 * 连接状态监听
 */
public interface QIConnectListener {
    void onConnect(boolean isConnected);

    void onLostConnection();
}
