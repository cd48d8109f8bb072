/*
 * Wraps a JSON object as command 0x0080, sending the object's serialized JSON text as the command
 * content.
 */
package com.eldanix.base.command.request;

import com.google.gson.JsonObject;

public class QDRequestSWRT extends QDRequest {

    public QDRequestSWRT(JsonObject value) {
        super(value);
    }

    @Override
    public void createCmd(Object value) {
        JsonObject object = (JsonObject) value;
        setCmdCode((short) 0x0080);
        setContent(object.toString());
    }

}
