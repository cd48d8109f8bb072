/*
 * Wraps a single, lazily created QDSocketClientEx and forwards connect, send and response calls to
 * it. Until connectServerEx creates the client, every other call returns false, null or 0, or does
 * nothing. closeSocketEx keeps the client object, so a later connect reuses it.
 */
package com.eldanix.base.manager;

import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.base.socket.QDSocketClientEx;

public class QDSocketExManager {

    public static final String TAG = "QDSocketExManager";
    /**
     * Created on the first connectServerEx call and never cleared, so it survives closeSocketEx.
     */
    private QDSocketClientEx socketClientEx;

    public boolean isConnected() {
        if (null == socketClientEx)
            return false;

        return socketClientEx.isConnected();
    }

    public boolean connectServerEx(QDServerInfo serverInfo) {
        if (socketClientEx == null) {
            socketClientEx = new QDSocketClientEx();
        }
        // After a close, the same client object is asked to connect again rather than a new one
        // being built.
        return socketClientEx.connect(serverInfo);
    }

    public QDResponse getSingleResponse(QDRequest request) throws Exception {
        if (null != socketClientEx) {
            return socketClientEx.getSingleResponse(request);
        }

        return null;
    }

    /**
     * With no client the listener is never called, and no exception is raised.
     */
    public void getResponse(QDRequest request, CmdResponseListener listener) throws Exception {
        if (null != socketClientEx) {
            socketClientEx.getResponse(request, listener);
        }
    }

    public int sendRequest(QDRequest request) throws Exception {
        if (null != socketClientEx) {
            return socketClientEx.sendRequest(request);
        }

        return 0;
    }

    public QDResponse getResponse() throws Exception {
        if (null != socketClientEx) {
            return socketClientEx.getResponse();
        }

        return null;
    }

    public void closeSocketEx() {
        // Only closes the client and keeps the reference, so isConnected then depends on what the
        // client reports.
        if (null != socketClientEx) {
            socketClientEx.close();
        }
    }

    public interface CmdResponseListener {
        boolean onResponse(QDResponse cmd) throws Exception;
    }
}
