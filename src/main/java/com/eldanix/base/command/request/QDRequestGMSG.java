/*
 * Builds command 419 for a group message. createCmd copies the QDMessage fields into one JSON
 * object, stores it as the command content, and keeps the message id for getMsgId.
 */
package com.eldanix.base.command.request;

import android.text.TextUtils;

import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.util.QDUtil;

import com.google.gson.JsonObject;

/**
 * <p>描述：群发消息</p>
 */
public class QDRequestGMSG extends QDRequest {
    private String msgId;

    public QDRequestGMSG(QDMessage message) {
        super(message);
    }

    @Override
    public void createCmd(Object args) {
        QDMessage msg = (QDMessage) args;
        // Saved here because createCmd runs inside the constructor; getMsgId reports it
        // afterwards.
        msgId = msg.getMsgId();
        setCmdCode((short) 419);

        JsonObject json = new JsonObject();
        json.addProperty("groupid", msg.getGroupId());
        json.addProperty("type", msg.getType());
        json.addProperty("msgid", msg.getMsgId());
        json.addProperty("subject", msg.getSubject());
        json.addProperty("flag", msg.getFlag());
        json.addProperty("text", msg.getText());
        // Empty or null extra data is sent as an empty string; otherwise it passes through
        // QDUtil.encoderString first.
        if (TextUtils.isEmpty(msg.getExtData())) {
            json.addProperty("extdata", "");
        } else {
            json.addProperty("extdata", QDUtil.encoderString(msg.getExtData()));
        }
        if (TextUtils.isEmpty(msg.getContent())) {
            json.addProperty("content", "");
        } else {
            // The content string is parsed and embedded as a nested JSON object rather than quoted
            // text; Gson throws if it is not valid JSON.
            json.add("content", QDGson.getGson().fromJson(msg.getContent(), JsonObject.class));
        }
        if (TextUtils.isEmpty(msg.getFileInfo())) {
            // file is always an object, an empty {} when there is no file info, whereas empty
            // content becomes an empty string.
            json.add("file", new JsonObject());
        } else {
            json.add("file", QDGson.getGson().fromJson(msg.getFileInfo(), JsonObject.class));
        }
        setContent(json.toString());
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
