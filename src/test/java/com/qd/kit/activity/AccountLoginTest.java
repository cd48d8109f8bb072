/*
 * Drives the login screen against the stub server. It seeds two accounts as friends in one group,
 * starts at the splash screen, and then tries an empty account, an empty password and a wrong
 * password before the real login. Each refusal is read from the latest toast. The good login is
 * checked on the main screen's tabs and on the group list. The seeding comes first because the
 * friends and groups are loaded as part of the login.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDContactFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Log in with account and password. An empty field and a wrong password show the code's
 * messages; a good login opens the main screen with its three tabs, the friends and groups loaded over
 * HTTP (the conversations step is the one that completes the login).
 */
public class AccountLoginTest extends AppTestBase {

    @Test
    public void loginWithAccountAndPassword() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.makeFriends("demo", "bob");
        server.createGroup("demo", "Team", "bob");
        useStubServer();
        Robolectric.buildActivity(QDSplashActivity_.class).setup();
        // The splash screen starts the login screen itself, and waitForScreen builds that screen
        // from the intent it started.
        Activity login = waitForScreen(QDLoginActivity_.class);

        type(login, R.id.accountInput, "");
        click(login, R.id.btnLogin);
        assertEquals("请输入账号", latestToast());
        type(login, R.id.accountInput, "demo");
        click(login, R.id.btnLogin);
        assertEquals("请输入密码", latestToast());
        type(login, R.id.passwordInput, "wrong");
        click(login, R.id.btnLogin);
        // The two empty-field checks answer at once inside the click. The wrong password needs a
        // round trip to the server, so its refusal toast is waited for.
        waitFor("the refusal", () -> "账号或密码错误".equals(latestToast()));

        type(login, R.id.passwordInput, "demo123");
        click(login, R.id.btnLogin);
        QDMainActivity_ main = waitForScreen(QDMainActivity_.class);
        waitFor("demo online", () -> server.isOnline("demo"));
        // Being online on the server comes before the friends and groups answers reach the screen,
        // so settle gives those answers a second to arrive.
        settle();
        assertTrue(textOf(main.findViewById(R.id.msg_tab)).length() > 0);
        click(main, R.id.contact_tab);
        ListView contacts = fragment(main, QDContactFragment.class).getView().findViewById(R.id.list_view);
        // The test expects Bob at adapter position 3, so any change to the rows above the friends
        // moves this index.
        assertTrue(textOf(contacts.getAdapter().getView(3, null, contacts)).contains("Bob"));
        click(main, R.id.self_tab);
        assertEquals("我", main.titleView.getText().toString());

        // This is the contact list found earlier, still usable after switching tabs because the
        // pager keeps all three fragments. Row 1 opens the groups screen.
        contacts.performItemClick(contacts.getAdapter().getView(1, null, contacts), 1, 1);
        Activity groups = waitForScreen(QDGroupActivity_.class);
        settle();
        assertTrue(textOf(groups.getWindow().getDecorView()), textOf(groups.getWindow().getDecorView()).contains("Team"));
    }
}
