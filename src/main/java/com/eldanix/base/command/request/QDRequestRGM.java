/*
 * Builds command 450 for a group message. The content holds the group id plus a msginfo entry
 * giving the message id, number and sender, and the file id when file info is present.
 */
package com.eldanix.base.command.request;

import android.text.TextUtils;

import com.eldanix.base.bean.QDFileBody;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.http.QDGson;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * <p>描述：群消息请求</p>
 */
public class QDRequestRGM extends QDRequest {

    public QDRequestRGM(QDMessage args) {
        super(args);
    }

    @Override
    public void createCmd(Object args) {
        QDMessage msg = (QDMessage) args;
        setCmdCode((short) 450);
        JsonObject json = new JsonObject();
        json.addProperty("groupid", msg.getGroupId());
        Map<String, String> msgInfo = new HashMap<>();
        msgInfo.put("msgid", msg.getMsgId());
        // Concatenation turns the number into text, so msgnum 7 is sent as "7".
        msgInfo.put("msgnum", msg.getMsgNum() + "");
        // Without file info, the fguid key is left out entirely; otherwise it is the id of the
        // file info parsed as a QDFileBody.
        if (!TextUtils.isEmpty(msg.getFileInfo())) {
            msgInfo.put("fguid", QDGson.getGson().fromJson(msg.getFileInfo(), QDFileBody.class).getId());
        }
        msgInfo.put("sender", msg.getSenderAccount());
        // msginfo is serialized to text and stored as a string, not as a nested object.
        json.addProperty("msginfo", QDGson.getGson().toJson(msgInfo));
        setContent(json.toString());
    }
}
