package com.eldanix.base.command.request;

import unnamed.JsonNode;

/**
 * <p>描述：群消息请求</p>
 */
public class QDRequestGRM extends QDRequest {
    public QDRequestGRM(String args) {
        super(args);
    }

    @Override
    public void createCmd(Object args) {
        setCmdCode((short) 420);
        String groupId = (String) args;
        JsonNode json = new JsonNode();
        json.put("groupid", groupId);
        // The content carries only the group id, under the key groupid.
        setContent(json.toString());
    }
}
