/*
 * Logs demo in through the app, then opens a second socket client that sends a login for the same
 * account as soon as it connects, and records the reply through the command callback. The reply
 * must report success (isCollect). The app must then end on the login screen with no further
 * screen started after it, while demo stays online on the server through the other client.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequestLGN;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.interfaces.QIConnectListener;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.base.model.QDSystemOption;
import com.eldanix.base.socket.QDSocketClient;
import com.qd.kit.AppTestBase;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The same account logs in elsewhere (a second client made of the app's own QDSocketClient
 * and QDRequestLGN); the server kicks the app (push 810) and the app opens the login screen, once.
 */
public class KickOutTest extends AppTestBase {

    @Test
    public void loginElsewhereKicksToTheLoginScreen() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        logIn("demo", "demo123");

        final AtomicReference<QDResponse> reply = new AtomicReference<>();
        final QDSocketClient other = new QDSocketClient();
        final QDSystemOption option = new QDSystemOption();
        option.setAccount("demo");
        option.setPassword("demo123", 0);
        option.setPlatform(1);
        option.setDomain("default");
        option.setLoginFlag(1);
        // Every command received is stored as a QDResponse, and the callback returns true. The
        // wait below only needs one to arrive.
        other.setCmdResponse((QDBaseCommand cmd) -> {
            reply.set((QDResponse) cmd);
            return true;
        });
        other.setConnectListener(new QIConnectListener() {
            @Override
            public void onConnect(boolean isConnected) {
                // The login is sent from onConnect, so it goes out only once the socket is
                // connected.
                other.sendRequest(new QDRequestLGN(option));
            }

            @Override
            public void onLostConnection() {
            }
        });
        other.connectServer(new QDServerInfo("127.0.0.1", server.socketPort()));
        waitFor("the other login", () -> reply.get() != null);
        assertTrue(reply.get().isCollect());

        waitForScreen(QDLoginActivity_.class);
        settle();
        // After the login screen has been taken, getNextStartedActivity returns null only if
        // nothing else was started; this is how "once" is checked.
        assertNull("the login screen opens once", shadowOf(app).getNextStartedActivity());
        assertTrue(server.isOnline("demo"));
        // The other client is stopped only after the isOnline check, because that check relies on
        // its session.
        other.stop();
    }
}
