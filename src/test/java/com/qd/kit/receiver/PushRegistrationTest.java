package com.qd.kit.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qd.kit.AppTestBase;
import com.qd.kit.activity.QDMainActivity_;
import com.qd.kit.activity.QDSplashActivity_;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;

/**
 * Issue 14 job 1: the HMS and Xiaomi receivers broadcast their tokens, the app keeps them, and a login sends
 * the token of the device's push service as pushid with its pushtype: a Huawei device through the login
 * screen, a Xiaomi device when the main screen logs in again after the connection was lost.
 */
public class PushRegistrationTest extends AppTestBase {

    @Test
    public void loginSendsThePushToken() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        new QDHuaWeiReceiver().onToken(app, "hms-token");
        new QDXiaoMiReceiver().onCommandResult(app, new MiPushCommandMessage("register", Collections.singletonList("mi-regid"), 0, null));
        idle();

        ShadowBuild.setManufacturer("HUAWEI");
        logIn("demo", "demo123");
        assertEquals("hms-token/1", server.lastPushRegistration("demo"));

        ShadowBuild.setManufacturer("Xiaomi");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        server.dropConnection("demo");
        waitFor("demo offline", () -> !server.isOnline("demo"));
        settle();
        shadowOf(cm).setActiveNetworkInfo(network);
        Robolectric.buildActivity(QDSplashActivity_.class).setup();
        waitForScreen(QDMainActivity_.class);
        waitFor("demo online again", () -> server.isOnline("demo"));
        assertEquals("mi-regid/2", server.lastPushRegistration("demo"));
    }
}
