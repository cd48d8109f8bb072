/*
 * Starts from the splash screen, which leads to login, and opens login settings from there with
 * "login.example" prefilled as the server. The test types a domain, the server and a port, and
 * checks the port field's filtering on typed and pasted text. It then saves the test server's real
 * port and reopens the settings to read back what was stored. Last, it logs in; this reaches the
 * local server only if the saved values are used.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The login-settings screen sets domain, server and port (a port above 65535 is kept at
 * 65535; the port field takes at most five digits); the login then goes to the server saved there.
 */
public class LoginSettingTest extends AppTestBase {

    @Test
    public void settingsPointTheLoginAtTheServer() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        Robolectric.buildActivity(QDSplashActivity_.class).setup();
        Activity login = waitForScreen(QDLoginActivity_.class);
        click(login, R.id.btnLoginSetting);
        Activity settings = next(QDLoginSettingActivity_.class);
        assertEquals("login.example", ((TextView) settings.findViewById(R.id.serverInput)).getText().toString());

        type(settings, R.id.domainInput, "Default");
        type(settings, R.id.serverInput, "127.0.0.1");
        type(settings, R.id.portInput, "70000");
        // 70000 is above the largest port, so the field shows 65535 instead.
        assertEquals("65535", ((TextView) settings.findViewById(R.id.portInput)).getText().toString());
        // pasted text: the field keeps digits only, at most five
        EditText port = settings.findViewById(R.id.portInput);
        port.getText().replace(0, port.length(), "8o80");
        // The letter o in "8o80" is dropped, leaving "880".
        assertEquals("880", port.getText().toString());
        port.getText().replace(0, port.length(), "13800001234");
        // The eleven pasted digits are cut to the first five, "13800", which is below the 65535
        // limit.
        assertEquals("13800", port.getText().toString());
        type(settings, R.id.portInput, String.valueOf(server.socketPort()));
        click(settings, R.id.saveButton);
        click(login, R.id.btnLoginSetting);
        settings = next(QDLoginSettingActivity_.class);
        // The domain typed as "Default" comes back as "default", so it is stored lower-cased.
        assertEquals("default", ((TextView) settings.findViewById(R.id.domainInput)).getText().toString());
        assertEquals(String.valueOf(server.socketPort()), ((TextView) settings.findViewById(R.id.portInput)).getText().toString());
        // btnBack leaves without saving again and returns to the login screen, which was kept
        // open.
        click(settings, R.id.btnBack);

        type(login, R.id.accountInput, "demo");
        type(login, R.id.passwordInput, "demo123");
        click(login, R.id.btnLogin);
        waitForScreen(QDMainActivity_.class);
        waitFor("demo online", () -> server.isOnline("demo"));
    }
}
