package com.garlevel.wallet.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.qd.kit.R;

import org.junit.Test;

import stubserver.WalletSdkSide;

/**
 * Issue 13, job 5: from the balance screen, recharge and cash-out first read the balance (singleuserquery)
 * and the limits (userbusiquery): the recharge screen shows the smallest of the monthly, daily and single
 * limits, the cash-out screen the times left, the limit, the balance and the cash-out type the server allows.
 * A wallet that allows no cash-out type shows the code's message.
 */
public class BalanceTest extends WalletSdkTestBase {

    @Test
    public void balanceAndLimits() throws Exception {
        WalletSdkSide.addOpenUser(PARTNER, "u5001", "钱七", "11010519491231002X", "13800005001", "100.00");
        WalletSdkSide.addCard(PARTNER, "u5001", "6222020000000055555", "13800005001");
        WalletSdkSide.setCashoutTypes(PARTNER, "u5001", "000");
        WalletManagerActivity home = openWallet("u5001");
        waitFor("the balance", () -> "￥100.00".contentEquals(((TextView) home.findViewById(R.id.tv_balance)).getText()));
        click(home, R.id.layout_balance_info);
        BalanceActivity balance = waitForScreen(BalanceActivity.class);

        click(balance, R.id.layout_recharge);
        RechargeActivity recharge = waitForScreen(RechargeActivity.class);
        assertEquals("本次最多可充值2000.00元", text(recharge, R.id.tv_recharge_max));
        recharge.finish();

        click(balance, R.id.layout_cashout);
        waitFor("the refusal", () -> "提现次数已用完，或不支持提现".equals(latestToast()));

        WalletSdkSide.setCashoutTypes(PARTNER, "u5001", "011");
        click(balance, R.id.layout_cashout);
        CashoutActivity cashout = waitForScreen(CashoutActivity.class);
        assertEquals("今日剩余可提现3次，本次最高可提现2000.00元", text(cashout, R.id.tv_cashout_detail));
        assertEquals("可提现金额：100.00元", text(cashout, R.id.tv_cashout_money_prompt));
        assertEquals(cashout.getString(R.string.mana_cashout_today), text(cashout, R.id.tv_cashout_type));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
