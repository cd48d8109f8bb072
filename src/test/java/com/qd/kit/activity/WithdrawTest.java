/*
 * Withdraws change to a bound card twice against the test server, first in real time with a fee
 * and then next day without one. The wallet opens with a 200.00 balance, and each withdraw screen
 * is built from the intent the change screen started. Each confirmation goes through
 * confirmWithPassword. The first real-time attempt is declined while the server does not accept
 * payments. Once payments are accepted, the success screen shows the amount received, and the
 * returned result refreshes the change screen's balance.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qd.kit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Withdraw the change to a bound card (userbankcard, createRandomFactor,
 * cashoutcombineapply). Real time pays a fee from the login config (rate 60 / 10000, at least
 * 200 / 10000 yuan); next day (T+1) pays none. An empty amount is refused, and the wallet declines
 * while payments are not accepted.
 */
public class WithdrawTest extends WalletTestBase {

    @Test
    public void withdraw() throws Exception {
        QDMainActivity_ main = walletUser("alice", "13800000001");
        server.setPayPassword("alice", "123456");
        server.addBankCard("alice", "6228480000000004564", "13800000001");
        // The balance is set as 20000, which the wallet shows as ¥200.00.
        server.setBalance("alice", 20000);
        QDWalletActivity_ wallet = openWallet(main);
        waitFor("the balance", () -> textOf(wallet.findViewById(R.id.balance_row)).contains("¥200.00"));
        click(wallet, R.id.balance_row);
        final QDWalletChangeActivity_ change = next(QDWalletChangeActivity_.class);

        // real time, with the fee
        click(change, R.id.wallet_withdraw_button);
        Intent request = started(QDWalletWithdrawActivity_.class);
        final QDWalletWithdrawActivity_ withdraw = open(QDWalletWithdrawActivity_.class, request);
        waitFor("the bound card", () -> "测试银行(4564)".contentEquals(text(withdraw, R.id.withdraw_bank_name)));
        assertEquals("[到账方式][实时到账]", textOf(withdraw.findViewById(R.id.withdraw_pay_mode_row)));
        click(withdraw, R.id.withdraw_confirm_button);
        // An empty amount is refused with a toast before any password is asked for.
        assertEquals("请先填写充值金额", latestToast());

        type(withdraw, R.id.withdraw_amount_input, "100");
        // At 60 / 10000, 100 yuan gives a fee of 0.6, above the 0.02 minimum, so 99.40 is
        // received.
        assertEquals("手续费：0.6元", text(withdraw, R.id.withdraw_fee_text));
        assertEquals("99.40", text(withdraw, R.id.withdraw_receive_amount));
        confirmWithPassword(withdraw);
        waitFor("the decline", () -> "支付未受理".equals(latestToast()));
        // The declined attempt leaves the server balance at 20000.
        assertEquals(20000, server.balance("alice"));

        server.setAcceptPayments(true);
        confirmWithPassword(withdraw);
        waitFor("the withdrawal", withdraw::isFinishing);
        // The balance drops from 20000 to 10000, the whole 100 yuan, while 99.40 is received.
        assertEquals(10000, server.balance("alice"));
        QDWalletRechargeSuccessActivity_ result = open(QDWalletRechargeSuccessActivity_.class, started(QDWalletRechargeSuccessActivity_.class));
        assertEquals("[到账金额][¥ 99.40]", textOf(result.findViewById(R.id.priceRow)));
        // Returns the withdraw result to the change screen, which then shows ¥100.00.
        returnResult(change, request, withdraw);
        waitFor("the new balance", () -> "¥100.00".contentEquals(text(change, R.id.wallet_balance_text)));

        // next day, no fee
        click(change, R.id.wallet_withdraw_button);
        final QDWalletWithdrawActivity_ nextDay = open(QDWalletWithdrawActivity_.class, started(QDWalletWithdrawActivity_.class));
        waitFor("the bound card", () -> "测试银行(4564)".contentEquals(text(nextDay, R.id.withdraw_bank_name)));
        click(nextDay, R.id.withdraw_pay_mode_row);
        clickText(nextDay, "T+1到账");
        assertEquals("[到账方式][T+1到账]", textOf(nextDay.findViewById(R.id.withdraw_pay_mode_row)));
        // Next-day withdrawal has no fee, so the fee line is not visible.
        assertTrue(nextDay.findViewById(R.id.withdraw_fee_layout).getVisibility() != View.VISIBLE);
        type(nextDay, R.id.withdraw_amount_input, "50");
        confirmWithPassword(nextDay);
        waitFor("the withdrawal", nextDay::isFinishing);
        assertEquals(5000, server.balance("alice"));
        result = open(QDWalletRechargeSuccessActivity_.class, started(QDWalletRechargeSuccessActivity_.class));
        // This amount is shown as typed, ¥ 50, without the two decimals of ¥ 99.40 above.
        assertEquals("[到账金额][¥ 50]", textOf(result.findViewById(R.id.priceRow)));
    }

    /**
     * Returns the text of the TextView with this id in the activity as a String.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Withdraw, then the pay password in the password dialog. */
    private static void confirmWithPassword(QDWalletWithdrawActivity_ withdraw) throws Exception {
        // Keeping the dialog that was latest before the click lets the wait tell a new password
        // dialog from one left by an earlier call, which would also have the password field.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(withdraw, R.id.withdraw_confirm_button);
        waitFor("the password dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input_password) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.input_password)).setText("123456");
        // The confirm button in the dialog submits the typed pay password, and idle() follows
        // before the caller's checks.
        dialog.findViewById(R.id.confirm_button).performClick();
        idle();
    }
}
