/*
 * Keeps one long-lived TCP link and moves data through it. The connect thread opens the socket and
 * starts a reader, the reader turns incoming bytes into QDResponse frames for the QICmdProcess,
 * and sendRequest queues each request for the writer. Connection outcomes reach QIConnectListener,
 * and per-request write outcomes reach QIEventListener. The volatile socket, connected and stopped
 * fields are shared by the caller, connect, reader and writer threads. Set the listeners before
 * calling connectServer; a request queued before the connect completes fails at write time,
 * because isConnected is still false.
 */
package com.eldanix.base.socket;

import com.eldanix.base.command.cmdbase.QDDataBuffer;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.interfaces.QICmdProcess;
import com.eldanix.base.interfaces.QIConnectListener;
import com.eldanix.base.interfaces.QIEventListener;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.base.util.QDLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>描述：长连接客户端</p>
 * Connects on a background thread, reads frames on a reader thread and writes requests on a
 * single writer thread. Responses are handed to the QICmdProcess on the reader thread.
 */
public class QDSocketClient {

    public static final String TAG = "QDSocketClient";
    /**
     * Milliseconds passed to Socket.connect: 15 * 1000 = 15000, so an unreachable host fails after
     * about 15 s.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;

    private QIConnectListener connectListener;
    private QIEventListener eventListener;
    private QICmdProcess cmdProcess;

    private volatile Socket socket;
    private volatile boolean connected;
    /**
     * Set by stop(); the connect and reader threads check it before reporting to
     * QIConnectListener.
     */
    private volatile boolean stopped;
    private ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Response dispatch and the send-OK report hold this lock, so a reply that arrives before the
     * writer reports the send is not overwritten by the send-OK status.
     */
    private final Object dispatchLock = new Object();

    public void setConnectListener(QIConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setEventListener(QIEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setCmdResponse(QICmdProcess cmdProcess) {
        this.cmdProcess = cmdProcess;
    }

    /**
     * All three checks must pass. Reading socket once into a local makes the null check and
     * isClosed look at the same object.
     */
    public boolean isConnected() {
        Socket s = socket;
        return connected && s != null && !s.isClosed();
    }

    public void connectServer(final QDServerInfo serverInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    // Published before connect() runs, so stop() can close it and abort a connect
                    // that is still pending.
                    socket = s;
                    s.setTcpNoDelay(true);
                    s.setKeepAlive(true);
                    // Throws on timeout, on refusal, or when serverInfo is null; each of these
                    // ends in the catch below.
                    s.connect(new InetSocketAddress(serverInfo.getIp(), serverInfo.getPort()), CONNECT_TIMEOUT);
                } catch (Exception e) {
                    QDLog.e(TAG, "connect " + (serverInfo == null ? null : serverInfo.getIp() + ":" + serverInfo.getPort()) + " failed: " + e);
                    closeQuietly(s);
                    // A failure caused by stop() closing the socket is not reported as a failed
                    // connect.
                    if (!stopped) {
                        QIConnectListener listener = connectListener;
                        if (listener != null) {
                            listener.onConnect(false);
                        }
                    }
                    return;
                }
                // stop() may have run while connect() was blocking, so the socket is closed here
                // instead of starting a reader.
                if (stopped) {
                    closeQuietly(s);
                    return;
                }
                // Set before the reader starts and before onConnect(true), so a request sent from
                // inside that callback passes isConnected.
                connected = true;
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readLoop(s);
                    }
                }, "QDSocketClient-reader");
                reader.start();
                QIConnectListener listener = connectListener;
                if (listener != null) {
                    listener.onConnect(true);
                }
            }
        }, "QDSocketClient-connect").start();
    }

    private void readLoop(Socket s) {
        QDDataBuffer buffer = new QDDataBuffer();
        // Reads up to 8192 bytes at a time. QDDataBuffer gathers them, so a frame split across
        // reads is joined, and the inner loop drains every whole frame that one read delivers.
        byte[] buf = new byte[8192];
        try {
            InputStream in = s.getInputStream();
            int n;
            // read blocks; stop() unblocks it by closing the socket, which throws into the catch
            // below.
            while (!stopped && (n = in.read(buf)) != -1) {
                buffer.writeByteArray(buf, 0, n);
                while (buffer.checkCommand()) {
                    QDDataBuffer frame = buffer.readFirstCmd();
                    QDResponse response;
                    // A frame that fails to parse is logged and skipped, and the loop moves on to
                    // the next frame, so one bad frame does not end the link.
                    try {
                        response = new QDResponse(frame);
                    } catch (IOException e) {
                        QDLog.e(TAG, "bad frame dropped", e);
                        continue;
                    }
                    dispatch(response);
                }
            }
        } catch (IOException e) {
            if (!stopped) {
                QDLog.e(TAG, "read failed: " + e);
            }
        }
        connected = false;
        closeQuietly(s);
        if (!stopped) {
            QIConnectListener listener = connectListener;
            if (listener != null) {
                listener.onLostConnection();
            }
        }
    }

    private void dispatch(QDResponse response) {
        // Handlers run on the reader thread while holding this lock, so a slow handler also delays
        // send-OK reports from the writer thread.
        synchronized (dispatchLock) {
            QICmdProcess process = cmdProcess;
            if (process == null) {
                return;
            }
            try {
                process.process(response);
            } catch (Exception e) {
                QDLog.e(TAG, "process " + response.getCmdCode(), e);
            }
        }
    }

    public void sendRequest(final QDRequest request) {
        if (request == null) {
            return;
        }
        request.setStatus(QDRequest.CMD_SENDING);
        try {
            // The request is queued, not written here, so this returns at once and the bytes go
            // out later on the writer thread.
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    write(request);
                }
            });
        } catch (Exception e) {
            // writer already shut down by stop()
            sendFailed(request);
        }
    }

    private void write(QDRequest request) {
        Socket s = socket;
        if (!isConnected() || s == null) {
            sendFailed(request);
            return;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(request.toBytes());
            out.flush();
        } catch (Exception e) {
            QDLog.e(TAG, "send " + request.getCmdCode() + " failed: " + e);
            sendFailed(request);
            return;
        }
        // If the reply handler has already set this request to CMD_RESPOSED before this block
        // runs, onCmdSendOK is skipped.
        synchronized (dispatchLock) {
            QIEventListener listener = eventListener;
            if (listener != null && request.getStatus() != QDRequest.CMD_RESPOSED) {
                listener.onCmdSendOK(request);
            }
        }
    }

    private void sendFailed(QDRequest request) {
        QIEventListener listener = eventListener;
        if (listener != null) {
            listener.onCmdSendFailed(request);
        }
    }

    /**
     * stopped is set before the socket closes, so the read or connect error that the close causes
     * is not reported to QIConnectListener.
     */
    public void stop() {
        stopped = true;
        connected = false;
        writer.shutdownNow();
        closeQuietly(socket);
    }

    private static void closeQuietly(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException e) {
            // ignore
        }
    }
}
