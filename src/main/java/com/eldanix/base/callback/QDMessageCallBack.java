/*
 * Listener contract for message events: incoming messages, read receipts with a count,
 * command-message reads and recalls, each keyed by a chat account or id.
 */
package com.eldanix.base.callback;

import com.eldanix.base.bean.QDMessage;

import java.util.List;

public interface QDMessageCallBack {

    /**
     * 接收新消息
     */
    void onReceiveMsg(List<QDMessage> messageList, String chatAccount);

    /**
     * 已读回执
     */
    void onMessageRead(String chatAccount, int num);

    /**
     * 命令型消息已读
     */
    void onCmdMessageRead(String cmdType, String chatId);

    /**
     * 消息撤回成功
     */
    void onMessageCanceled(String chatAccount, String msgId);
}
