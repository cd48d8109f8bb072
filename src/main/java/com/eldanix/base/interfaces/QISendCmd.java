/*
 * Declares the two calls a transport needs: open a server link, then send requests over it.
 */
package com.eldanix.base.interfaces;

import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.model.QDServerInfo;

/**
 * 连接服务器与发送指令
 */
public interface QISendCmd {
    void connectServer(QDServerInfo info);

    void sendRequest(QDRequest request);
}
