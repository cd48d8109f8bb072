/*
 * Represents the fixed 16-byte header that starts every command frame. getCmdHead serializes the
 * fields into a new QDDataBuffer through its big-endian int, byte and short write overloads.
 * parseHead reads them back in exactly the same order, so the two methods must change together.
 * The widths are 4 + 4 + 1 + 1 + 2 + 1 + 1 + 1 + 1 = 16, which matches the 16-byte minimum that
 * QDDataBuffer.checkCommand requires.
 */
package com.eldanix.base.command.cmdbase;

import com.eldanix.base.util.QDCmdCode;

public class QDCmdHead {
    public static final String TAG = "QDCmdHead";
    public static final int ENCRYPT_TYPE_AES256 = 1; // AES加密
    public static final int ENCRYPT_TYPE_SM4 = 2; // SM4加密
    public static final int ENCRYPT_TYPE_FOR_LOGIN = 3; // 登录时使用的加密方式
    public static final int ENCRYPT_TYPE_FOR_LOGIN_SM4 = 4; // 用SM4加密的登录命令
    /**
     * QDDataBuffer.readFirstCmd peeks this first field and then takes that many bytes starting at
     * it, so the value counts the whole frame, including these 16 header bytes.
     */
    private int cmdLength = 0; // 4字节命令长度
    private int cmdOrder = 0;
    private byte encryptKey1 = 0;
    private byte encryptKey2 = 0;
    private short cmdCode = 0;
    private byte cmdStatus = 0;
    private byte encryptType = 0; // 1-AES256；2-SM4
    private byte reserve1 = 0; // 保留
    private byte reserve2 = 0; // 保留

    public QDCmdHead() {
    }

    /**
     * 得到命令头的数据
     *
     * @return QDDataBuffer
     */
    public QDDataBuffer getCmdHead() {
        QDDataBuffer cmdData = new QDDataBuffer();
        // Each field's static type picks the write overload, so changing a field from byte to int
        // would widen the header and break parseHead on the reading side.
        cmdData.write(cmdLength);
        cmdData.write(cmdOrder);
        cmdData.write(encryptKey1);
        cmdData.write(encryptKey2);
        cmdData.write(cmdCode);
        cmdData.write(cmdStatus);
        cmdData.write(encryptType);
        cmdData.write(reserve1);
        cmdData.write(reserve2);
        return cmdData;
    }

    /**
     * 从命令的字节流中解析命令头
     *
     * @param buffer cmd buffer
     */
    public void parseHead(QDDataBuffer buffer) {
        // Each read consumes bytes from the buffer's read position. If fewer bytes remain than a
        // field needs, nothing is copied, the field becomes 0 and the position does not advance.
        cmdLength = buffer.readInt();
        cmdOrder = buffer.readInt();
        encryptKey1 = buffer.readByte();
        encryptKey2 = buffer.readByte();
        cmdCode = buffer.readShort();
        cmdStatus = buffer.readByte();
        encryptType = buffer.readByte();
        reserve1 = buffer.readByte();
        reserve2 = buffer.readByte();
    }

    public int getCmdLength() {
        return cmdLength;
    }

    public void setCmdLength(int cmdLength) {
        this.cmdLength = cmdLength;
    }

    public int getCmdOrder() {
        return cmdOrder;
    }

    public void setCmdOrder(int cmdOrder) {
        this.cmdOrder = cmdOrder;
    }

    public byte getEncryptKey1() {
        return encryptKey1;
    }

    public void setEncryptKey1(byte encryptKey1) {
        this.encryptKey1 = encryptKey1;
    }

    public byte getEncryptKey2() {
        return encryptKey2;
    }

    public void setEncryptKey2(byte encryptKey2) {
        this.encryptKey2 = encryptKey2;
    }

    public short getCmdCode() {
        return cmdCode;
    }

    public void setCmdCode(short cmdCode) {
        this.cmdCode = cmdCode;
    }

    public byte getCmdStatus() {
        return cmdStatus;
    }

    public void setCmdStatus(byte cmdStatus) {
        this.cmdStatus = cmdStatus;
    }

    public byte getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(byte encryptType) {
        this.encryptType = encryptType;
    }

    public byte getReserve1() {
        return reserve1;
    }

    public void setReserve1(byte reserve1) {
        this.reserve1 = reserve1;
    }

    public byte getReserve2() {
        return reserve2;
    }

    public void setReserve2(byte reserve2) {
        this.reserve2 = reserve2;
    }

    @Override
    public String toString() {
        // The code is also shown in hex; for example, 419 prints as 0x1a3.
        return QDCmdCode.getCmdName(cmdCode)
                + "\n" + cmdLength
                + " " + cmdOrder
                + " " + encryptKey1
                + " " + encryptKey2
                + " " + "0x" + Long.toHexString(cmdCode)
                + " " + cmdStatus
                + " " + encryptType
                + " " + reserve1
                + " " + reserve2;
    }
}
