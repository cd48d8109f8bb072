/*
 * Builds command 448 whose JSON content carries the group id and message number of the given
 * QDMessage.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.bean.QDMessage;

import com.google.gson.JsonObject;

public class QDRequestGSR extends QDRequest {

    public QDRequestGSR(QDMessage args) {
        super(args);
    }

    @Override
    public void createCmd(Object args) {
        QDMessage msg = (QDMessage) args;
        setCmdCode((short) 448);
        JsonObject json = new JsonObject();
        json.addProperty("groupid", msg.getGroupId());
        json.addProperty("msgnum", msg.getMsgNum());
        setContent(json.toString());
    }
}
