/*
 * Builds an acknowledgement frame whose command code comes from the caller. Each of the three
 * parts is added only when it is non-empty. A missing part is left out entirely rather than sent
 * as an empty value.
 */
package com.eldanix.base.command.request;

import android.text.TextUtils;

import com.eldanix.base.command.param.QDParamsACK;

/**
 * <p>描述：回执，通知回执带prop "ack"，消息回执带内容</p>
 */
public class QDRequestACK extends QDRequest {

    public QDRequestACK(QDParamsACK params) {
        super(params);
    }

    @Override
    public void createCmd(Object args) {
        QDParamsACK params = (QDParamsACK) args;
        // The code is not fixed, so one class can acknowledge different commands.
        setCmdCode(params.getCmdCode());
        // Skipping an empty value keeps the param count at 0, whereas setParam would have added an
        // empty string.
        if (!TextUtils.isEmpty(params.getAckParam())) {
            setParam(params.getAckParam());
        }
        // The same check keeps the ack prop out of the props map when it is empty.
        if (!TextUtils.isEmpty(params.getAck())) {
            setProp("ack", params.getAck());
        }
        // Empty content leaves the body's content length at 0.
        if (!TextUtils.isEmpty(params.getContent())) {
            setContent(params.getContent());
        }
    }
}
