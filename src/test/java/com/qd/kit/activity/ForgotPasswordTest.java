/*
 * Walks the forgot-password path from the splash screen to the main screen. The steps are mobile
 * login, register in reset mode, code check, setting the new password, and logging in with it. The
 * SMS code is read back from the stub server and typed in. The result of the set-password screen
 * is handed to the register screen by hand, which lets the register screen close itself.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Forgot password: the mobile-login screen opens QDRegisterActivity with forgetPwd, the SMS
 * code is checked over HTTP (port 8001 of the login server), QDSetPwdActivity sets the new password, and
 * the account logs in with it. Passwords that differ show the code's message.
 */
public class ForgotPasswordTest extends AppTestBase {

    /**
     * The SMS code and reset requests go to port 8001, so the stub's HTTP side must listen there.
     */
    @Override
    protected int httpPort() {
        return 8001;
    }

    @Test
    public void resetPasswordBySmsAndLogIn() throws Exception {
        server.addAccount("13800000000", "old123", "Demo", "13800000000");
        // The account must exist before the stub is used, and both must be set up before the
        // splash screen starts.
        useStubServer();
        Robolectric.buildActivity(QDSplashActivity_.class).setup();
        Activity login = waitForScreen(QDLoginActivity_.class);
        click(login, R.id.btnMobileLogin);
        Activity mobile = next(QDLoginForMobileActivity_.class);
        click(mobile, R.id.btnPasswordForget);
        Activity register = next(QDRegisterActivity_.class);

        type(register, R.id.et_phone, "13800000000");
        click(register, R.id.btn_get_code);
        waitFor("the SMS code", () -> server.lastSmsCode("13800000000") != null);
        type(register, R.id.et_code, server.lastSmsCode("13800000000"));
        click(register, R.id.btn_next);
        Activity setPwd = waitForScreen(QDSetPwdActivity_.class);

        type(setPwd, R.id.new_pwd, "new123");
        type(setPwd, R.id.confirm_pwd, "new124");
        click(setPwd, R.id.btn_submit);
        // Different confirm text must be refused with this toast while the screen stays open.
        assertEquals("两次输入的密码不一致", latestToast());
        type(setPwd, R.id.confirm_pwd, "new123");
        click(setPwd, R.id.btn_submit);
        waitFor("the new password set", setPwd::isFinishing);
        // The set-password screen's own intent stands in as the request; RESULT_OK makes the
        // register screen finish.
        shadowOf(register).receiveResult(setPwd.getIntent(), Activity.RESULT_OK, null);
        assertTrue(register.isFinishing());

        // Back on the mobile screen, the account login is reopened and only the password is typed.
        click(mobile, R.id.btnAccountLogin);
        login = next(QDLoginActivity_.class);
        type(login, R.id.passwordInput, "new123");
        click(login, R.id.btnLogin);
        waitForScreen(QDMainActivity_.class);
        waitFor("the account online", () -> server.isOnline("13800000000"));
    }
}
