/*
 * Drives a logged-in session through settings and the safe center to the password form. It submits
 * twice: first with a wrong old password, then with the right one. It then checks the stub
 * server's online state and logs in again with the new password. The second submit depends on the
 * first, because it reuses the new and confirm fields typed for the refused attempt.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;

import org.junit.Test;

/**
 * Change the login password (settings -> QDSafeCenterActivity -> QDModifyPwdActivity); a
 * wrong old password shows the server's message; after the change the app logs out to the login screen
 * and the new password logs in.
 */
public class ModifyPasswordTest extends AppTestBase {

    @Test
    public void changePasswordThenLogInAgain() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.self_tab);
        click(main, R.id.item_setting);
        Activity settings = next(QDSettingActivity_.class);
        click(settings, R.id.security_setting_layout);
        Activity safe = next(QDSafeCenterActivity_.class);
        click(safe, R.id.ll_loginpwd);
        Activity modify = next(QDModifyPwdActivity_.class);

        type(modify, R.id.old_pwd_edit, "nope");
        type(modify, R.id.new_pwd_edit, "demo456");
        type(modify, R.id.confirm_pwd_edit, "demo456");
        click(modify, R.id.confirm_pwd_button);
        // The refusal comes back from the server, so latestToast is polled until it matches rather
        // than read once.
        waitFor("the refusal", () -> "原密码错误".equals(latestToast()));

        // Only the old password is retyped; both new-password fields still hold demo456 from the
        // refused attempt.
        type(modify, R.id.old_pwd_edit, "demo123");
        click(modify, R.id.confirm_pwd_button);
        Activity login = waitForScreen(QDLoginActivity_.class);
        assertEquals("密码修改成功，请重新登录", latestToast());
        // The logout has to reach the server before the relogin below, so that the later wait for
        // isOnline shows a new login and not the old session.
        waitFor("demo offline", () -> !server.isOnline("demo"));

        type(login, R.id.passwordInput, "demo456");
        click(login, R.id.btnLogin);
        waitForScreen(QDMainActivity_.class);
        waitFor("demo online again", () -> server.isOnline("demo"));
    }
}
