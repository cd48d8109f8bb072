/*
 * Sends command 768 with the accounts string as one param, exactly as given; nothing here splits
 * the list.
 */
package com.eldanix.base.command.request;

/**
 * <p>描述：订阅在线状态，参数为一个账号或以";"结尾的账号列表</p>
 */
public class QDRequestSSB extends QDRequest {

    public QDRequestSSB(String accounts) {
        super(accounts);
    }

    @Override
    public void createCmd(Object args) {
        setCmdCode((short) 768);
        setParam((String) args);
    }
}
