package com.qd.kit.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qd.kit.R;
import com.qd.kit.activity.ChatPeer;
import com.qd.kit.activity.ChatTestBase;
import com.qd.kit.activity.QDLoginActivity_;
import com.qd.kit.activity.QDMainActivity_;
import com.qd.kit.activity.QDSplashActivity_;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import unnamed.AppUtils;

/**
 * With no screen of the app in front, a pushed message (HMS, Xiaomi) is saved and counted
 * for the badge, and a new chat message shows a notification; its tap (NotificationReceiver) opens the main
 * screen, which clears the count.
 */
public class PushMessageTest extends ChatTestBase {

    @Test
    public void backgroundMessagesAreCountedAndNotified() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.makeFriends("demo", "bob");
        ChatPeer bob = peer("bob", "bob123");
        useStubServer();
        ActivityController<QDSplashActivity_> splash = Robolectric.buildActivity(QDSplashActivity_.class).setup();
        ActivityController<QDLoginActivity_> loginScreen = Robolectric.buildActivity(QDLoginActivity_.class, started(QDLoginActivity_.class)).setup();
        Activity login = loginScreen.get();
        type(login, R.id.accountInput, "demo");
        type(login, R.id.passwordInput, "demo123");
        click(login, R.id.btnLogin);
        ActivityController<QDMainActivity_> main = Robolectric.buildActivity(QDMainActivity_.class, started(QDMainActivity_.class)).setup();
        waitFor("demo online", () -> server.isOnline("demo"));
        settle();

        // the user leaves the app: none of its screens is started any more
        splash.pause().stop();
        loginScreen.pause().stop();
        main.pause().stop();

        ShadowBuild.setManufacturer("HUAWEI");
        new QDHuaWeiReceiver().onPushMsg(app, "pushed".getBytes("UTF-8"), new Bundle());
        new QDXiaoMiReceiver().onReceivePassThroughMessage(app, new MiPushMessage("passed through", "", "", false));
        assertEquals(1, AppUtils.getMessageCount(app));

        bob.sendText("demo", "are you there?");
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Bob", shadowOf(n).getContentTitle().toString());
        assertEquals("are you there?", shadowOf(n).getContentText().toString());

        n.contentIntent.send();
        Intent open = started(QDMainActivity_.class);
        // started from a receiver: the platform refuses it without a new task (Robolectric does not check this)
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Robolectric.buildActivity(QDMainActivity_.class, open).setup();
        assertEquals(0, AppUtils.getMessageCount(app));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
