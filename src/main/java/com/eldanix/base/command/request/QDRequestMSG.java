/*
 * Builds command 601 for a point-to-point message. createCmd copies the QDMessage fields into one
 * JSON object used as the content and keeps the message id for getMsgId. The only difference from
 * QDRequestGMSG is that the receiver goes under "to" instead of a group id.
 */
package com.eldanix.base.command.request;

import android.text.TextUtils;

import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.util.QDUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * <p>描述：点对点发消息</p>
 */
public class QDRequestMSG extends QDRequest {
    private String msgId;

    public QDRequestMSG(QDMessage args) {
        super(args);
    }

    @Override
    public void createCmd(Object args) {
        QDMessage msg = (QDMessage) args;
        setCmdCode((short) 601);
        JsonObject json = new JsonObject();
        // Kept because createCmd runs inside the constructor; getMsgId returns it afterwards.
        msgId = msg.getMsgId();
        json.addProperty("msgid", msg.getMsgId());

        // "to" holds the receiver list serialized to a JSON string with one {id, name} entry from
        // getRev. It arrives as quoted text, unlike content and file, which are nested objects.
        json.addProperty("to", QDGson.getGson().toJson(getRev(msg.getReceiverAccount(), msg.getReceiverName())));
        json.addProperty("type", msg.getType());
        json.addProperty("subject", msg.getSubject());
        json.addProperty("flag", msg.getFlag());
        json.addProperty("text", msg.getText());
        // Empty or null extra data becomes an empty string; otherwise it is passed through
        // QDUtil.encoderString.
        if (TextUtils.isEmpty(msg.getExtData())) {
            json.addProperty("extdata", "");
        } else {
            json.addProperty("extdata", QDUtil.encoderString(msg.getExtData()));
        }
        // Empty content becomes an empty string; otherwise it is parsed and nested, and Gson
        // throws on invalid JSON.
        if (TextUtils.isEmpty(msg.getContent())) {
            json.addProperty("content", "");
        } else {
            json.add("content", QDGson.getGson().fromJson(msg.getContent(), JsonObject.class));
        }
        if (TextUtils.isEmpty(msg.getFileInfo())) {
            // file is always an object, an empty {} when no file info is set.
            json.add("file", new JsonObject());
        } else {
            json.add("file", QDGson.getGson().fromJson(msg.getFileInfo(), JsonObject.class));
        }
        setContent(json.toString());
    }

    /**
     * Wraps one receiver in a single-entry list; HashMap leaves the key order of id and name
     * unspecified.
     */
    private List<Map<String, String>> getRev(String id, String name) {
        List<Map<String, String>> rev = new ArrayList<>();
        Map<String, String> user = new HashMap<>();
        user.put("id", id);
        user.put("name", name);
        rev.add(user);
        return rev;
    }

    public String getMsgId() {
        return msgId;
    }
}
