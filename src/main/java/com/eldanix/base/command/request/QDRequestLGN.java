/*
 * Fills the login command: account and encrypted password as params, then device and push details
 * as props. Because the props map keeps insertion order, the props go out in the order they are
 * set.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.model.QDSystemOption;
import com.eldanix.base.util.encrypt.QDAES256;

/**
 * <p>描述：登录</p>
 */
public class QDRequestLGN extends QDRequest {

    public QDRequestLGN(QDSystemOption option) {
        super(option);
    }

    @Override
    public void createCmd(Object args) {
        QDSystemOption option = (QDSystemOption) args;
        // Code 5 makes QDBaseCommand.chooseEncryptType pick the built-in login key, so this frame
        // can be encrypted before any session key exists.
        setCmdCode((short) 5);
        // params: 0 account, 1 password (AES with the built-in key, Base64)
        setParam(option.getAccount());
        setParam(QDAES256.encryptPwd(option.getPassword()));
        // Numeric options go out as decimal strings, for example 2 becomes "2".
        setProp("pwdtype", String.valueOf(option.getPwdType()));
        setProp("platform", String.valueOf(option.getPlatform()));
        // A null string option becomes "" in setProp, so the key is still sent.
        setProp("selfip", option.getSelfIp());
        setProp("deviceinfo", option.getDeviceInfo());
        setProp("clientver", option.getClientVer());
        setProp("domain", option.getDomain());
        setProp("loginflag", String.valueOf(option.getLoginFlag()));
        setProp("pushid", option.getPushId());
        setProp("pushtype", String.valueOf(option.getPushType()));
    }
}
