/*
 * Builds command 602 from a QDResponseNTE_MSG, copying its message number and cid into the JSON
 * content.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.response.QDResponseNTE_MSG;

import com.google.gson.JsonObject;

public class QDRequestRCM extends QDRequest {

    public QDRequestRCM(QDResponseNTE_MSG args) {
        super(args);
    }

    @Override
    public void createCmd(Object args) {
        QDResponseNTE_MSG response = (QDResponseNTE_MSG) args;
        JsonObject json = new JsonObject();
        json.addProperty("msgnum", response.getMsgNum());
        json.addProperty("cid", response.getCid());
        setCmdCode((short) 602);
        setContent(json.toString());
    }

}
