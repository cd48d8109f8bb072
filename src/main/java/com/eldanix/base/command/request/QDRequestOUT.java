/*
 * Builds command 11 with an empty body.
 */
package com.eldanix.base.command.request;

/**
 * <p>描述：退出登录</p>
 */
public class QDRequestOUT extends QDRequest {

    public QDRequestOUT() {
        super(null);
    }

    @Override
    public void createCmd(Object args) {
        setCmdCode((short) 11);
    }
}
