package com.qd.kit.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.qd.kit.AppTestBase;

import org.junit.Test;

import java.time.Duration;

/**
 * The connection drops. With the network up the service reconnects by itself after 5 s
 * (QDIMService.onLostConnection); with the network down it waits, and the network coming back
 * (QDNetWorkChangeReceiver) logs in again. The main screen's title shows the offline state meanwhile.
 */
public class ReconnectTest extends AppTestBase {

    @Test
    public void reconnectsAfterTheConnectionDrops() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        final QDMainActivity_ main = logIn("demo", "demo123");

        server.dropConnection("demo");
        waitFor("the offline title", () -> "消息(未登录)".equals(main.titleView.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("demo online again", () -> server.isOnline("demo"));
        waitFor("the online title", () -> "消息".equals(main.titleView.getText().toString()));
        settle();

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        server.dropConnection("demo");
        waitFor("the offline title", () -> "消息(未登录)".equals(main.titleView.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        settle();
        assertTrue("no reconnect without a network", !server.isOnline("demo"));

        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("demo online after the network is back", () -> server.isOnline("demo"));
        waitFor("the online title", () -> "消息".equals(main.titleView.getText().toString()));
    }
}
