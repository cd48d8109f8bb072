package com.qd.kit.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eldanix.base.http.QDGson;
import com.eldanix.base.util.QDUtil;
import com.garvira.pay.activity.CashierTestBase;
import com.google.gson.JsonObject;
import com.garvira.pay.activity.PayListActivity;
import com.qd.kit.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.PayConfig;

/**
 * What the red-packet tests share: the cashier pointed at the stub (its transport setting and a
 * device on Wi-Fi), the chat's red-packet button, and
 * paying in the cashier.
 */
public abstract class RedPacketTestBase extends ChatTestBase {

    @Before
    public void pointCashierAtStub() {
        PayConfig.hostUrl = "http://127.0.0.1:" + server.httpPort() + "/cashier/";
        CashierTestBase.onWifi(app);
    }

    /** The chat's "more" panel, then its red-packet item; returns the request the chat made. */
    protected Intent redPacketButton(QDChatActivity chat, Class<? extends Activity> screen) throws Exception {
        chat.voiceSwitchIcon.performClick();
        layout(chat);
        ((View) findText(chat, "红包").getParent()).performClick();
        return started(screen);
    }

    /** The packet message in the chat whose subject is this text (the view that takes the tap). */
    protected static View packetView(Activity chat, String subject) {
        layout(chat);
        View view = findText(chat, subject);
        org.junit.Assert.assertTrue("no packet " + subject, view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The packet behind a received packet message, as the server's envelope/get answers it. */
    protected JsonObject packetOf(JsonObject entry) {
        JsonObject ext = QDGson.getGson().fromJson(QDUtil.decodeString(entry.get("extdata").getAsString()), JsonObject.class);
        String answer = server.api("envelope/get", "gid", ext.getAsJsonObject("data").get("gid").getAsString());
        return QDGson.getGson().fromJson(answer, JsonObject.class).getAsJsonObject("data");
    }

    /** Taps the send button, then pays in the cashier with Alipay's web page and comes back to the app. */
    protected void payInCashier(View sendButton) throws Exception {
        sendButton.performClick();
        idle();
        Intent cashierIntent = started(PayListActivity.class);
        final ActivityController<PayListActivity> cashier = Robolectric.buildActivity(PayListActivity.class, cashierIntent).setup();
        final ListView methods = cashier.get().findViewById(R.id.lv_payment);
        waitFor("the pay methods", () -> shows(cashier.get(), "支付宝"));
        View alipay = (View) findText(cashier.get(), "支付宝").getParent();
        methods.performItemClick(alipay, methods.getPositionForView(alipay), 0);
        settle();
        cashier.pause().resume();
        waitFor("the cashier closes", () -> cashier.get().isFinishing());
    }
}
