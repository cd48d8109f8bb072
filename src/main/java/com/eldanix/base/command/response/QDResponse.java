/*
 * Turns one received frame into a command object. It reads the head, decrypts the body when the
 * head asks for it, then parses the param count and params, the prop count and props, and the
 * content, in that order. Each count and length is checked before use, so a malformed body raises
 * IOException. The accessors return "" for anything missing instead of null.
 */
package com.eldanix.base.command.response;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.cmdbase.QDCmdHead;
import com.eldanix.base.command.cmdbase.QDDataBuffer;
import com.eldanix.base.util.QDStringUtil;
import com.eldanix.base.util.encrypt.QDAES256;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>描述：服务器返回的指令</p>
 */
public class QDResponse extends QDBaseCommand {

    public static final String TAG = "QDResponse";

    public QDResponse() {
    }

    /**
     * 从收到的一帧数据（命令头 + 命令体）构造
     */
    public QDResponse(QDDataBuffer frame) throws IOException {
        // The head is parsed first, because its encrypt type and two key bytes decide how the rest
        // is read.
        head.parseHead(frame);
        byte[] data = frame.getBytes();
        int type = head.getEncryptType();
        // An empty body is not decrypted even when the head marks it as encrypted.
        if (data.length > 0 && (type == QDCmdHead.ENCRYPT_TYPE_AES256 || type == QDCmdHead.ENCRYPT_TYPE_FOR_LOGIN)) {
            try {
                // AES-256 runs in decrypt mode with the key that getKey derives from the head's
                // two key bytes, using the login key when the type is ENCRYPT_TYPE_FOR_LOGIN.
                data = QDAES256.encrypt(data, getKey(head), QDAES256.MODE_DECRYPT);
            } catch (Exception e) {
                throw new IOException("decrypt failed: " + e, e);
            }
        } else if (type != 0) {
            // Any other nonzero type is rejected rather than parsed as plain bytes.
            throw new IOException("unsupported encryptType " + type);
        }

        // Trailing zero padding left by decryption follows the content and is ignored.
        QDDataBuffer body = new QDDataBuffer();
        body.writeByteArray(data);
        // The param count is read first; it must fit within body.getLength(), so garbage such as a
        // count of 1000 in a 50-byte body fails at once instead of looping.
        int count = readCount(body);
        for (int i = 0; i < count; i++) {
            params.add(new String(readBytes(body), UTF8));
        }
        count = readCount(body);
        for (int i = 0; i < count; i++) {
            String key = new String(readBytes(body), UTF8);
            // If a key repeats, the later value replaces the earlier one.
            props.put(key, new String(readBytes(body), UTF8));
        }
        // Content is the last field; any bytes after it are never read.
        content = readBytes(body);
    }

    private static int readCount(QDDataBuffer body) throws IOException {
        int count = body.readInt();
        // Negative counts are rejected as well as counts larger than the buffer.
        if (count < 0 || count > body.getLength()) {
            throw new IOException("bad count " + count);
        }
        return count;
    }

    private static byte[] readBytes(QDDataBuffer body) throws IOException {
        int len = body.readInt();
        // The length is checked before the array is allocated, so a corrupt length cannot request
        // a huge buffer.
        if (len < 0 || len > body.getLength()) {
            throw new IOException("bad length " + len);
        }
        byte[] bytes = new byte[len];
        // A zero length returns an empty array without touching the buffer.
        if (len > 0) {
            body.read(bytes, len);
        }
        return bytes;
    }

    public String getParam(int index) {
        // An out-of-range index returns "" instead of throwing, for example getParam(3) when there
        // are two params.
        if (index < 0 || index >= params.size()) {
            return "";
        }
        return params.get(index);
    }

    public int getParamToInt(int index) {
        return QDStringUtil.strToInt(getParam(index));
    }

    public String getProp(String key) {
        String value = props.get(key);
        // A missing key and a key holding "" both come back as "".
        return value == null ? "" : value;
    }

    public int getPropToInt(String key) {
        return QDStringUtil.strToInt(getProp(key));
    }

    public Map<String, String> getAllProps() {
        // Returns a copy, so changes made by the caller do not reach this response.
        return new LinkedHashMap<>(props);
    }

    public String getContent() {
        return new String(content, UTF8);
    }

    public InputStream getContentStream() {
        // Each call opens a fresh stream over the same bytes, starting at position 0.
        return new ByteArrayInputStream(content);
    }

    /**
     * 状态为0表示成功
     */
    public boolean isCollect() {
        // Any nonzero status counts as failure.
        return head.getCmdStatus() == 0;
    }
}
