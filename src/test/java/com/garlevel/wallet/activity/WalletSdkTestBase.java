package com.garlevel.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvira.pay.activity.CashierTestBase;
import com.qd.kit.AppTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubserver.WalletSdkSide;
import unnamed.AppState;
import unnamed.KeyHolder;
import unnamed.RegistInfo;
import unnamed.RegisterEntry;
import unnamed.SdkFacade;

/**
 * What the wallet-management SDK tests share: the host's settings of the SDK (KeyHolder: the stub's wallet
 * pages and the key that seals requests to it), the host's screen that enters the SDK (RegisterEntry.startRegister, or
 * WalletManagerActivity for a user whose wallet is open) and the Handler that collects what the SDK reports
 * (what 1 / 2, obj {ret_code, ret_msg, ...}).
 */
public abstract class WalletSdkTestBase extends AppTestBase {
    /** The host's merchant number (oid_partner). */
    protected static final String PARTNER = "201408071000001543";

    protected Activity host;
    protected final List<Message> results = new ArrayList<>();
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            results.add(Message.obtain(msg));
        }
    };

    @Before
    public void configureSdk() {
        KeyHolder.baseUrl = "http://127.0.0.1:" + server.httpPort() + "/walletsdk/";
        KeyHolder.gatewayKey = WalletSdkSide.publicKey();
        WalletSdkSide.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        CashierTestBase.onWifi(app);
    }

    /** The host's open-account params for userId, signed by the host (the SDK only checks that sign is there). */
    protected static JSONObject registerParams(String userId) throws Exception {
        JSONObject p = new JSONObject();
        p.put("oid_partner", PARTNER);
        p.put("timestamp", "20240101120000");
        p.put("sign_type", "RSA");
        p.put("sign", "host-signature");
        p.put("user_id", userId);
        p.put("type_user", "0");
        return p;
    }

    /** The host's call RegisterEntry.startRegister(activity, handler, params, 1). */
    protected void startRegister(JSONObject params) {
        RegisterEntry.startRegister(host, handler, params.toString(), 1);
        idle();
    }

    /**
     * The host opens the wallet home for userId, whose wallet the server already keeps (WalletSdkSide.addOpenUser):
     * the user, the handler and the device facts (SdkFacade.collectDeviceInfo) are set as startRegister leaves them.
     */
    protected WalletManagerActivity openWallet(String userId) throws Exception {
        return openWallet(userId, handler);
    }

    /** As openWallet(userId), for a host that gives the SDK hostHandler (null: none, so the home stays open). */
    protected WalletManagerActivity openWallet(String userId, Handler hostHandler) throws Exception {
        RegistInfo user = new RegistInfo();
        user.setArea(PARTNER);
        user.setMobile(userId);
        AppState.setUser(user);
        AppState.setHandler(hostHandler);
        AppState.setConfig(null);
        SdkFacade.collectDeviceInfo(host);
        host.startActivity(new Intent(host, WalletManagerActivity.class));
        return waitForScreen(WalletManagerActivity.class);
    }

    /**
     * Waits for the reply to the request that action makes send (BaseTask keeps each reply in AppState.config
     * before it checks the reply's signature), then lets the screens handle it.
     */
    protected static <T> T afterReply(java.util.concurrent.Callable<T> action) throws Exception {
        AppState.setConfig(null);
        T result = action.call();
        waitFor("the wallet server's reply", () -> AppState.getConfig() != null);
        settle();
        return result;
    }

    /** The last message the SDK sent to the host's handler, after waiting for count of them. */
    protected Message waitForResult(int count) throws Exception {
        waitFor("result message " + count, () -> results.size() >= count);
        return results.get(count - 1);
    }
}
