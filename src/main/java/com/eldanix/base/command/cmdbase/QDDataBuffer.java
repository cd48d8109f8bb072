/*
 * Implements a growable byte queue: writes append at writePos and reads consume from readPos, so
 * the unread data always lies in buffer[readPos, writePos). Multi-byte numbers are stored and read
 * big-endian. When a read reaches writePos, both positions drop back to 0. When a write would run
 * past the array, allocateBuffer moves the unread bytes to the front of a new array. checkCommand
 * and readFirstCmd split a stream of frames whose first 4 bytes give the frame length, as
 * QDCmdHead lays out.
 */
package com.eldanix.base.command.cmdbase;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * <p>描述：数据缓冲器类</p>
 */
public class QDDataBuffer {
    public static final String TAG = "QDDataBuffer";
    /**
     * Starts as an empty array; allocateBuffer treats length 0 as needing storage, so the first
     * write always allocates.
     */
    private byte[] buffer = new byte[0];
    private int readPos = 0;
    private int writePos = 0;

    /**
     * 清空缓冲区
     */
    public void clear() {
        // Allocates a fresh 512-byte array, so later writes of up to 512 unread bytes fit without
        // reallocating.
        buffer = new byte[1024 / 2];
        readPos = 0;
        writePos = 0;
    }

    /**
     * 取得缓冲区的有效数据长度
     *
     * @return 有效数据长度，主要是用来探查有没有数据及有多少数据
     */
    public int getLength() {
        if (readPos >= writePos)
            return 0;
        return writePos - readPos;
    }

    /**
     * 检查缓冲区中是否至少存在1个命令，并不对命令进行合法性检查
     *
     * @return true--存在至少1个命令；false--不存在命令
     */
    public boolean checkCommand() {
        // 至少要有16字节的命令头
        if (buffer.length == 0 || getLength() < 16)
            return false;
        // peekInt reads the length without consuming it. For example, 30 unread bytes starting 00
        // 00 00 14 give cmdLen 20, so a frame is ready. Bytes 00 00 00 28 give 40, which is more
        // than 30, so the result is false until more data arrives.
        int cmdLen = peekInt();
        return cmdLen > 0 && cmdLen <= getLength();
    }

    private int peekInt() {
        // This tests the array's capacity, not the unread count. With fewer than 4 unread bytes,
        // peek copies nothing and the zeroed array converts to 0.
        if (buffer.length < 4)
            return -1;

        byte[] buf = new byte[4];
        peek(buf, 4);
        return byteArrayToInt(buf);
    }

    /**
     * 读取缓冲区中的第1个命令并从缓冲区中删除这条命令的数据流
     *
     * @return QDDataBuffer
     */
    public QDDataBuffer readFirstCmd() {
        if (!checkCommand())
            return null;

        int cmdLen = peekInt();
        if (cmdLen <= 0) {
            return null;
        }

        // Returns a new buffer holding the whole frame, header included, and advances past it, so
        // each call drains the next frame. Incomplete data yields null and stays in place.
        return read(cmdLen);
    }

    /**
     * 从缓冲区中读取指定长度的数据，不改变当前缓冲区
     *
     * @param buf byte[]
     * @param len 长度
     * @return int
     */
    private int peek(byte[] buf, int len) {
        // A non-positive len means all unread bytes. Asking for more than is unread copies nothing
        // and returns 0, leaving buf as it was.
        if (len <= 0) {
            len = getLength();
        }
        if (buf == null || getLength() < len) {
            return 0;
        }
        System.arraycopy(buffer, readPos, buf, 0, len);
        return len;
    }

    /**
     * 从当前缓冲区中读取指定字节数据到buf
     *
     * @param buf 存放读取数据的数组
     * @param len 需要读取的长度
     */
    public void read(byte[] buf, int len) {
        len = peek(buf, len);
        // Advances only by what peek actually copied, so a failed read consumes nothing.
        offsetBuffer(len);
    }

    private void offsetBuffer(int len) {
        int newPos = readPos + len;
        // Once every byte is consumed, both positions reset, so the next writes reuse the array
        // from index 0.
        if (newPos >= writePos) {
            readPos = 0;
            writePos = 0;
        } else {
            readPos = newPos;
        }
    }

    /**
     * 从当前缓冲区中读取指定长度的数据到QDDataBuffer
     *
     * @param len 需要读取的长度，小于0时读取全部数据
     * @return QDDataBuffer
     */
    public QDDataBuffer read(int len) {
        // A negative len takes all unread bytes; a zero len, or an empty buffer, gives a new empty
        // buffer. The result holds its own copy of the bytes.
        if (len < 0) {
            len = getLength();
        }
        if (len <= 0) {
            return new QDDataBuffer();
        }

        byte[] buf = new byte[len];
        read(buf, len);

        QDDataBuffer data = new QDDataBuffer();
        data.writeByteArray(buf);
        return data;
    }

    /**
     * 从当前缓冲区中读取4个字节数据转化成int
     *
     * @return int
     */
    public int readInt() {
        byte[] buf = new byte[4];
        read(buf, 4);
        // Big-endian: the bytes 00 00 01 A3 give 419.
        return byteArrayToInt(buf);
    }

    /**
     * 从当前缓冲区中读取2个字节数据转化成short
     *
     * @return short
     */
    public short readShort() {
        byte[] buf = new byte[2];
        read(buf, 2);
        return byteArrayToShort(buf);
    }

    /**
     * 从当前缓冲区中读取一个字节数据转化成byte
     *
     * @return byte
     */
    public byte readByte() {
        byte[] buf = new byte[1];
        read(buf, 1);
        return byteArrayToByte(buf);
    }

    /**
     * 指定utf编码方式
     *
     * @return String
     */
    public String getDataString() {
        // Decodes only the getLength() unread bytes, starting at readPos.
        if (buffer != null) {
            // Decoding leaves readPos untouched, so the same bytes can still be read afterwards.
            return new String(buffer, readPos, getLength(), Charset.forName("UTF8"));
        }
        return "";

    }

    /**
     * 取得当前缓冲区中的所有数据
     *
     * @return byte[]
     */
    public byte[] getBytes() {
        // Returns a copy of the unread bytes without consuming them. getData, readBufferByStream
        // and readBufferToByteArray build on this and also leave this buffer unchanged.
        int len = getLength();
        if (len > 0) {
            byte[] buf = new byte[len];
            System.arraycopy(buffer, readPos, buf, 0, len);
            return buf;
        } else {
            return new byte[0];
        }
    }

    public QDDataBuffer getData() {
        byte[] tempBuf = getBytes();

        QDDataBuffer data = new QDDataBuffer();
        data.buffer = tempBuf;
        data.readPos = 0;
        data.writePos = tempBuf.length;
        return data;
    }

    public InputStream readBufferByStream() {
        return new ByteArrayInputStream(readBufferToByteArray());
    }

    public byte[] readBufferToByteArray() {
        return getBytes();
    }

    private void allocateBuffer(int size) {
        // Reallocates when the room from readPos to the end is smaller than size, which callers
        // pass as unread plus incoming bytes. The new array is exactly size long. Example: with
        // capacity 512, readPos 500 and writePos 510, writing an int gives size 14, which is more
        // than 12. A 14-byte array then receives the 10 unread bytes and writePos becomes 10.
        if (buffer.length == 0 || size > (buffer.length - readPos)) {
            byte[] newBuffer = new byte[size];
            int len = getLength();
            if (getLength() > 0) {
                System.arraycopy(buffer, readPos, newBuffer, 0, len);
            }
            buffer = newBuffer;
            readPos = 0;
            writePos = len;
        }
    }


    /**
     * 向当前缓冲区中写入len长度的数据
     *
     * @param data data
     * @param from 开始点
     * @param len  长度
     */
    public void write(QDDataBuffer data, int from, int len) {
        // A len of -1 means everything in data after from. from counts from data's readPos, and
        // data itself is not consumed.
        if (len == -1)
            len = data.getLength() - from;

        if (len > 0)
            writeByteArray(data.buffer, data.readPos + from, len);
    }

    /**
     * 向当前缓冲区中写入len长度的数据
     *
     * @param data data
     * @param len  length
     */
    public void write(QDDataBuffer data, int len) {
        write(data, 0, len);
    }

    /**
     * 向当前缓冲区中写入数据
     *
     * @param data data
     */
    public void writeByteArray(byte[] data) {
        allocateBuffer(getLength() + data.length);
        System.arraycopy(data, 0, this.buffer, this.writePos, data.length);
        this.writePos += data.length;
    }

    /**
     * 向当前缓冲区中写入指定长度的数据
     *
     * @param data 输入的数据
     * @param from 开始点
     * @param len  长度
     */
    public void writeByteArray(byte[] data, int from, int len) {
        if (len == 0)
            return;

        allocateBuffer(getLength() + len);
        System.arraycopy(data, from, this.buffer, this.writePos, len);
        this.writePos += len;
    }

    /**
     * 以UTF8编码向当前缓冲区中写入字符串
     *
     * @param str string
     */
    public void writeUTF8(String str) {
        byte[] utf8Data = null;
        try {
            utf8Data = str.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            utf8Data = str.getBytes();
            e.printStackTrace();
        }
        writeByteArray(utf8Data);
    }

    /**
     * 向当前缓冲区中写入另一个缓冲区的数据
     *
     * @param buf 要写入的数据
     */
    public void write(QDDataBuffer buf) {
        writeByteArray(buf.buffer, buf.readPos, buf.getLength());
    }

    /**
     * 向当前缓冲区中写入一个int（高位在前）
     *
     * @param data int
     */
    public void write(int data) {
        allocateBuffer(getLength() + 4);
        // Highest byte first: 419 is written as 00 00 01 A3.
        buffer[writePos++] = (byte) ((data >> 24) & 0xFF);
        buffer[writePos++] = (byte) ((data >> 16) & 0xFF);
        buffer[writePos++] = (byte) ((data >> 8) & 0xFF);
        buffer[writePos++] = (byte) ((data >> 0) & 0xFF);
    }

    /**
     * 向当前缓冲区中写入一个short（高位在前）
     *
     * @param data short
     */
    public void write(short data) {
        allocateBuffer(getLength() + 2);
        buffer[writePos++] = (byte) ((data >> 8) & 0xFF);
        buffer[writePos++] = (byte) ((data >> 0) & 0xFF);
    }

    /**
     * 向当前缓冲区中写入一个字节
     *
     * @param data byte
     */
    public void write(byte data) {
        allocateBuffer(getLength() + 1);
        buffer[writePos++] = data;
    }

    private static int byteArrayToInt(byte[] bytes) {
        if (bytes == null || bytes.length != 4) {
            return 0;
        } else {
            int int1 = bytes[3] & 0xff;
            int int2 = (bytes[2] & 0xff) << 8;
            int int3 = (bytes[1] & 0xff) << 16;
            int int4 = (bytes[0] & 0xff) << 24;

            return int1 | int2 | int3 | int4;
        }
    }

    private static short byteArrayToShort(byte[] bytes) {
        if (bytes == null || bytes.length != 2) {
            return 0;
        } else {
            int int1 = bytes[1] & 0xff;
            int int2 = (bytes[0] & 0xff) << 8;

            return (short) (int1 | int2);
        }
    }

    private static byte byteArrayToByte(byte[] bytes) {
        if (bytes == null || bytes.length != 1) {
            return 0;
        } else {
            return (byte) (bytes[0] & 0xff);
        }
    }

    public int findNextChar(char c) {
        int n = -1;
        for (int i = 0; i < getLength(); i++) {
            // Returns the offset from readPos, or -1 if there is no match. The byte is
            // sign-extended before the comparison, so only chars 0 to 127 can match.
            if (buffer[readPos + i] == c) {
                n = i;
                break;
            }
        }
        return n;
    }

    public void skip(int count) {
        // count is capped at the array's capacity and consumed through read, which moves nothing
        // when fewer than count bytes are unread.
        if (count > buffer.length) {
            count = buffer.length;
        }
        byte[] tempBuf = new byte[count];
        read(tempBuf, count);
    }

    @Override
    public String toString() {
        // Decodes the entire backing array, consumed and unused bytes included, whereas
        // getDataString covers only the unread bytes.
        return new String(buffer, Charset.forName("UTF-8"));
    }
}
