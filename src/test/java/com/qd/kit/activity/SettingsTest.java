/*
 * Drives the settings screen from the self tab against the test server and checks each step both
 * in the server's stored value and on screen. Do-not-disturb is turned on with its saved default
 * range, given a new range through the hour and minute pickers, and turned off. The test then
 * checks that the about row and the about screen show the app's version name. Last, it changes the
 * login password in the security center: a mismatched confirmation is refused with a toast, and a
 * matching one is recorded by the server.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDSelfFragment;

import org.junit.Test;

import unnamed.AppUtils;

/**
 * The settings (QDSettingActivity): do-not-disturb on with a time range and off
 * (users/set_notification), about with the version (QDAboutActivity), the security center (QDSafeCenterActivity,
 * QDModifyPwdActivity: users/set_pwd). The blacklist row is BlacklistTest's.
 */
public class SettingsTest extends AppTestBase {

    @Test
    public void disturbAboutAndPassword() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.self_tab);
        fragment(main, QDSelfFragment.class).getView().findViewById(R.id.item_setting).performClick();
        QDSettingActivity_ settings = waitForScreen(QDSettingActivity_.class);
        View time = settings.findViewById(R.id.disturb_time_layout);
        // The range row stays hidden while do-not-disturb is off and appears only after the switch
        // is turned on below.
        assertEquals(View.GONE, time.getVisibility());
        // the pickers open at the saved range (2300-0800 by default), not at 00:00
        assertEquals(23, ((NumberPicker) settings.findViewById(R.id.number_start_hour)).getValue());
        assertEquals(8, ((NumberPicker) settings.findViewById(R.id.number_end_hour)).getValue());

        // do-not-disturb on (default range), then another range, then off
        click(settings.findViewById(R.id.disturb_layout), R.id.iv_flag);
        // The server keeps the setting as a flag, a space and the range as HHMM-HHMM, so turning
        // it on without touching the pickers saves 1 2300-0800.
        waitFor("do-not-disturb on", () -> server.disturb("demo").equals("1 2300-0800"));
        assertEquals(View.VISIBLE, time.getVisibility());
        click(settings, R.id.disturb_time_layout);
        ((NumberPicker) settings.findViewById(R.id.number_start_hour)).setValue(22);
        ((NumberPicker) settings.findViewById(R.id.number_start_minute)).setValue(1);
        ((NumberPicker) settings.findViewById(R.id.number_end_hour)).setValue(7);
        ((NumberPicker) settings.findViewById(R.id.number_end_minute)).setValue(0);
        // The minute picker holds an index rather than minutes. Value 1 is saved as 30 and value 0
        // as 00, so start 22 with 1 and end 7 with 0 become 2230-0700 in the next check.
        click(settings, R.id.tv_set);
        waitFor("the new range", () -> server.disturb("demo").equals("1 2230-0700"));
        // The screen shows the same range with colons and two spaces on each side of the dash.
        assertEquals("22:30  -  07:00", ((TextView) time.findViewById(R.id.time_view)).getText().toString());
        click(settings.findViewById(R.id.disturb_layout), R.id.iv_flag);
        // Only the flag is checked when turning off; the range after the space is not asserted.
        waitFor("do-not-disturb off", () -> server.disturb("demo").startsWith("0 "));
        assertEquals(View.GONE, time.getVisibility());

        // about
        String version = AppUtils.getVersionName(app);
        // The about row's text must contain the version name after its label, read from the app
        // itself rather than hard-coded.
        assertTrue(textOf(settings.findViewById(R.id.about_layout)).contains("版本号v" + version));
        click(settings, R.id.about_layout);
        QDAboutActivity_ about = waitForScreen(QDAboutActivity_.class);
        assertEquals(version, ((TextView) about.findViewById(R.id.about_version_text)).getText().toString());

        // security center: change the login password
        click(settings, R.id.security_setting_layout);
        QDSafeCenterActivity_ safe = waitForScreen(QDSafeCenterActivity_.class);
        click(safe, R.id.ll_loginpwd);
        QDModifyPwdActivity_ pwd = waitForScreen(QDModifyPwdActivity_.class);
        type(pwd, R.id.old_pwd_edit, "demo123");
        type(pwd, R.id.new_pwd_edit, "demo456");
        type(pwd, R.id.confirm_pwd_edit, "demo457");
        click(pwd, R.id.confirm_pwd_button);
        // The confirmation differs from the new password by one character and is refused with a
        // toast. The field is then retyped and the second press goes through.
        assertEquals("两次密码输入不一致", latestToast());
        type(pwd, R.id.confirm_pwd_edit, "demo456");
        click(pwd, R.id.confirm_pwd_button);
        // The change is awaited on both sides, first the password the server stores and then the
        // success toast.
        waitFor("the new password", () -> server.hasPassword("demo", "demo456"));
        waitFor("the confirmation", () -> "密码修改成功，请重新登录".equals(latestToast()));
    }

    /**
     * Clicks the view with the given id inside parent, then calls idle() before the test goes on.
     */
    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }
}
