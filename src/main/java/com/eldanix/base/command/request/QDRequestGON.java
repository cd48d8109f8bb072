/*
 * Builds command 672 with the given string sent unchanged as the content.
 */
package com.eldanix.base.command.request;

public class QDRequestGON extends QDRequest {

    public QDRequestGON(String args) {
        super(args);
    }

    @Override
    public void createCmd(Object param) {
        String idList = (String) param;
        setCmdCode((short) 672);
        setContent(idList);
    }
}
