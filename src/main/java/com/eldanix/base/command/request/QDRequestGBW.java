/*
 * Sends command 280 with the local sync id as its only param.
 */
package com.eldanix.base.command.request;

/**
 * <p>描述：获取敏感词，参数为本地的同步号，结果由852推送返回</p>
 */
public class QDRequestGBW extends QDRequest {

    public QDRequestGBW(String syncId) {
        super(syncId);
    }

    @Override
    public void createCmd(Object args) {
        setCmdCode((short) 280);
        // A null syncId becomes an empty param through setParam.
        setParam((String) args);
    }
}
