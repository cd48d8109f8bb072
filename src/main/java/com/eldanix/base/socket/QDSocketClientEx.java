/*
 * Runs blocking request-reply exchanges over one socket on the caller's thread. sendRequest writes
 * a whole frame. getResponse reads bytes into a QDDataBuffer until a full frame is present, then
 * parses it. getSingleResponse and the listener form of getResponse chain these two calls. close
 * resets both the socket and the buffer, so bytes left over from one link never reach the next.
 */
package com.eldanix.base.socket;

import com.eldanix.base.command.cmdbase.QDDataBuffer;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.manager.QDSocketExManager;
import com.eldanix.base.model.QDServerInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * <p>描述：短连接客户端（阻塞），用于登录前的单次请求，如获取短信验证码</p>
 */
public class QDSocketClientEx {

    public static final String TAG = "QDSocketClientEx";
    /**
     * 20 * 1000 = 20000 ms, used as both the connect timeout and the read timeout, so a silent
     * server makes getResponse throw SocketTimeoutException after 20 s.
     */
    private static final int TIMEOUT = 20 * 1000;

    private Socket socket;
    private QDDataBuffer buffer = new QDDataBuffer();

    public boolean connect(QDServerInfo serverInfo) {
        close();
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(serverInfo.getIp(), serverInfo.getPort()), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            return true;
        } catch (Exception e) {
            close();
            return false;
        }
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * 发送请求并等待同一序号的应答
     */
    public QDResponse getSingleResponse(QDRequest request) throws Exception {
        sendRequest(request);
        while (true) {
            QDResponse response = getResponse();
            // Replies with other sequence numbers are read and discarded; the wait ends only on a
            // match, or when the read timeout or a closed stream throws.
            if (response.getCmdOrder() == request.getCmdOrder()) {
                return response;
            }
        }
    }

    /**
     * 发送请求，之后的应答逐个交给listener，直到它返回true
     */
    public void getResponse(QDRequest request, QDSocketExManager.CmdResponseListener listener) throws Exception {
        sendRequest(request);
        while (!listener.onResponse(getResponse())) {
            // keep reading
        }
    }

    /**
     * @return 写出的字节数
     */
    public int sendRequest(QDRequest request) throws Exception {
        if (!isConnected()) {
            throw new IOException("not connected");
        }
        byte[] bytes = request.toBytes();
        socket.getOutputStream().write(bytes);
        socket.getOutputStream().flush();
        return bytes.length;
    }

    /**
     * 阻塞读取下一条应答，超时或断开时抛出异常
     */
    public QDResponse getResponse() throws Exception {
        if (!isConnected()) {
            throw new IOException("not connected");
        }
        InputStream in = socket.getInputStream();
        byte[] buf = new byte[8192];
        // Bytes left over after one frame stay in buffer, so the next call may return without
        // reading the socket at all.
        while (!buffer.checkCommand()) {
            int n = in.read(buf);
            if (n == -1) {
                throw new IOException("connection closed");
            }
            buffer.writeByteArray(buf, 0, n);
        }
        return new QDResponse(buffer.readFirstCmd());
    }

    public void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // ignore
            }
            socket = null;
        }
        buffer = new QDDataBuffer();
    }
}
