/*
 * Runs the sign-up flow from the splash screen through the mobile-login and register screens, with
 * the stub server answering both HTTP and login. Each step is first given bad input and checked
 * for its refusal toast, then given good input. The flow ends when the main screen appears and the
 * new account is online, and the self tab shows the chosen nickname.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Register from the mobile-login screen: SMS code over HTTP (QDRegisterActivity calls
 * port 8001 of the login server itself), then nickname and password (QDRegisterAccountActivity), which
 * registers and logs in. A wrong code and passwords that differ show the code's messages.
 */
public class RegisterTest extends AppTestBase {

    /**
     * The register screen calls port 8001 of the login server, so the stub's HTTP side must listen
     * there for the SMS requests to reach it.
     */
    @Override
    protected int httpPort() {
        return 8001;
    }

    @Test
    public void registerAndLogIn() throws Exception {
        // The stub must be in place before the splash screen starts, because the splash screen
        // leads straight into login.
        useStubServer();
        Robolectric.buildActivity(QDSplashActivity_.class).setup();
        Activity login = waitForScreen(QDLoginActivity_.class);
        click(login, R.id.btnMobileLogin);
        Activity mobile = next(QDLoginForMobileActivity_.class);
        click(mobile, R.id.btRegister);
        Activity register = next(QDRegisterActivity_.class);

        type(register, R.id.et_phone, "13900000009");
        click(register, R.id.btn_get_code);
        waitFor("the SMS code", () -> server.lastSmsCode("13900000009") != null);
        String code = server.lastSmsCode("13900000009");
        // Picks a code that surely differs from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        type(register, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.btn_next);
        waitFor("the refusal", () -> "验证码校验失败".equals(latestToast()));
        type(register, R.id.et_code, code);
        click(register, R.id.btn_next);
        Activity account = waitForScreen(QDRegisterAccountActivity_.class);

        type(account, R.id.et_nickname, "Newbie");
        type(account, R.id.et_pwd, "secret1");
        type(account, R.id.et_pwd2, "secret2");
        click(account, R.id.btn_ok);
        assertEquals("两次输入的密码不一致", latestToast());
        type(account, R.id.et_pwd2, "secret1");
        click(account, R.id.btn_ok);
        QDMainActivity_ main = waitForScreen(QDMainActivity_.class);
        // The new account's login name is the phone number it was registered with.
        waitFor("the new account online", () -> server.isOnline("13900000009"));
        settle();
        click(main, R.id.self_tab);
        // The nickname typed at sign-up must appear somewhere in the self tab's text.
        assertTrue(textOf(main.getWindow().getDecorView()).contains("Newbie"));
    }
}
