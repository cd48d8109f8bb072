/*
 * Builds command 673 with the given string sent unchanged as the content.
 */
package com.eldanix.base.command.request;

public class QDRequestSPP extends QDRequest {

    public QDRequestSPP(String args) {
        super(args);
    }

    @Override
    public void createCmd(Object param) {
        String content = (String) param;
        setCmdCode((short) 673);
        setContent(content);
    }
}
