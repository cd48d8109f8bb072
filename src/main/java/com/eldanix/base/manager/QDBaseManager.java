/*
 * Gives command-handling managers a common base: each subclass decides in process whether it
 * consumes a command, and it can send requests out through a sender that is injected later.
 * setProcessCmd must be called before any request can leave, because until then sendRequest
 * silently drops requests. The reply helpers build acknowledgement requests, with command code 604
 * by default, and send them through that same path.
 */
package com.eldanix.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.param.QDParamsACK;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.request.QDRequestACK;
import com.eldanix.base.interfaces.QICmdProcess;
import com.eldanix.base.interfaces.QISendCmd;
import com.eldanix.base.interfaces.QIServiceListener;

public abstract class QDBaseManager implements QICmdProcess {

    public static final String TAG = "QDBaseManager";

    /**
     * Set only through setProcessCmd; while null, every request from this manager and its
     * subclasses is dropped.
     */
    private QISendCmd processCmd;

    protected QIServiceListener serviceListener;

    protected Context context;

    public QDBaseManager(QIServiceListener serviceListener,Context context) {
        this.serviceListener = serviceListener;
        this.context = context;
    }

    @Override
    public abstract boolean process(QDBaseCommand cmd);


    protected void sendRequest(QDRequest request)
    {
        // A missing sender discards the request without any error or callback, so callers cannot
        // tell that nothing was sent.
        if (null == processCmd)
            return;

        processCmd.sendRequest(request);
    }

    /*
     * 消息回盖函数
     */
    protected void replyNTEAck(String cmdOrder){
        // A null or empty order means there is nothing to acknowledge, so no request is built or
        // sent.
        if (TextUtils.isEmpty(cmdOrder)) {
            return;
        }
        QDParamsACK paramsACK = new QDParamsACK();
        paramsACK.setCmdCode((short) 604);
        // The order goes into the ack field here, while replyMsgAck puts it into the content
        // field.
        paramsACK.setAck(cmdOrder);
        sendRequest(new QDRequestACK(paramsACK));
    }

    /*
     * 消息回盖函数
     */
    protected void replyMsgAck(String cmdOrder) {
        // Uses the same default code, 604, that replyNTEAck uses.
        replyMsgAck(cmdOrder, (short) 604);
    }


    protected void replyMsgAck(String cmdOrder, short cmdCode) {
        if (TextUtils.isEmpty(cmdOrder)) {
            return;
        }
        QDParamsACK mParams = new QDParamsACK();
        mParams.setContent(cmdOrder);
        mParams.setCmdCode(cmdCode);

        sendRequest(new QDRequestACK(mParams));
    }

    public void setProcessCmd(QISendCmd processCmd) {
        this.processCmd = processCmd;
    }
}
