package com.qd.kit.activity;

import android.app.Activity;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;

import org.junit.Test;

/** Issue 4 job 8: log out from the settings screen (OUT): the account goes offline and the login screen opens. */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutEndsOnTheLoginScreen() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.self_tab);
        click(main, R.id.item_setting);
        Activity settings = next(QDSettingActivity_.class);
        click(settings, R.id.logout_layout);
        clickText(settings, "退出登录");
        waitForScreen(QDLoginActivity_.class);
        waitFor("demo offline", () -> !server.isOnline("demo"));
    }
}
