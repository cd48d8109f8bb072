/*
 * Starts the stub server and runs the app from its splash screen, through login settings and
 * login, to the main screen, printing each screen's visible texts to standard output. Screens are
 * started by the test from the intents the app sends, using waitForScreen or next. print walks the
 * window's view tree depth-first through collect, so the texts appear in layout order.
 */
package com.qd.kit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qd.kit.activity.QDLoginActivity_;
import com.qd.kit.activity.QDLoginSettingActivity_;
import com.qd.kit.activity.QDMainActivity_;
import com.qd.kit.activity.QDSplashActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: starts the stub server and runs the app from its launcher in its host,
 * Robolectric, printing what each screen shows. It points the app at the stub through the login-settings
 * screen, logs in as a demo account and shows the main screen's tabs.
 */
public class AppRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        // Two accounts made friends, so the demo login has a friend to load.
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("friend", "friend123", "Friend", "13900000000");
        server.makeFriends("demo", "friend");

        // The splash screen is built as the launcher would start it, and it starts the login
        // screen itself.
        Activity splash = Robolectric.buildActivity(QDSplashActivity_.class).setup().get();
        print("splash", splash);
        Activity login = waitForScreen(QDLoginActivity_.class);
        print("login", login);

        click(login, R.id.btnLoginSetting);
        // Takes the last screen the app asked for and asserts that it is the settings screen.
        Activity settings = next(QDLoginSettingActivity_.class);
        type(settings, R.id.serverInput, "127.0.0.1");
        // The socket port is picked free when the server starts, so it must be typed in for each
        // run.
        type(settings, R.id.portInput, String.valueOf(server.socketPort()));
        print("login settings", settings);
        // Saved before logging in so that the login goes to the stub server.
        click(settings, R.id.saveButton);

        type(login, R.id.accountInput, "demo");
        type(login, R.id.passwordInput, "demo123");
        click(login, R.id.btnLogin);
        Activity main = waitForScreen(QDMainActivity_.class);
        // Once the server reports the account online, idle runs the queued answers so that the
        // main screen shows them.
        waitFor("the friend list", () -> server.isOnline("demo"));
        idle();
        print("main", main);
    }

    private static void print(String screen, Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        // For example, a screen with two visible texts a and b prints "== main (QDMainActivity_):
        // [a] [b]".
        System.out.println("== " + screen + " (" + activity.getClass().getSimpleName() + "):" + text);
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible view also hides all of its children, so the whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // The text wins over the hint; a hint is printed with "..." to mark an empty field's
            // placeholder.
            if (t != null && t.length() > 0) {
                out.append(" [").append(t).append(']');
            } else if (hint != null && hint.length() > 0) {
                out.append(" [").append(hint).append("...]");
            }
        }
        // Children are visited in index order, depth-first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
