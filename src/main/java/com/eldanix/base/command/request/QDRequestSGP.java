/*
 * Builds command 674 with the given string sent unchanged as the content.
 */
package com.eldanix.base.command.request;

public class QDRequestSGP extends QDRequest {

    public QDRequestSGP(String args) {
        super(args);
    }

    @Override
    public void createCmd(Object param) {
        String content = (String) param;
        setCmdCode((short) 674);
        setContent(content);
    }
}
