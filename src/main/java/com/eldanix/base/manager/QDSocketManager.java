/*
 * Owns the current QDSocketClient and relays its events to three listeners set from outside:
 * connection changes go to the connect listener, send results to the event listener, and responses
 * to the command processor. connectServer replaces any existing client, detaching its listeners
 * before stopping it so late callbacks from the old client are not forwarded, and then wires the
 * new client to this manager. Without a client, sendRequest reports the request as failed through
 * the same event path. Unset connect or event listeners simply drop their events, while process
 * needs setCmdResponse to have been called first.
 */
package com.eldanix.base.manager;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.interfaces.QICmdProcess;
import com.eldanix.base.interfaces.QIConnectListener;
import com.eldanix.base.interfaces.QIEventListener;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.base.socket.QDSocketClient;

public class QDSocketManager implements QICmdProcess, QIConnectListener, QIEventListener {

    public static final String TAG = "QDSocketManager";

    private QIEventListener event;
    private QIConnectListener connect;
    private QDSocketClient socketClient;
    /**
     * Receives every response that reaches process; it must be set before the first response
     * arrives.
     */
    private QICmdProcess cmdProcess;

    public void setConnectListener(QIConnectListener connect) {
        this.connect = connect;
    }

    public void setEventListener(QIEventListener event) {
        this.event = event;
    }

    public void setCmdResponse(QICmdProcess cmdProcess){
        this.cmdProcess = cmdProcess;
    }

    public void close(){
        // Stops the client but keeps the reference and its listeners, unlike reset, which detaches
        // and clears them.
        if (null != socketClient){
            socketClient.stop();
        }
    }

    public void reset(){
        if (null == socketClient)
            return;

        // Detaches the listeners before stopping, as connectServer does. Afterwards isConnected
        // returns false and sendRequest reports failures.
        socketClient.setConnectListener(null);
        socketClient.setEventListener(null);
        socketClient.setCmdResponse(null);
        socketClient.stop();
        socketClient = null;
    }

    public void exit(){
        reset();
    }

    public boolean isConnected(){
        if (null == socketClient)
            return false;

        return socketClient.isConnected();
    }

    public void sendRequest(QDRequest request){
        if (null != socketClient){
            socketClient.sendRequest(request);
        }else {
            // For example, QDCmdManager receives this as onCmdSendFailed and marks its tracked
            // request status 3, so the next check pass drops it.
            onCmdSendFailed(request);
        }
    }

    /**
     * Synchronized so that concurrent calls replace the client one after another.
     */
    public synchronized void connectServer(QDServerInfo serverInfo){
        if (socketClient != null) {
            socketClient.setConnectListener(null);
            socketClient.setEventListener(null);
            socketClient.setCmdResponse(null);
            socketClient.stop();
        }
        socketClient = new QDSocketClient();
        socketClient.setConnectListener(this);
        socketClient.setEventListener(this);
        socketClient.setCmdResponse(this);

        socketClient.connectServer(serverInfo);
    }

    @Override
    public void onLostConnection() {
        if (null != connect) {
            connect.onLostConnection();
        }
    }

    @Override
    public void onCmdSendFailed(QDRequest request) {
        if (null != event) {
            event.onCmdSendFailed(request);
        }
    }

    @Override
    public void onCmdSendOK(QDRequest request) {
        if (null != event) {
            event.onCmdSendOK(request);
        }
    }

    @Override
    public boolean process(QDBaseCommand cmd) {
        // Null commands and requests are refused with false.
        if(cmd == null || cmd instanceof QDRequest){
            return false;
        }

        QDResponse response = (QDResponse) cmd;
        // The processor's result is ignored, and every response is reported as handled.
        cmdProcess.process(response);

        return true;
    }

    @Override
    public void onConnect(boolean isConnected) {
        if (null != connect) {
            connect.onConnect(isConnected);
        }
    }
}
