package com.eldanix.base.command.request;

import unnamed.JsonNode;

public class QDRequestOP extends QDRequest {
    public QDRequestOP(String args) {
        super(args);
    }

    @Override
    public void createCmd(Object args) {
        String gid = (String) args;
        setCmdCode((short) 675);
        JsonNode json = new JsonNode();
        // The key here is gid, unlike the groupid used by the other group commands.
        json.put("gid", gid);
        setContent(json.toString());
    }
}
