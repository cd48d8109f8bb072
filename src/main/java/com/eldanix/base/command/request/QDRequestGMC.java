/*
 * Builds command 32 for a group: the login domain from QDLoginInfo and then the group id are added
 * as two parameters, in that order.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.model.QDLoginInfo;

public class QDRequestGMC extends QDRequest {
    public QDRequestGMC(String args) {
        super(args);
    }

    @Override
    public void createCmd(Object args) {
        String groupId = (String) args;
        setCmdCode((short) 32);
        setParam(QDLoginInfo.getInstance().getDomain());
        setParam(groupId);
    }

}
