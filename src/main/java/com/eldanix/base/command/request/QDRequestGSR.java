package com.eldanix.base.command.request;

import com.eldanix.base.bean.QDMessage;

import unnamed.JsonNode;

public class QDRequestGSR extends QDRequest {

    public QDRequestGSR(QDMessage args) {
        super(args);
    }

    @Override
    public void createCmd(Object args) {
        QDMessage msg = (QDMessage) args;
        setCmdCode((short) 448);
        JsonNode json = new JsonNode();
        json.put("groupid", msg.getGroupId());
        // groupid and msgnum are the only two fields sent.
        json.put("msgnum", msg.getMsgNum());
        setContent(json.toString());
    }
}
