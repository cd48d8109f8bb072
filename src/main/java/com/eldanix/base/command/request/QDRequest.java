/*
 * Abstract base for outgoing commands. Both constructors take the next value of a counter shared
 * by all requests and store it as the command order. The one-argument constructor then calls the
 * subclass's createCmd, which sets the command code and payload. status starts at CMD_DEFAULT and
 * changes only through setStatus.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.QDBaseCommand;

/**
 * <p>描述：请求指令的基类</p>
 */
public abstract class QDRequest extends QDBaseCommand {
    public static final String TAG = "BACommandRequest"; // BACommandRequest
    private static int cmdOrder = 0;
    // 指令状态，发送指令时赋值
    public static final int CMD_DEFAULT = 0;
    public static final int CMD_SENDING = 1;
    public static final int CMD_SENDOK = 2;
    public static final int CMD_SENDFAILED = 3;
    public static final int CMD_RESPOSED = 4;
    private int status = CMD_DEFAULT;


    public QDRequest() {
        super();
        setCmdOrder(createCmdOrder());
    }

    /**
     * 构造函数
     *
     * @param args 传入参数
     */
    public QDRequest(Object args) {
        super();
        setCmdOrder(createCmdOrder());
        // createCmd runs before subclass field initializers, so a subclass field with an
        // initializer would overwrite what createCmd set. The msgId fields in QDRequestGMSG and
        // QDRequestMSG have no initializer.
        createCmd(args);
    }

    private static int createCmdOrder() {
        // Values run 0, 1, 2 and so on. After MAX_VALUE - 1 is returned the counter holds
        // MAX_VALUE and is reset here, so the next order is 0 again.
        if (cmdOrder >= Integer.MAX_VALUE) {
            cmdOrder = 0;
        }
        return cmdOrder++;
    }

    /**
     * 创建需要发送的命令对象
     *
     * @param args 参数
     */
    abstract public void createCmd(Object args);

    @Override
    public byte[] toBytes() {
        return super.toBytes();
    }

    @Override
    public String toString() {
        return super.toString();
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
