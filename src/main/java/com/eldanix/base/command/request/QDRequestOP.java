/*
 * Builds command 675 whose content is a JSON object holding the given string under "gid".
 */
package com.eldanix.base.command.request;

import com.google.gson.JsonObject;

public class QDRequestOP extends QDRequest {
    public QDRequestOP(String args) {
        super(args);
    }

    @Override
    public void createCmd(Object args) {
        String gid = (String) args;
        setCmdCode((short) 675);
        JsonObject json = new JsonObject();
        json.addProperty("gid", gid);
        setContent(json.toString());
    }
}
