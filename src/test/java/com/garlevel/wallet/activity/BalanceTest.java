package com.garlevel.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.qd.kit.R;

import org.junit.Test;

import stubserver.WalletSdkSide;
import unnamed.AppState;

/**
 * From the balance screen (a host with no handler keeps the wallet home open), recharge and
 * cash-out first read the balance (singleuserquery). That reply is checked against the public key written in
 * SignUtils, which the stand-in cannot sign for: both end in the code's LE1001 there, and neither the recharge
 * nor the cash-out screen opens.
 */
public class BalanceTest extends WalletSdkTestBase {

    @Test
    public void rechargeAndCashoutEndInTheSignatureCheck() throws Exception {
        WalletSdkSide.addOpenUser(PARTNER, "u5001", "钱七", "11010519491231002X", "13800005001", "100.00");
        WalletSdkSide.addCard(PARTNER, "u5001", "6222020000000055555", "13800005001");
        final WalletManagerActivity home = openWallet("u5001", null);
        waitFor("the home's reply", () -> AppState.getConfig() != null);
        click(home, R.id.layout_balance_info);
        final BalanceActivity balance = waitForScreen(BalanceActivity.class);

        afterReply(() -> { click(balance, R.id.layout_recharge); return null; });
        assertEquals("0000", AppState.getConfig().getString("ret_code"));
        assertNull(shadowOf(app).peekNextStartedActivity());

        afterReply(() -> { click(balance, R.id.layout_cashout); return null; });
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
