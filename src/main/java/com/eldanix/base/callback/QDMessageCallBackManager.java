/*
 * Singleton that delivers message events to every registered QDMessageCallBack on the main thread.
 * Each method posts a Runnable to the inherited Handler and, unlike the group and user-info
 * managers, loops over a copy of the listener list made when the Runnable runs.
 */
package com.eldanix.base.callback;

import com.eldanix.base.bean.QDMessage;

import java.util.ArrayList;
import java.util.List;

public class QDMessageCallBackManager extends QDCallBackManager<QDMessageCallBack> {

    private static QDMessageCallBackManager instance;

    public static QDMessageCallBackManager getInstance(){
        if(instance == null){
            instance = new QDMessageCallBackManager();
        }
        return instance;
    }

    /**
     * 接收新消息
     */
    public void onReceiveMsg(final List<QDMessage> messageList, final String chatAccount){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The ArrayList snapshot lets listeners register or unregister while handling the
                // event. Example: with listeners [A, B], if A removes B inside onReceiveMsg, B
                // still gets this message because the copy still holds it, and a listener A adds
                // now is reached only from the next event.
                for(QDMessageCallBack cb : new ArrayList<QDMessageCallBack>(callBackList)){
                    cb.onReceiveMsg(messageList, chatAccount);
                }
            }
        });
    }

    /**
     * 已读回执
     */
    public void onMessageRead(final String chatAccount, final int num){
        handler.post(new Runnable() {
            @Override
            public void run() {
                for(QDMessageCallBack cb : new ArrayList<QDMessageCallBack>(callBackList)){
                    cb.onMessageRead(chatAccount, num);
                }
            }
        });
    }

    /**
     * 命令型消息已读
     */
    public void onCmdMessageRead(final String cmdType, final String chatId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for(QDMessageCallBack cb : new ArrayList<QDMessageCallBack>(callBackList)){
                    cb.onCmdMessageRead(cmdType, chatId); 
                }
            }
        });
    }

    /**
     * 消息撤回成功
     */
    public void onMessageCanceled(final String chatAccount, final String msgId){
        handler.post(new Runnable() {
            @Override
            public void run() {
                for(QDMessageCallBack cb : new ArrayList<QDMessageCallBack>(callBackList)){
                    cb.onMessageCanceled(chatAccount, msgId);
                }
            }
        });
    }


}
