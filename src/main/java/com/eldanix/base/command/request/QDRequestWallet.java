/*
 * Builds command 677 from wallet parameters, using the params' method as the command parameter and
 * the params' data as the content.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.param.QDParamsWallet;

public class QDRequestWallet extends QDRequest {

    public QDRequestWallet(QDParamsWallet value) {
        super(value);
    }

    @Override
    public void createCmd(Object value) {
        QDParamsWallet request = (QDParamsWallet) value;
        setCmdCode((short) 677);
        setParam(request.getMethod());
        setContent(request.getData());
    }
}
