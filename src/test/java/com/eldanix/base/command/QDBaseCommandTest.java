/*
 * Round-trips socket commands through bytes: toBytes() output is fed to a QDDataBuffer as if read
 * from the socket, cut into one frame, parsed by a new QDResponse and then compared field by
 * field. The cases are a plain frame, a login command (code 5) under the built-in key, a frame
 * under a session key from QDEncryptUtil.init, deflated content inflated by QDCmdUtil, and a reply
 * flagged as failed. QDEncryptUtil is a shared singleton, so its key is reset around every test.
 */
package com.eldanix.base.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldanix.base.command.cmdbase.QDCmdHead;
import com.eldanix.base.command.cmdbase.QDDataBuffer;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.util.QDCmdUtil;
import com.eldanix.base.util.encrypt.QDAES256;
import com.eldanix.base.util.encrypt.QDEncryptUtil;

import java.nio.charset.Charset;
import java.util.zip.Deflater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The socket frame body: params, props and content written by toBytes() and read back by QDResponse. */
@RunWith(RobolectricTestRunner.class)
public class QDBaseCommandTest {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Before
    @After
    public void resetSessionKey() {
        QDEncryptUtil.getInstance().reset();
    }

    /**
     * createCmd is left empty, and the fields are set directly with setters instead. An empty
     * param in the middle and Chinese text check that empty and multibyte values survive.
     */
    private static QDRequest request(int code) {
        QDRequest request = new QDRequest() {
            @Override
            public void createCmd(Object args) {
            }
        };
        request.setCmdCode((short) code);
        request.setParam("alice");
        request.setParam("");
        request.setParam("张三");
        request.setProp("domain", "default");
        request.setProp("ack", "42");
        request.setContent("{\"msgid\":\"m1\",\"text\":\"你好\"}");
        return request;
    }

    /** Feeds the bytes through the same path as the socket reader: buffer, cut one frame, parse. */
    private static QDResponse readBack(byte[] bytes) throws Exception {
        QDDataBuffer stream = new QDDataBuffer();
        stream.writeByteArray(bytes);
        assertTrue(stream.checkCommand());
        QDDataBuffer frame = stream.readFirstCmd();
        // The stream must be empty after the cut, which shows that the head's length covers
        // exactly the bytes that toBytes() produced.
        assertEquals(0, stream.getLength());
        return new QDResponse(frame);
    }

    private static void assertSameCommand(QDRequest request, QDResponse response, int encryptType) {
        assertEquals(request.getCmdCode(), response.getCmdCode());
        assertEquals(request.getCmdOrder(), response.getCmdOrder());
        assertEquals(encryptType, response.getHead().getEncryptType());
        assertEquals("alice", response.getParam(0));
        assertEquals("", response.getParam(1));
        assertEquals("张三", response.getParam(2));
        // A param index past the three that were written reads back as an empty string.
        assertEquals("", response.getParam(3));
        assertEquals("default", response.getProp("domain"));
        assertEquals(42, response.getPropToInt("ack"));
        assertEquals(2, response.getAllProps().size());
        assertEquals("{\"msgid\":\"m1\",\"text\":\"你好\"}", response.getContent());
        assertTrue(response.isCollect());
    }

    @Test
    public void plainFrameRoundTrips() throws Exception {
        QDRequest request = request(601);
        byte[] bytes = request.toBytes();

        // The length written in the head counts the whole frame, head included.
        assertEquals(bytes.length, request.getHead().getCmdLength());
        assertSameCommand(request, readBack(bytes), 0);
    }

    @Test
    public void loginFrameIsEncryptedWithTheBuiltInKey() throws Exception {
        QDRequest request = request(5);
        byte[] bytes = request.toBytes();

        assertEquals(QDCmdHead.ENCRYPT_TYPE_FOR_LOGIN, request.getHead().getEncryptType());
        // The body after the 16-byte head comes out in whole 16-byte blocks, as block encryption
        // gives.
        assertEquals(0, (bytes.length - 16) % 16);
        assertSameCommand(request, readBack(bytes), QDCmdHead.ENCRYPT_TYPE_FOR_LOGIN);
    }

    @Test
    public void framesUseTheSessionKeyOnceTheLoginReplySetOne() throws Exception {
        // Once init has set a session key, an ordinary command (601) is sent as
        // ENCRYPT_TYPE_AES256 instead of unencrypted.
        QDEncryptUtil.getInstance().init(QDAES256.encryptPwd("0123456789abcdefghijklmnopqrstuv"), 1);
        QDRequest request = request(601);
        byte[] bytes = request.toBytes();

        assertEquals(QDCmdHead.ENCRYPT_TYPE_AES256, request.getHead().getEncryptType());
        assertSameCommand(request, readBack(bytes), QDCmdHead.ENCRYPT_TYPE_AES256);
    }

    @Test
    public void zippedContentIsInflatedByQDCmdUtil() throws Exception {
        String json = "[{\"type\":\"1\",\"word\":\"坏词\",\"level\":2}]";
        byte[] raw = json.getBytes(UTF8);
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        // A 1024-byte buffer is large enough for this short input in one deflate() call, and the
        // result is trimmed to the n bytes produced.
        byte[] buf = new byte[1024];
        int n = deflater.deflate(buf);
        byte[] zipped = new byte[n];
        System.arraycopy(buf, 0, zipped, 0, n);

        QDResponse push = new QDResponse();
        push.setCmdCode((short) 852);
        push.setParam("7");
        push.setProp("ischange", "1");
        // datazip 1 marks the content as deflated, which parseCmdContent must inflate before
        // passing the UTF-8 text on.
        push.setProp("datazip", "1");
        push.setContentBytes(zipped);
        QDResponse received = readBack(push.toBytes());

        final String[] parsed = new String[1];
        QDCmdUtil.parseCmdContent(received, new QDCmdUtil.JsonContent() {
            @Override
            public void parseJson(String text) {
                parsed[0] = text;
            }
        });
        assertEquals(json, parsed[0]);
        assertEquals("7", received.getParam(0));
    }

    @Test
    public void aFailedReplyCarriesItsStatus() throws Exception {
        QDResponse reply = new QDResponse();
        reply.setCmdCode((short) 5);
        reply.setCmdOrder(9);
        // Status 1 in the head is what makes isCollect() false on the receiving side.
        reply.getHead().setCmdStatus((byte) 1);
        reply.setParam("31");
        QDResponse received = readBack(reply.toBytes());

        assertEquals(false, received.isCollect());
        assertEquals(31, received.getParamToInt(0));
        assertEquals(9, received.getCmdOrder());
        assertEquals("", received.getContent());
        assertNull(received.getAllProps().get("datazip"));
    }
}
