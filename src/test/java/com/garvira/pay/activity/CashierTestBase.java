package com.garvira.pay.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.qd.kit.AppTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.PayConfig;
import unnamed.PayLauncher;
import unnamed.SdkFacade;

/**
 * What the cashier tests share: the host app's screen that calls unnamed.PayLauncher.startPay with a signed
 * order, as the red-packet screen does (QDPersonRedEnvelopesActivity.payOrder), and the Handler that collects
 * the messages the cashier sends back (what 1, obj {ret_code, ret_msg, ...}). The cashier's transport setting
 * PayConfig.hostUrl points at the stub's cashier pages.
 */
public abstract class CashierTestBase extends AppTestBase {
    protected Activity host;
    protected final List<Message> results = new ArrayList<>();
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            results.add(Message.obtain(msg));
        }
    };

    @Before
    public void openHost() {
        PayConfig.hostUrl = "http://127.0.0.1:" + server.httpPort() + "/cashier/";
        host = Robolectric.buildActivity(Activity.class).setup().get();
        onWifi(app);
    }

    /** A device on Wi-Fi, as the cashier's device-info step reads it (Robolectric's default network has no type name). */
    public static void onWifi(android.content.Context context) {
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) context.getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** The order of a red packet of money yuan from user userId, signed as the red-packet screen signs it. */
    protected static JsonObject order(String userId, String noOrder, String money) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", userId);
        o.addProperty("oid_partner", "YOUR_OID_PARTNER");
        o.addProperty("busi_partner", "101001");
        o.addProperty("dt_order", SdkFacade.getTimestamp());
        o.addProperty("no_order", noOrder);
        o.addProperty("name_goods", "红包");
        o.addProperty("info_order", "");
        o.addProperty("money_order", money);
        o.addProperty("notify_url", "http://127.0.0.1/envelope_notify.html");
        o.addProperty("secured_partner", "YOUR_SECURED_PARTNER");
        o.addProperty("risk_item", "{\"frms_ware_category\":\"1016\",\"user_info_mercht_userno\":\"" + userId + "\"}");
        return o;
    }

    /** The host's call: PayLauncher.startPay(context, handler, order, 1 (pay), 1). */
    protected void startPay(JsonObject order) {
        PayLauncher.startPay(host, handler, AppUtils.signRequest(order).toString(), 1, 1);
        idle();
    }

    /** The host starts a payment of money yuan for userId; returns the cashier's method list once it shows. */
    protected PayListActivity openCashier(String userId, String noOrder, String money) throws Exception {
        startPay(order(userId, noOrder, money));
        return waitForScreen(PayListActivity.class);
    }

    /** Picks the row of the method list (0 bank card, 1 wallet balance, 2 WeChat, 3 Alipay with the stub's offer). */
    protected static void choose(PayListActivity list, int row) {
        clickRow((android.widget.ListView) list.findViewById(com.qd.kit.R.id.lv_payment), row);
    }

    /** Keys the digits in through the password keyboard (the widget's OnKeyboardActionListener). */
    protected static void key(com.garvira.pay.widget.PsdEditText field, String digits) {
        for (char c : digits.toCharArray()) {
            field.onKey(c, new int[]{c});
        }
        idle();
    }

    /** Gives the result the finished screen set back to the screen that started it, and resumes that screen, as the platform does. */
    protected static void returnResult(Activity caller, Activity finished) {
        org.junit.Assert.assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
        android.content.Intent request = org.robolectric.Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(caller).receiveResult(request, org.robolectric.Shadows.shadowOf(finished).getResultCode(),
                org.robolectric.Shadows.shadowOf(finished).getResultIntent());
        if (!caller.isFinishing()) {
            new android.app.Instrumentation().callActivityOnResume(caller); // the caller is in front again
        }
        idle();
    }

    /** Deletes what the password field holds, key by key. */
    protected static void clearKeys(com.garvira.pay.widget.PsdEditText field) {
        while (field.getText().length() > 0) {
            field.onKey(android.inputmethodservice.Keyboard.KEYCODE_DELETE, null);
        }
        idle();
    }

    /** The last message the cashier sent to the host's handler (what 1), after waiting for one. */
    protected JSONObject waitForResult(int count) throws Exception {
        waitFor("result message " + count, () -> results.size() >= count);
        Message m = results.get(count - 1);
        org.junit.Assert.assertEquals(1, m.what);
        return (JSONObject) m.obj;
    }
}
