/*
 * Seeds a wallet user with a pay password and one bound card, then walks the bank card list
 * through a bind and an unbind. The bind screen is built from the intent the list started, so its
 * result can be handed back to the list as the platform would. The unbind goes through the row's
 * action, a confirm text and a password dialog. Each step is checked both on the stub server's
 * card list and on the list screen, where card numbers are masked to their last four digits.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.qd.kit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

/**
 * The bank cards of the wallet. The list (userbankcard), binding a card with the
 * bank's mobile and the SMS code (bankcardopenauth, bankcardauthverfy; a wrong card number is
 * refused first), and unbinding a card with the pay password (createRandomFactor, bankcardunbind).
 */
public class BankCardTest extends WalletTestBase {

    @Test
    public void bindAndUnbind() throws Exception {
        QDMainActivity_ main = walletUser("alice", "13800000001");
        server.setPayPassword("alice", "123456");
        server.addBankCard("alice", "6228480000000004564", "13800000001");
        QDWalletActivity_ wallet = openWallet(main);
        click(wallet, R.id.bank_card_row);
        final QDWalletBankCardActivity_ cards = next(QDWalletBankCardActivity_.class);
        final ListView list = cards.findViewById(R.id.bank_card_list);
        // Cards show masked, so 6228480000000004564 appears as **** **** ****4564.
        waitFor("the bound card", () -> shows(cards, "**** **** ****4564"));

        // bind a second card
        layout(cards);
        findText(cards, getString(R.string.wallet_add_bank_card)).performClick();
        // The started intent is kept so the bind screen's result can later be returned to the list
        // with this same request.
        Intent request = started(QDWalletBankCardBindActivity_.class);
        final QDWalletBankCardBindActivity_ bind = open(QDWalletBankCardBindActivity_.class, request);
        type(bind.findViewById(R.id.bank_card), "6222020000000001231");
        type(bind.findViewById(R.id.mobile), "13900000002");
        // Tapping the code row's unit asks for the SMS code. The number ending 1231 is refused
        // with a toast here, and the same number ending 1230 passes next.
        bind.findViewById(R.id.code).findViewById(R.id.tv_unit).performClick();
        idle();
        assertEquals("请输入正确的银行卡号", latestToast());

        type(bind.findViewById(R.id.bank_card), "6222020000000001230");
        bind.findViewById(R.id.code).findViewById(R.id.tv_unit).performClick();
        // Two waits happen before the code is typed: the server must have issued it, and the app
        // must have shown that sending succeeded.
        waitFor("the SMS code", () -> server.lastSmsCode("13900000002") != null);
        waitFor("the code sent", () -> "发送成功".equals(latestToast()));
        type(bind.findViewById(R.id.code), server.lastSmsCode("13900000002"));
        click(bind, R.id.submit);
        waitFor("the bind screen done", bind::isFinishing);
        // The server keeps the cards in binding order, with the new card last.
        assertEquals(Arrays.asList("6228480000000004564", "6222020000000001230"), server.bankCards("alice"));
        // The bind also starts a success screen. The test only checks that it was started and then
        // carries on with the list.
        started(QDWalletBindBankCardSuccessActivity_.class);
        returnResult(cards, request, bind);
        waitFor("the new card in the list", () -> shows(cards, "**** **** ****1230"));

        // unbind the first card with the pay password
        layout(cards);
        // Child 0 is the first bound card, ending 4564. Its action button offers 解除绑定, which is
        // tapped next.
        list.getChildAt(0).findViewById(R.id.tv_action).performClick();
        idle();
        clickText(cards, "解除绑定");
        waitFor("the password dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.password) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.TextView) dialog.findViewById(R.id.password)).setText("123456");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The unbind takes several server calls, so the wait is on the server's card count
        // dropping from two to one.
        waitFor("the card unbound", () -> server.bankCards("alice").size() == 1);
        assertEquals(Collections.singletonList("6222020000000001230"), server.bankCards("alice"));
        waitFor("the card gone from the list", () -> !shows(cards, "**** **** ****4564"));
        assertTrue(shows(cards, "**** **** ****1230"));
    }

    private String getString(int id) {
        return app.getString(id);
    }

    /**
     * Each form field is a row view holding its own et_value, so one id serves the card, mobile
     * and code rows.
     */
    private static void type(android.view.View row, String text) {
        ((android.widget.TextView) row.findViewById(R.id.et_value)).setText(text);
    }
}
