package com.garlevel.wallet.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.garlevel.base.ResultActivity;
import com.garvira.pay.widget.PsdEditText;
import com.qd.kit.R;

import org.junit.Test;

import stubserver.WalletSdkSide;

/**
 * Issue 13, job 6: the user recharges from the bound card shown on the recharge screen: the pay password
 * (bankcardprepay) brings an SMS code, the code confirms it (bankcardpay) and the result screen shows card,
 * tail and amount; the wallet's balance grows. An amount over the limit shows the code's message, and a
 * recharge the server declines shows its text.
 */
public class RechargeTest extends WalletSdkTestBase {

    @Test
    public void rechargeWithSms() throws Exception {
        WalletSdkSide.addOpenUser(PARTNER, "u6001", "孙八", "11010519491231002X", "13800006001", "10.00");
        WalletSdkSide.addCard(PARTNER, "u6001", "6222020000000066666", "13800006001");
        WalletManagerActivity home = openWallet("u6001");
        click(home, R.id.layout_balance_info);
        BalanceActivity balance = waitForScreen(BalanceActivity.class);
        click(balance, R.id.layout_recharge);
        final RechargeActivity recharge = waitForScreen(RechargeActivity.class);
        waitFor("the card", () -> "借记卡    尾号6666".contentEquals(
                ((TextView) recharge.findViewById(R.id.bankcard_select_bank_info)).getText()));

        type(recharge, R.id.et_recharge_money, "3000");
        click(recharge, R.id.bt_recharge_next);
        assertEquals("本次最多可充值2000.00元", latestToast());

        type(recharge, R.id.et_recharge_money, "50.00");
        click(recharge, R.id.bt_recharge_next);
        EnterPayPwdActivity pwd = waitForScreen(EnterPayPwdActivity.class);
        key((PsdEditText) pwd.findViewById(R.id.et_pwd_pay), "135790");
        click(pwd, R.id.bt_confirm);
        waitFor("the decline", () -> latestToast() != null && latestToast().startsWith("充值未受理"));

        server.setAcceptPayments(true);
        click(pwd, R.id.bt_confirm);
        EnterSmsActivity sms = waitForScreen(EnterSmsActivity.class);
        type(sms, R.id.et_sms, WalletSdkSide.lastSmsCode());
        click(sms, R.id.bt_confirm);

        ResultActivity result = waitForScreen(ResultActivity.class);
        assertEquals("测试银行   尾号6666", ((TextView) result.findViewById(R.id.tv_result_bankcard)).getText().toString());
        assertEquals("￥50.00", ((TextView) result.findViewById(R.id.tv_result_money)).getText().toString());
        assertEquals(6000, WalletSdkSide.balance(PARTNER, "u6001"));
        click(result, R.id.bt_result_back);
        returnResult(sms, result);
        returnResult(pwd, sms);
        returnResult(recharge, pwd);
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(recharge).getResultCode());
    }
}
