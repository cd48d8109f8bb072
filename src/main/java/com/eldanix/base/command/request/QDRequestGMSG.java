package com.eldanix.base.command.request;

import android.text.TextUtils;

import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.util.QDUtil;

import unnamed.JsonNode;

/**
 * <p>描述：群发消息</p>
 */
public class QDRequestGMSG extends QDRequest {
    /**
     * Assigned inside createCmd during the super constructor, so this field must stay without an
     * initializer.
     */
    private String msgId;

    public QDRequestGMSG(QDMessage message) {
        super(message);
    }

    @Override
    public void createCmd(Object args) {
        QDMessage msg = (QDMessage) args;
        msgId = msg.getMsgId();
        setCmdCode((short) 419);

        JsonNode json = new JsonNode();
        json.put("groupid", msg.getGroupId());
        json.put("type", msg.getType());
        json.put("msgid", msg.getMsgId());
        json.put("subject", msg.getSubject());
        json.put("flag", msg.getFlag());
        json.put("text", msg.getText());
        // Null or empty extdata is sent as an empty string. Otherwise it is encoded with
        // QDUtil.encoderString.
        if (TextUtils.isEmpty(msg.getExtData())) {
            json.put("extdata", "");
        } else {
            json.put("extdata", QDUtil.encoderString(msg.getExtData()));
        }
        if (TextUtils.isEmpty(msg.getContent())) {
            json.put("content", "");
        } else {
            // Content is parsed so it is embedded as a JSON node rather than a string. It must
            // therefore be valid JSON.
            json.put("content", QDGson.getGson().fromJson(msg.getContent(), JsonNode.class));
        }
        if (TextUtils.isEmpty(msg.getFileInfo())) {
            // The file key is always present, as an empty node when there is no file info.
            json.put("file", new JsonNode());
        } else {
            json.put("file", QDGson.getGson().fromJson(msg.getFileInfo(), JsonNode.class));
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
