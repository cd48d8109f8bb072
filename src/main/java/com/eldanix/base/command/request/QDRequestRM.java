/*
 * Builds command 617, laid out like QDRequestRGM but keyed by the message's cid instead of a group
 * id. The content holds cid and a msginfo string built from the id, number, sender and optional
 * file id.
 */
package com.eldanix.base.command.request;

import android.text.TextUtils;

import com.eldanix.base.bean.QDFileBody;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.http.QDGson;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;

public class QDRequestRM extends QDRequest {
    public QDRequestRM(QDMessage args) {
        super(args);
    }

    @Override
    public void createCmd(Object args) {
        QDMessage msg = (QDMessage) args;
        setCmdCode((short) 617);
        JsonObject json = new JsonObject();
        json.addProperty("cid", msg.getCid());
        Map<String, String> msgInfo = new HashMap<>();
        msgInfo.put("msgid", msg.getMsgId());
        // The number is concatenated into text, so 7 is sent as "7".
        msgInfo.put("msgnum", msg.getMsgNum() + "");
        if (!TextUtils.isEmpty(msg.getFileInfo())) {
            // fguid is added only when file info is non-empty; it is the id of that info parsed as
            // a QDFileBody.
            msgInfo.put("fguid", QDGson.getGson().fromJson(msg.getFileInfo(), QDFileBody.class).getId());
        }
        msgInfo.put("sender", msg.getSenderAccount());
        json.addProperty("msginfo", QDGson.getGson().toJson(msgInfo));
        setContent(json.toString());
    }
}
