package com.qd.kit.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qd.kit.AppTestBase;
import com.qd.kit.activity.QDMainActivity_;
import com.qd.kit.activity.QDSplashActivity_;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

/**
 * The HMS and Xiaomi receivers broadcast their tokens (the app asks HMS for its token once
 * connected; the manifest lets both SDKs reach their receivers), the app keeps them, and a login sends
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
        assertTrue("the HMS token asked for", ShadowLog.getLogsForTag("QDApplication").stream()
                .anyMatch(log -> log.msg.startsWith("HMS get token")));
        // the push SDKs reach the receivers through the manifest's filters
        assertEquals(QDHuaWeiReceiver.class.getName(), receiverOf("com.huawei.android.push.intent.REGISTRATION"));
        assertEquals(QDXiaoMiReceiver.class.getName(), receiverOf("com.xiaomi.mipush.RECEIVE_MESSAGE"));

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

    private String receiverOf(String action) {
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(
                new Intent(action).setPackage(app.getPackageName()), 0);
        return found.size() == 1 ? found.get(0).activityInfo.name : String.valueOf(found);
    }
}
