/*
 * Checks the 16-byte head's byte layout and the buffer's framing. The first test compares a head
 * with a hand-written array and parses it back. The second feeds a stream in pieces, so that
 * checkCommand() waits for a whole frame and readFirstCmd() cuts frames one at a time.
 */
package com.eldanix.base.command.cmdbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The 16-byte frame head that every socket command rests on, and the buffer that frames arrive in. */
public class QDCmdHeadTest {

    private static QDCmdHead head(int length, int order, short code) {
        QDCmdHead head = new QDCmdHead();
        head.setCmdLength(length);
        head.setCmdOrder(order);
        head.setEncryptKey1((byte) 1);
        head.setEncryptKey2((byte) 2);
        head.setCmdCode(code);
        head.setEncryptType((byte) QDCmdHead.ENCRYPT_TYPE_AES256);
        return head;
    }

    @Test
    public void headIsWrittenBigEndianAndParsedBack() {
        byte[] bytes = head(21, 7, (short) 601).getCmdHead().getBytes();
        // Length 21 and order 7 are written as big-endian ints, then keys 1 and 2, then code 601
        // as the bytes 0x02, 0x59 (2×256+89 = 601).
        assertArrayEquals(new byte[] {0, 0, 0, 21, 0, 0, 0, 7, 1, 2, 0x02, 0x59, 0, 1, 0, 0}, bytes);

        QDDataBuffer buffer = new QDDataBuffer();
        buffer.writeByteArray(bytes);
        QDCmdHead parsed = new QDCmdHead();
        parsed.parseHead(buffer);
        assertEquals(21, parsed.getCmdLength());
        assertEquals(7, parsed.getCmdOrder());
        assertEquals(601, parsed.getCmdCode());
        assertEquals(2, parsed.getEncryptKey2());
        assertEquals(0, buffer.getLength());
    }

    @Test
    public void aFrameCountsOnlyOnceAllItsBytesArrived() {
        QDDataBuffer frame = head(21, 7, (short) 601).getCmdHead();
        frame.writeByteArray(new byte[] {'h', 'e', 'l', 'l', 'o'});
        byte[] bytes = frame.getBytes();

        QDDataBuffer stream = new QDDataBuffer();
        // The first 10 bytes are not yet a full head, so no frame is ready. The next 11 complete
        // the 21-byte frame, and a bare 16-byte head follows as a second frame.
        stream.writeByteArray(bytes, 0, 10);
        assertFalse(stream.checkCommand());
        stream.writeByteArray(bytes, 10, 11);
        stream.writeByteArray(head(16, 8, (short) 113).getCmdHead().getBytes());
        assertTrue(stream.checkCommand());

        QDDataBuffer first = stream.readFirstCmd();
        assertEquals(21, first.getLength());
        assertTrue(stream.checkCommand());
        assertEquals(16, stream.readFirstCmd().getLength());
        assertFalse(stream.checkCommand());
    }
}
