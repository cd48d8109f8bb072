package com.garlevel.wallet.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.qd.kit.R;

import org.junit.Test;

import stubserver.WalletSdkSide;

/**
 * Issue 13, job 2: the wallet home shows the account (singleuserquery: name, mobile, state, balance) and
 * the account screen its real-name data and state; an account still to be activated (state 7) cannot start
 * the real-name check and shows the code's message.
 */
public class AccountTest extends WalletSdkTestBase {

    @Test
    public void accountAndRealNameStatus() throws Exception {
        WalletSdkSide.addOpenUser(PARTNER, "u2001", "李四", "11010519491231002X", "13800002001", "88.50");
        WalletSdkSide.setRealNameStatus(PARTNER, "u2001", "7");
        final WalletManagerActivity home = openWallet("u2001");
        waitFor("the account", () -> "李四".contentEquals(((TextView) home.findViewById(R.id.tv_account_name)).getText()));
        assertEquals("13800002001", text(home, R.id.tv_account_bindmob));
        assertEquals("账户状态：待激活", text(home, R.id.tv_account_stat_user));
        assertEquals("￥88.50", text(home, R.id.tv_balance));

        click(home, R.id.layout_account_info);
        final AccountActivity account = waitForScreen(AccountActivity.class);
        waitFor("the account data", () -> "李四".contentEquals(((TextView) account.findViewById(R.id.tv_account_name)).getText()));
        assertEquals("身份证", text(account, R.id.tv_idcard_type));
        assertEquals("11010519491231002X", text(account, R.id.tv_idcard_no));
        assertEquals(account.getString(R.string.mana_not_auth), text(account, R.id.tv_auth));
        assertEquals(View.VISIBLE, account.findViewById(R.id.bt_auth).getVisibility());
        click(account, R.id.bt_auth);
        assertEquals("请先完善账户信息", latestToast());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
