package com.eldanix.base.command.request;

import unnamed.JsonNode;

/**
 * The caller must pass a JsonNode; the whole node is sent as the content.
 */
public class QDRequestSWRT extends QDRequest {

    public QDRequestSWRT(JsonNode value) {
        super(value);
    }

    @Override
    public void createCmd(Object value) {
        JsonNode object = (JsonNode) value;
        setCmdCode((short) 0x0080);
        setContent(object.toString());
    }

}
