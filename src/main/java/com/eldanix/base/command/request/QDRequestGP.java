/*
 * Builds command 676 with the account string sent unchanged as the content.
 */
package com.eldanix.base.command.request;

public class QDRequestGP extends QDRequest {

    public QDRequestGP(String args) {
        super(args);
    }

    @Override
    public void createCmd(Object param) {
        String account = (String) param;
        setCmdCode((short) 676);
        setContent(account);
    }
}
