package com.eldanix.base.command.request;

import com.eldanix.base.command.response.QDResponseNTE_MSG;

import unnamed.JsonNode;

public class QDRequestRCM extends QDRequest {

    public QDRequestRCM(QDResponseNTE_MSG args) {
        super(args);
    }

    @Override
    public void createCmd(Object args) {
        // The content echoes the msgnum and cid taken from the received NTE_MSG response.
        QDResponseNTE_MSG response = (QDResponseNTE_MSG) args;
        JsonNode json = new JsonNode();
        json.put("msgnum", response.getMsgNum());
        json.put("cid", response.getCid());
        setCmdCode((short) 602);
        setContent(json.toString());
    }

}
