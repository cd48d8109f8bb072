package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.qd.kit.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The launcher opens the splash; it goes on to the login screen when nobody is logged in
 * (inside logIn) and straight to the main screen once an account is logged in.
 */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensLoginThenMainWhenLoggedIn() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(QDSplashActivity_.class.getName(), launch.getComponent().getClassName());

        logIn("demo", "demo123");

        Robolectric.buildActivity(QDSplashActivity_.class, launch).setup();
        QDMainActivity_ main = waitForScreen(QDMainActivity_.class);
        assertEquals("消息", main.titleView.getText().toString());
    }
}
