/*
 * Process-wide entry point of the chat client: init builds the login, message, user-info, command
 * and socket managers and wires them together. The three managers send requests back through this
 * object as their QISendCmd. The socket hands events and responses to the command manager, which
 * has those three managers registered with it. connectServer and sendRequest return silently
 * before init; reset, resetNetwork, isSocketConnect and exit dereference the managers directly and
 * need init first.
 */
package com.eldanix.base.client;

import android.content.Context;

import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.interfaces.QISendCmd;
import com.eldanix.base.interfaces.QIServiceListener;
import com.eldanix.base.manager.QDCmdManager;
import com.eldanix.base.manager.QDLoginManager;
import com.eldanix.base.manager.QDMsgManager;
import com.eldanix.base.manager.QDSocketManager;
import com.eldanix.base.manager.QDUserInfoManager;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.base.util.encrypt.QDEncryptUtil;

/**
 * @function 聊天管理器，是整个聊天系统的门面，所有的引用均从此处引用
 */
public class QDIMClient implements QISendCmd {

    public static final String TAG = "QDIMClient";

    private static QDIMClient instance;

    /** 网络连接对象 */
    private QDSocketManager network;
    /** 消息包处理器 */
    private QDCmdManager cmdManager;
    /** 登陆管理器 */
    private QDLoginManager loginManager;
    /** 消息发送和接收管理器 */
    private QDMsgManager msgManager;
    /** 在线状态与个人信息管理器 */
    private QDUserInfoManager statusManager;

    /** 服务器信息 */
    private QDServerInfo serverInfo;

    /** 上下文 */
    private Context context;

    /** 是否已初始化完毕 */
    private boolean isInit;

    private QDIMClient() {
    }

    /**
     * getInstance checks without locking and enters this synchronized method only while instance
     * is null; the second check here keeps two racing threads from each creating an instance.
     */
    private static synchronized void syncInit() {
        if (instance == null) {
            instance = new QDIMClient();
        }
    }

    public static QDIMClient getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    /**
     * 初始化管理器
     * @param ctx 应用上下文
     * @param callback 聊天事件传递器
     */
    public synchronized void init(Context ctx, QIServiceListener callback) {
        // Repeat calls return here, so a later ctx or callback is ignored and the first wiring
        // stays.
        if (isInit) {
            return;
        }
        this.context = ctx;

        loginManager = new QDLoginManager(callback, ctx);
        loginManager.setProcessCmd(this);
        msgManager = new QDMsgManager(ctx);
        msgManager.setProcessCmd(this);
        statusManager = new QDUserInfoManager(ctx);
        statusManager.setProcessCmd(this);
        // cmdManager must exist before the three managers are added to it and before it is handed
        // to loginManager and network below.
        cmdManager = new QDCmdManager(callback);
        cmdManager.addResponse(loginManager);
        cmdManager.addResponse(msgManager);
        cmdManager.addResponse(statusManager);
        loginManager.setTimeGetter(cmdManager);
        network = new QDSocketManager();
        network.setEventListener(cmdManager);
        // The socket reports events and command responses to cmdManager but connection changes to
        // loginManager.
        network.setConnectListener(loginManager);
        network.setCmdResponse(cmdManager);
        isInit = true;
    }

    @Override
    public void connectServer(QDServerInfo info) {
        if (network == null) {
            return;
        }
        // Stored so reconnect can reuse it; if connectServer was never called, reconnect passes
        // null.
        this.serverInfo = info;
        network.connectServer(info);
    }

    public void reconnect() {
        this.connectServer(serverInfo);
    }

    @Override
    public void sendRequest(QDRequest request) {
        if (network == null || request == null) {
            return;
        }
        // The request is registered with cmdManager before the socket sends it, so the object that
        // receives the socket's responses already knows about it.
        cmdManager.addRequest(request);
        network.sendRequest(request);
    }

    /**
     * 重置
     */
    public void reset() {
        // 回收cmdmanager
        cmdManager.reset();
        // 回收network
        network.reset();
        // 回收loginManager
        loginManager.reset();
        // 回收statusManager
        statusManager.reset();
        // 回收加密器
        QDEncryptUtil.getInstance().reset();
    }

    public QDLoginManager getLoginManager() {
        return loginManager;
    }

    public void resetNetwork() {
        this.network.reset();
    }

    public boolean isSocketConnect() {
        return network.isConnected();
    }

    /**
     * 退出
     */
    public void exit(){
        cmdManager.exit();
        network.exit();
        QDEncryptUtil.getInstance().exit();
    }

    public QDMsgManager getMsgManager() {
        return msgManager;
    }

    public QDUserInfoManager getStatusManager() {
        return statusManager;
    }

}
