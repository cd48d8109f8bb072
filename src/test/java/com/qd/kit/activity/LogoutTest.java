/*
 * Both tests log out through logOut, which goes via the self tab, the settings screen, the logout
 * row and the "退出登录" confirmation, then waits for the login screen. The second test first takes
 * the app offline by removing the active network info and dropping demo's server connection, and
 * waits for the main title "消息(未登录)" before logging out. It then restores the network, broadcasts
 * the change and lets six seconds of main-looper time pass, so that any reconnect has a chance to
 * run. Demo must stay offline and QDLoginInfo must report no login.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.eldanix.base.model.QDLoginInfo;
import com.qd.kit.AppTestBase;
import com.qd.kit.R;

import org.junit.Test;

import java.time.Duration;

/**
 * Log out from the settings screen (OUT): the account goes offline and the login screen opens.
 * Logged out while offline, the account stays logged out when the network comes back.
 */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutEndsOnTheLoginScreen() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        QDMainActivity_ main = logIn("demo", "demo123");
        logOut(main);
        // The login screen alone does not show the session ended, so the server's view of demo is
        // awaited as well.
        waitFor("demo offline", () -> !server.isOnline("demo"));
    }

    @Test
    public void logoutWhileOfflineStaysLoggedOut() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        final QDMainActivity_ main = logIn("demo", "demo123");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be put back after the logout.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Dropping the server side too makes the app actually lose its session, not just see no
        // network.
        server.dropConnection("demo");
        waitFor("the offline title", () -> "消息(未登录)".equals(main.titleView.getText().toString()));
        logOut(main);

        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idleFor moves the main looper's clock six seconds ahead, so delayed reconnect work runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        settle();
        assertFalse("no login behind the login screen", server.isOnline("demo"));
        assertFalse(QDLoginInfo.getInstance().isLogin());
    }

    private void logOut(QDMainActivity_ main) throws Exception {
        click(main, R.id.self_tab);
        click(main, R.id.item_setting);
        Activity settings = next(QDSettingActivity_.class);
        click(settings, R.id.logout_layout);
        clickText(settings, "退出登录");
        waitForScreen(QDLoginActivity_.class);
    }
}
