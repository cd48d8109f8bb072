/*
 * Builds command 603 whose JSON content carries the message's cid, subject, number and sender
 * account.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.bean.QDMessage;

import com.google.gson.JsonObject;

public class QDRequestSMR extends QDRequest {
    public QDRequestSMR(Object args) {
        super(args);
    }

    @Override
    public void createCmd(Object args) {
        // The constructor accepts any Object, but this cast makes anything other than a QDMessage
        // fail with ClassCastException.
        QDMessage msg = (QDMessage) args;
        setCmdCode((short) 603);
        JsonObject json = new JsonObject();
        json.addProperty("cid", msg.getCid());
        json.addProperty("subject", msg.getSubject());
        json.addProperty("msgnum", msg.getMsgNum());
        json.addProperty("sender", msg.getSenderAccount());
        setContent(json.toString());
    }
}
