package com.qd.kit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eldanix.base.model.QDLoginInfo;
import com.qd.kit.application.QDApplication;
import com.eldanix.base.service.QDIMService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub server, started in-process on free ports. Robolectric
 * stands in for the platform here: it grants the permissions a user would grant, and binds the app's own
 * QDIMService when QDClient asks for it. Each test class runs in its own JVM (see the pom), because the
 * core keeps its state in static singletons, as in one app process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestBase.BoundApplication.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected Application app;

    /** The HTTP port of the stub; 0 picks a free one. The register and SMS screens call port 8001 itself. */
    protected int httpPort() {
        return 0;
    }

    @Before
    public void startServerAndBindService() throws Exception {
        server = startServer();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        idle();
    }

    /** A fixed HTTP port may still be held by a test class running in another JVM: wait for it. */
    private StubServer startServer() throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return StubServer.start(0, httpPort());
            } catch (java.net.BindException e) {
                if (httpPort() == 0 || System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Points the app at the stub through its own login settings, as the login-settings screen saves them. */
    protected void useStubServer() {
        QDLoginInfo.getInstance().setDomain("default");
        QDLoginInfo.getInstance().setLoginServer("127.0.0.1");
        QDLoginInfo.getInstance().setLoginPort(server.socketPort());
        QDLoginInfo.getInstance().save();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (socket and HTTP answers arrive on other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    /** Waits for the server alone: the main looper is not run, so the app's callbacks of answers stay queued in order. */
    protected static void waitOnServer(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!Boolean.TRUE.equals(condition.call())) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Starts the screen that the app asked the platform to start last, as the platform would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> expected) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        assertTrue("expected " + expected.getSimpleName() + " but got " + intent.getComponent(),
                intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits for the app to start the given screen, then starts it. */
    protected <T extends Activity> T waitForScreen(final Class<T> expected) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(expected.getSimpleName(), () -> {
            Intent intent = shadowOf(app).peekNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !expected.getName().equals(intent.getComponent().getClassName()))) {
                shadowOf(app).getNextStartedActivity();
                intent = shadowOf(app).peekNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(expected, found[0]).setup().get();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The app's Application (QDApplication, as QDApplication_ runs it): the platform must know QDIMService before
     * QDApplication.onCreate calls QDClient.init, because Robolectric hands out the binder known at bind time.
     */
    public static class BoundApplication extends QDApplication {
        @Override
        public void onCreate() {
            Intent bind = new Intent(this, QDIMService.class);
            QDIMService service = Robolectric.buildService(QDIMService.class, bind).create().get();
            shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, QDIMService.class), service.onBind(bind));
            super.onCreate();
        }
    }

    /**
     * Logs in through the splash and login screens as a stub account and returns the main screen once the
     * login's loading (friends, groups, conversations) is done.
     */
    protected com.qd.kit.activity.QDMainActivity_ logIn(final String account, String password) throws Exception {
        useStubServer();
        Robolectric.buildActivity(com.qd.kit.activity.QDSplashActivity_.class).setup();
        Activity login = waitForScreen(com.qd.kit.activity.QDLoginActivity_.class);
        type(login, R.id.accountInput, account);
        type(login, R.id.passwordInput, password);
        click(login, R.id.btnLogin);
        com.qd.kit.activity.QDMainActivity_ main = waitForScreen(com.qd.kit.activity.QDMainActivity_.class);
        waitFor(account + " online", () -> server.isOnline(account));
        settle();
        return main;
    }

    /** Lets answers already on their way arrive (runs the main looper for a second). */
    protected static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }

    /** The tab fragment of the given class on a screen (the main screen's pager keeps all three). */
    @SuppressWarnings("unchecked")
    protected static <T extends android.support.v4.app.Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        T found = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = (T) f;
            }
        }
        assertTrue("no fragment " + type.getSimpleName(), found != null);
        return found;
    }

    /** Taps a row of a list, as the user does. */
    protected static void clickRow(android.widget.AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The texts a view shows (visible text views inside it), to check what a screen or row displays. */
    protected static String textOf(View view) {
        StringBuilder out = new StringBuilder();
        collectText(view, out);
        return out.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectText(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the view that shows exactly this text on a screen (also inside the app's QDAlertView dialogs). */
    protected static void clickText(Activity activity, String text) {
        View found = findText(activity.getWindow().getDecorView(), text);
        assertTrue("nothing shows " + text, found != null);
        found.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        View found = null;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View f = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (f != null) {
                    found = f;
                }
            }
        }
        if (found == null && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found = view;
        }
        return found;
    }

    /** Hands the result a finished screen set back to the screen that started it for a result, as the platform does. */
    protected static void returnResult(Activity finished, Activity caller) {
        assertTrue(finished.getClass().getSimpleName() + " has not finished", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }
}
