package com.qd.kit.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * What the chat tests share: log in through the login screen, the other account as a second
 * client of the stub (ChatPeer), finding views by their text, and returning a started screen's
 * result to the screen that started it, as the platform does. The screen is tall, so that every row
 * of the short lists here is laid out.
 */
@Config(qualifiers = "w400dp-h4000dp")
public abstract class ChatTestBase extends AppTestBase {
    private final List<ChatPeer> peers = new ArrayList<>();

    @After
    public void closePeers() throws Exception {
        for (ChatPeer p : peers) {
            p.close();
        }
    }

    /** The other account, logged in from a second client. */
    protected ChatPeer peer(String account, String password) throws Exception {
        ChatPeer p = new ChatPeer(server.socketPort(), server.httpPort(), account, password);
        peers.add(p);
        return p;
    }

    /** Waits for the app to start this screen and returns the intent it used. */
    protected Intent started(final Class<? extends Activity> screen) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName(), () -> (found[0] = startedNow(screen)) != null);
        return found[0];
    }

    /** The intent of this screen if the app has started it by now, or null. */
    protected Intent startedNow(Class<? extends Activity> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null
                || !screen.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Opens the conversation whose row shows this text, once it is in the list; the row is tapped
     * again while nothing starts, as the list ignores a tap within 500 ms of the last one. The list
     * is looked up on each try: after a re-login the tab shows a new one.
     */
    protected <T extends Activity> T openChat(final QDMainActivity_ main, String text, Class<T> screen) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName() + " from the conversation showing " + text, () -> {
            ListView sessions = main.findViewById(R.id.list_view);
            View row = rowOf(main, sessions, text);
            if (row != null) {
                sessions.performItemClick(row, sessions.getPositionForView(row), 0);
            }
            return (found[0] = startedNow(screen)) != null;
        });
        return open(screen, found[0]);
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Gives the result the finished screen set back to the screen that started it with request. */
    protected static void returnResult(Activity caller, Intent request, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The first visible view showing exactly this text, or null. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** Lays out the screen so list rows exist, then looks for the text. */
    protected static boolean shows(Activity activity, String text) {
        layout(activity);
        return findText(activity, text) != null;
    }

    protected static void layout(Activity activity) {
        activity.getWindow().getDecorView().requestLayout();
        idle();
    }

    /** The row of a list showing this text (the list is laid out first). */
    protected static View rowOf(Activity activity, ListView list, String text) {
        layout(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
