/*
 * Reports whether a request's bytes were written; QDSocketClient calls it after each write
 * attempt.
 */
package com.eldanix.base.interfaces;

import com.eldanix.base.command.request.QDRequest;

/**
 * 指令发送结果监听
 */
public interface QIEventListener {
    void onCmdSendOK(QDRequest request);

    void onCmdSendFailed(QDRequest request);
}
