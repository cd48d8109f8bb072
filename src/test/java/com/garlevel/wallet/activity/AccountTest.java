package com.garlevel.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.widget.TextView;

import com.qd.kit.R;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.WalletSdkSide;
import unnamed.AppState;

/**
 * The wallet home and the account screen ask for the account (singleuserquery). The reply is
 * checked against the public key written in SignUtils, which the stand-in cannot sign for: the job ends in the
 * code's LE1001. The home hands it to the host's handler (what 2) and closes; with no handler it stays open,
 * and the account screen shows nothing.
 */
public class AccountTest extends WalletSdkTestBase {

    @Test
    public void accountEndsInTheSignatureCheck() throws Exception {
        WalletSdkSide.addOpenUser(PARTNER, "u2001", "李四", "11010519491231002X", "13800002001", "88.50");
        WalletManagerActivity home = openWallet("u2001");
        Message ended = waitForResult(1);
        assertEquals(2, ended.what);
        assertEquals("LE1001", ((JSONObject) ended.obj).getString("ret_code"));
        assertEquals("SDK签名验证失败", ((JSONObject) ended.obj).getString("ret_msg"));
        assertTrue(home.isFinishing());
        assertEquals("", text(home, R.id.tv_account_name));

        final WalletManagerActivity shown = openWallet("u2001", null);
        waitFor("the home's reply", () -> AppState.getConfig() != null);
        settle();
        assertTrue(!shown.isFinishing());
        click(shown, R.id.layout_account_info);
        AccountActivity account = afterReply(() -> waitForScreen(AccountActivity.class));
        assertEquals("", text(account, R.id.tv_account_name));
        assertEquals("", text(account, R.id.tv_idcard_no));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
