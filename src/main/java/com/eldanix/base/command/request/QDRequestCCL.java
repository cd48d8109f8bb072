/*
 * Builds a frame with command code 113 and an empty body. createCmd never reads its argument, so
 * the null passed to super is never used here.
 */
package com.eldanix.base.command.request;

/**
 * <p>描述：心跳</p>
 */
public class QDRequestCCL extends QDRequest {

    public QDRequestCCL() {
        super(null);
    }

    @Override
    public void createCmd(Object args) {
        setCmdCode((short) 113);
    }
}
