/*
 * Checks three ways a payment can start, in order, within one test: a denied permission and a bad
 * order each answer the host's handler, and a good order opens the cashier. The results collect in
 * the shared results list, so each wait asks for the running count. A second test restarts the
 * cashier with the timeout extra and checks that the login token survives.
 */
package com.garvira.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.qd.kit.R;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The host starts a payment; the order checks and the phone-state permission answer
 * the host's handler, and a good order (aggregatepayinit) opens PayListActivity with the methods the
 * server offers.
 */
public class StartPayTest extends CashierTestBase {

    @Test
    public void startPayment() throws Exception {
        // Takes back the phone-state permission so the start is refused with LE2102.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        startPay(order("10001", "RP1001", "1.00"));
        JSONObject denied = waitForResult(1);
        assertEquals("LE2102", denied.getString("ret_code"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        JsonObject noOrder = order("10001", "RP1001", "1.00");
        noOrder.remove("no_order");
        startPay(noOrder);
        // Waits for two results because the denial above is already the first.
        JSONObject bad = waitForResult(2);
        assertEquals("LE1004", bad.getString("ret_code"));
        assertEquals("商户请求参数校验错误(no_order)", bad.getString("ret_msg"));

        startPay(order("10001", "RP1001", "1.00"));
        PayListActivity list = waitForScreen(PayListActivity.class);
        ListView methods = (ListView) list.findViewById(R.id.lv_payment);
        // Each row's visible texts come out as "[text]" and are joined in row order, so the
        // expected string also fixes the order of the methods.
        String shown = "";
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            shown += textOf(methods.getAdapter().getView(i, null, methods));
        }
        assertEquals("[银行卡][钱包余额][微信][支付宝]", shown);
        // The good order opens a screen instead of answering the handler, so the count stays at
        // two.
        assertEquals(2, results.size());
    }

    /** A request answered 8319 restarts the cashier with the "timeout" extra (BaseRequestTask); the login token stays. */
    @Test
    public void timeoutRestartKeepsToken() throws Exception {
        PayListActivity list = openCashier("10001", "RP1002", "1.00");
        String token = unnamed.PayPreferences.loadLoginToken(list);
        // A non-empty token makes the equality below prove it was kept, rather than both reads
        // coming back empty.
        assertTrue(!token.isEmpty());
        // Restarts the cashier the same way the timeout path does: a new PayListActivity with the
        // "timeout" extra, with the old screen finished.
        list.startActivity(new android.content.Intent(list, PayListActivity.class)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("timeout", true));
        list.finish();
        PayListActivity again = waitForScreen(PayListActivity.class);
        assertEquals(token, unnamed.PayPreferences.loadLoginToken(again));
    }
}
