/*
 * Builds command 464 for a list of groups: the one id given, or every id QDGroupDao returns when
 * the argument is empty or null.
 */
package com.eldanix.base.command.request;

import android.text.TextUtils;

import com.eldanix.base.database.QDGroupDao;
import com.eldanix.base.http.QDGson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

public class QDRequestGOLF extends QDRequest {
    public QDRequestGOLF(String args) {
        super(args);
    }

    @Override
    public void createCmd(Object param) {
        String id = (String) param;
        setCmdCode((short) 464);

        List<Map<String, String>> groupIdList = new ArrayList<>();
        // 未指定群时请求所有群
        if (TextUtils.isEmpty(id)) {
            // An empty group store gives an empty list, which is sent as "[]".
            List<String> temp = QDGroupDao.getInstance().getGroupIdList();
            for (String t : temp) {
                Map<String, String> groupId = new HashMap<>();
                groupId.put("groupid", t);
                groupIdList.add(groupId);
            }
        } else {
            Map<String, String> groupId = new HashMap<>();
            groupId.put("groupid", id);
            groupIdList.add(groupId);
        }

        JsonObject json = new JsonObject();
        // The list is serialized to text first and stored as a string property, so the array
        // arrives as a quoted JSON string inside the outer object rather than as a nested array.
        json.addProperty("list", QDGson.getGson().toJson(groupIdList));
        setContent(json.toString());
    }
}
