package com.garlevel.wallet.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.garlevel.base.ResultActivity;
import com.garvira.pay.widget.PsdEditText;
import com.qd.kit.R;

import org.junit.Test;

import stubserver.WalletSdkSide;

/**
 * Issue 13, job 7: the user cashes out to the bound card: picks the arrival type the server allows
 * (CashoutTypeActivity), enters the amount and the pay password (cashoutcombineapply); the result screen
 * shows card, amount and the arrival hint, and the wallet's balance shrinks. An amount over the balance
 * shows the code's message.
 */
public class CashoutTest extends WalletSdkTestBase {

    @Test
    public void cashOut() throws Exception {
        server.setAcceptPayments(true);
        WalletSdkSide.addOpenUser(PARTNER, "u7001", "周九", "11010519491231002X", "13800007001", "100.00");
        WalletSdkSide.addCard(PARTNER, "u7001", "6222020000000077777", "13800007001");
        WalletSdkSide.setCashoutTypes(PARTNER, "u7001", "110");
        WalletManagerActivity home = openWallet("u7001");
        click(home, R.id.layout_balance_info);
        BalanceActivity balance = waitForScreen(BalanceActivity.class);
        click(balance, R.id.layout_cashout);
        final CashoutActivity cashout = waitForScreen(CashoutActivity.class);
        waitFor("the card", () -> "借记卡    尾号7777".contentEquals(
                ((TextView) cashout.findViewById(R.id.bankcard_select_bank_info)).getText()));

        click(cashout, R.id.layout_cashout_type);
        CashoutTypeActivity types = waitForScreen(CashoutTypeActivity.class);
        assertEquals(View.VISIBLE, types.findViewById(R.id.layout_cashout_real_time).getVisibility());
        assertEquals(View.VISIBLE, types.findViewById(R.id.layout_cashout_today).getVisibility());
        assertEquals(View.GONE, types.findViewById(R.id.layout_cashout_tomorrow).getVisibility());
        click(types, R.id.layout_cashout_real_time);
        click(types, R.id.bt_confirm);
        returnResult(cashout, types);
        assertEquals(cashout.getString(R.string.mana_cashout_real_time),
                ((TextView) cashout.findViewById(R.id.tv_cashout_type)).getText().toString());

        type(cashout, R.id.et_cashout_money, "100.01");
        click(cashout, R.id.bt_cashout_next);
        assertEquals("提现金额超限", latestToast());

        type(cashout, R.id.et_cashout_money, "30.00");
        click(cashout, R.id.bt_cashout_next);
        EnterPayPwdActivity pwd = waitForScreen(EnterPayPwdActivity.class);
        key((PsdEditText) pwd.findViewById(R.id.et_pwd_pay), "135790");
        click(pwd, R.id.bt_confirm);

        ResultActivity result = waitForScreen(ResultActivity.class);
        assertEquals("预计10分钟内到账", ((TextView) result.findViewById(R.id.tv_result_describe)).getText().toString());
        assertEquals("测试银行   尾号7777", ((TextView) result.findViewById(R.id.tv_result_bankcard)).getText().toString());
        assertEquals("￥30.00", ((TextView) result.findViewById(R.id.tv_result_money)).getText().toString());
        assertEquals("提现金额", ((TextView) result.findViewById(R.id.money_title)).getText().toString());
        assertEquals(7000, WalletSdkSide.balance(PARTNER, "u7001"));
        click(result, R.id.bt_result_back);
        returnResult(pwd, result);
        returnResult(cashout, pwd);
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(cashout).getResultCode());
    }
}
