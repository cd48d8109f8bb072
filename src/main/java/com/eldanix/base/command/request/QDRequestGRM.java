/*
 * Builds command 420 whose content is a JSON object holding only the given group id under
 * "groupid".
 */
package com.eldanix.base.command.request;

import com.google.gson.JsonObject;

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
        JsonObject json = new JsonObject();
        json.addProperty("groupid", groupId);
        setContent(json.toString());
    }
}
