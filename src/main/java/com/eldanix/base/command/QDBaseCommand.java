package com.eldanix.base.command;

import com.eldanix.base.command.cmdbase.QDCmdHead;
import com.eldanix.base.command.cmdbase.QDDataBuffer;
import com.eldanix.base.model.QDCheckData;
import com.eldanix.base.util.encrypt.QDAES256;
import com.eldanix.base.util.encrypt.QDEncryptUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * <p>描述：指令基类，16字节命令头 + 命令体</p>
 * Body before encryption (big-endian ints):
 * int paramCount, per param int length + UTF-8 bytes;
 * int propCount, per prop key (int length + UTF-8) and value (int length + UTF-8);
 * int contentLength, content bytes.
 * Encrypted with AES-256 when the head's encryptType is 1 (session key) or 3 (login key).
 */
public abstract class QDBaseCommand extends QDCheckData {

    public static final String TAG = "QDBaseCommand";
    protected static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Random random = new Random();

    protected QDCmdHead head = new QDCmdHead();
    protected List<String> params = new ArrayList<>();
    protected Map<String, String> props = new LinkedHashMap<>();
    protected byte[] content = new byte[0];

    public QDBaseCommand() {
    }

    public QDCmdHead getHead() {
        return head;
    }

    public short getCmdCode() {
        return head.getCmdCode();
    }

    public void setCmdCode(short cmdCode) {
        head.setCmdCode(cmdCode);
    }

    public int getCmdOrder() {
        return head.getCmdOrder();
    }

    public void setCmdOrder(int cmdOrder) {
        head.setCmdOrder(cmdOrder);
    }

    /**
     * 追加一个参数
     */
    public void setParam(String param) {
        params.add(param == null ? "" : param);
    }

    public void setProp(String key, String value) {
        props.put(key, value == null ? "" : value);
    }

    public void setContent(String content) {
        this.content = content == null ? new byte[0] : content.getBytes(UTF8);
    }

    /**
     * Raw content, e.g. zlib data sent with prop datazip=1.
     */
    public void setContentBytes(byte[] content) {
        this.content = content == null ? new byte[0] : content;
    }

    /**
     * Login (5) and SMS-code (32) frames go out before a session key exists and use the built-in
     * key; other frames use the session key once the login reply has set one, else go plain.
     */
    protected byte chooseEncryptType() {
        short code = getCmdCode();
        if (code == 5 || code == 32) {
            return QDCmdHead.ENCRYPT_TYPE_FOR_LOGIN;
        }
        if (QDEncryptUtil.getInstance().getEncryptMode() == QDCmdHead.ENCRYPT_TYPE_AES256) {
            return QDCmdHead.ENCRYPT_TYPE_AES256;
        }
        return 0;
    }

    public byte[] toBytes() {
        QDDataBuffer body = new QDDataBuffer();
        body.write(params.size());
        for (String param : params) {
            writeString(body, param);
        }
        body.write(props.size());
        for (Map.Entry<String, String> prop : props.entrySet()) {
            writeString(body, prop.getKey());
            writeString(body, prop.getValue());
        }
        body.write(content.length);
        body.writeByteArray(content);

        byte[] data = body.getBytes();
        byte type = chooseEncryptType();
        head.setEncryptType(type);
        if (type == QDCmdHead.ENCRYPT_TYPE_AES256 || type == QDCmdHead.ENCRYPT_TYPE_FOR_LOGIN) {
            byte[] keys = new byte[2];
            random.nextBytes(keys);
            head.setEncryptKey1(keys[0]);
            head.setEncryptKey2(keys[1]);
            try {
                data = QDAES256.encrypt(data, getKey(head), QDAES256.MODE_ENCRYPT);
            } catch (Exception e) {
                throw new IllegalStateException("encrypt failed", e);
            }
        } else {
            head.setEncryptKey1((byte) 0);
            head.setEncryptKey2((byte) 0);
        }
        head.setCmdLength(16 + data.length);

        QDDataBuffer frame = head.getCmdHead();
        frame.writeByteArray(data);
        return frame.getBytes();
    }

    protected static byte[] getKey(QDCmdHead head) {
        return QDEncryptUtil.getInstance().getEncryptKey(head.getEncryptKey1(), head.getEncryptKey2(),
                head.getEncryptType() == QDCmdHead.ENCRYPT_TYPE_FOR_LOGIN);
    }

    private static void writeString(QDDataBuffer buffer, String value) {
        byte[] bytes = (value == null ? "" : value).getBytes(UTF8);
        buffer.write(bytes.length);
        buffer.writeByteArray(bytes);
    }

    @Override
    public String toString() {
        return head.toString() + "\nparams=" + params + "\nprops=" + props
                + "\ncontent=" + new String(content, UTF8);
    }
}
