package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Log in with mobile number and SMS code (code 32 over the second socket). An empty number
 * and a wrong code show the code's messages; the right code opens the main screen.
 */
public class MobileLoginTest extends AppTestBase {

    @Test
    public void loginWithMobileAndSmsCode() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        useStubServer();
        Robolectric.buildActivity(QDSplashActivity_.class).setup();
        Activity login = waitForScreen(QDLoginActivity_.class);
        click(login, R.id.btnMobileLogin);
        Activity mobile = next(QDLoginForMobileActivity_.class);

        click(mobile, R.id.sendCodeButton);
        assertEquals("请输入手机号", latestToast());
        type(mobile, R.id.numberInput, "13800000000");
        click(mobile, R.id.sendCodeButton);
        waitFor("the SMS code", () -> server.lastSmsCode("13800000000") != null);
        String code = server.lastSmsCode("13800000000");

        type(mobile, R.id.smsCodeInput, code.equals("000000") ? "111111" : "000000");
        click(mobile, R.id.btnLogin);
        waitFor("the refusal", () -> "短信验证码错误".equals(latestToast()));

        type(mobile, R.id.smsCodeInput, code);
        click(mobile, R.id.btnLogin);
        waitForScreen(QDMainActivity_.class);
        waitFor("demo online", () -> server.isOnline("demo"));
    }
}
