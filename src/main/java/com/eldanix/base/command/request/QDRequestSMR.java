package com.eldanix.base.command.request;

import com.eldanix.base.bean.QDMessage;

import unnamed.JsonNode;

public class QDRequestSMR extends QDRequest {
    /**
     * Accepts any Object, but createCmd casts it to QDMessage. Other types throw
     * ClassCastException during construction.
     */
    public QDRequestSMR(Object args) {
        super(args);
    }

    @Override
    public void createCmd(Object args) {
        QDMessage msg = (QDMessage) args;
        setCmdCode((short) 603);
        JsonNode json = new JsonNode();
        json.put("cid", msg.getCid());
        json.put("subject", msg.getSubject());
        json.put("msgnum", msg.getMsgNum());
        json.put("sender", msg.getSenderAccount());
        setContent(json.toString());
    }
}
