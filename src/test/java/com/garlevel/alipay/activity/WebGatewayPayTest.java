package com.garlevel.alipay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.garlevel.wallet.activity.WalletSdkTestBase;
import com.qd.kit.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

import stubserver.CashierSide;
import unnamed.AppState;
import unnamed.PayConfig;
import unnamed.PayTypeUtil;
import unnamed.RegistInfo;

/**
 * The host opens the web gateway (AlipayActivity) for an order its server made with the
 * cashier (apppay, pay type 13): the gateway page loads, and when the payer comes back the order is queried
 * (orderquery) and the answer goes to the host's handler (what 1): declined while the server takes no
 * payments, ret_code 0000 with the pay bill once it does.
 */
public class WebGatewayPayTest extends WalletSdkTestBase {

    @Test
    public void payThroughWebGateway() throws Exception {
        PayConfig.hostUrl = "http://127.0.0.1:" + server.httpPort() + "/cashier/";
        PayTypeUtil.initPayEnvironment(host);
        RegistInfo user = new RegistInfo();
        user.setArea(PARTNER);
        user.setMobile("u10001");
        AppState.setUser(user);
        AppState.setHandler(handler);

        JSONObject order = new JSONObject(CashierSide.newWebOrder(PayConfig.hostUrl, "u10001", "WEB1001", "9.90"));
        AlipayActivity pay = openGateway(order);
        String page = Shadows.shadowOf((WebView) pay.findViewById(R.id.webview_alipay)).getLastLoadedUrl();
        assertEquals(PayConfig.hostUrl + "gateway.html?oid_paybill=" + order.getString("oid_paybill"), page);
        backFromGateway(pay);
        JSONObject unpaid = (JSONObject) waitForResult(1).obj;
        assertEquals("9901", unpaid.getString("ret_code"));
        assertEquals("订单未支付[9901]", unpaid.getString("ret_msg"));
        assertTrue(pay.isFinishing());

        server.setAcceptPayments(true);
        AlipayActivity again = openGateway(order);
        backFromGateway(again);
        JSONObject paid = (JSONObject) waitForResult(2).obj;
        assertEquals(1, results.get(1).what);
        assertEquals("0000", paid.getString("ret_code"));
        assertEquals(order.getString("oid_paybill"), paid.getString("oid_paybill"));
        assertEquals("SUCCESS", paid.getString("result_pay"));
    }

    /** The return intent carries the order but not the payload; the platform resumes the screen after onNewIntent. */
    @Test
    public void returnThenResumeQueriesOnce() throws Exception {
        PayConfig.hostUrl = "http://127.0.0.1:" + server.httpPort() + "/cashier/";
        PayTypeUtil.initPayEnvironment(host);
        RegistInfo user = new RegistInfo();
        user.setArea(PARTNER);
        user.setMobile("u10002");
        AppState.setUser(user);
        AppState.setHandler(handler);
        JSONObject order = new JSONObject(CashierSide.newWebOrder(PayConfig.hostUrl, "u10002", "WEB1002", "1.00"));
        AlipayActivity pay = openGateway(order);
        Intent back = new Intent(pay.getIntent());
        back.removeExtra("payload");
        android.app.Instrumentation platform = new android.app.Instrumentation();
        platform.callActivityOnNewIntent(pay, back);
        platform.callActivityOnResume(pay);
        idle();
        JSONObject unpaid = (JSONObject) waitForResult(1).obj;
        assertEquals("9901", unpaid.getString("ret_code"));
        assertTrue(pay.isFinishing());
    }

    private AlipayActivity openGateway(JSONObject order) throws Exception {
        Intent intent = new Intent(host, AlipayActivity.class);
        intent.putExtra("payload", order.getString("payload"));
        intent.putExtra("token", order.getString("token"));
        intent.putExtra("oid_userno", order.getString("oid_userno"));
        intent.putExtra("oid_paybill", order.getString("oid_paybill"));
        host.startActivity(intent);
        return waitForScreen(AlipayActivity.class);
    }

    /** The payer returns from the gateway page to the screen (a new intent, as the browser hands back). */
    private static void backFromGateway(AlipayActivity pay) {
        new android.app.Instrumentation().callActivityOnNewIntent(pay, new Intent(pay.getIntent()));
        idle();
    }
}
