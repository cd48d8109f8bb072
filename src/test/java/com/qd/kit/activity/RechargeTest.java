/*
 * Sets up alice with a pay password and one bound card, then goes wallet, change screen, recharge
 * screen. The recharge screen is built from the intent the change screen started, and that request
 * is kept so the recharge result can be handed back later. A payment is tried twice through the
 * password dialog, first while the stub declines and then after it accepts. After success the
 * result screen and the refreshed balance on the change screen are checked.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.qd.kit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Recharge the change from a bound card with the pay password (userbankcard,
 * createRandomFactor, bankcardprepay) and its result screen. An empty amount is refused; the
 * wallet declines while payments are not accepted, and the change screen shows the new balance
 * once the recharge went through.
 */
public class RechargeTest extends WalletTestBase {

    @Test
    public void recharge() throws Exception {
        QDMainActivity_ main = walletUser("alice", "13800000001");
        server.setPayPassword("alice", "123456");
        server.addBankCard("alice", "6228480000000004564", "13800000001");
        QDWalletActivity_ wallet = openWallet(main);
        click(wallet, R.id.balance_row);
        QDWalletChangeActivity_ change = next(QDWalletChangeActivity_.class);
        click(change, R.id.wallet_recharge_button);
        // The change screen's intent is kept. The final returnResult call needs it to deliver the
        // recharge outcome to the screen that asked for it.
        Intent request = started(QDWalletRechargeActivity_.class);
        final QDWalletRechargeActivity_ recharge = open(QDWalletRechargeActivity_.class, request);
        // The card label is the bank name plus the card's last four digits, 4564 here.
        waitFor("the bound card", () -> "测试银行(4564)".contentEquals(((TextView) recharge.findViewById(R.id.bankCardTextView)).getText()));

        click(recharge, R.id.nextButton);
        // With the amount empty, Next shows only this toast and no password dialog, so it is
        // checked right away without waiting.
        assertEquals("请先填写充值金额", latestToast());

        type(recharge, R.id.amountEditText, "50");
        payWithPassword(recharge);
        waitFor("the decline", () -> "支付未受理".equals(latestToast()));
        // A declined payment leaves the balance at 0 and keeps the screen open, so the second
        // attempt can reuse it.
        assertEquals(0, server.balance("alice"));
        assertTrue(!recharge.isFinishing());

        server.setAcceptPayments(true);
        payWithPassword(recharge);
        waitFor("the recharge", recharge::isFinishing);
        // The typed amount of 50 shows up as 5000 in the server's balance, a factor of 100 between
        // the two.
        assertEquals(5000, server.balance("alice"));
        QDWalletRechargeSuccessActivity_ result = open(QDWalletRechargeSuccessActivity_.class, started(QDWalletRechargeSuccessActivity_.class));
        // textOf joins each text of the row in brackets, giving the label first and the value
        // second.
        assertEquals("[银行卡][测试银行(4564)]", textOf(result.findViewById(R.id.cardRow)));
        assertEquals("[充值金额][¥ 50]", textOf(result.findViewById(R.id.priceRow)));

        // Hands the finished recharge screen's result back to the change screen under the kept
        // request. That is what makes the change screen show the new balance.
        returnResult(change, request, recharge);
        waitFor("the new balance", () -> "¥50.00".contentEquals(((TextView) change.findViewById(R.id.wallet_balance_text)).getText()));
    }

    /** Next, then the pay password in the password dialog. */
    private static void payWithPassword(QDWalletRechargeActivity_ recharge) throws Exception {
        // The dialog left over from an earlier attempt is remembered, so the wait below only
        // accepts a newly shown dialog that has the password field.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(recharge, R.id.nextButton);
        waitFor("the password dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ppEdit3) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.ppEdit3)).setText("123456");
        dialog.findViewById(R.id.confirmButton).performClick();
        // Runs the main-thread work queued by the confirm click, so the request is under way
        // before the caller starts waiting on a toast or on finishing.
        idle();
    }
}
