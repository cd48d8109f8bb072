/*
 * Builds command 600 with an empty body.
 */
package com.eldanix.base.command.request;

/**
 * <p>描述：获取离线消息</p>
 */
public class QDRequestOLF extends QDRequest {

    public QDRequestOLF() {
        super(null);
    }

    @Override
    public void createCmd(Object args) {
        setCmdCode((short) 600);
    }
}
