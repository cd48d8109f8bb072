/*
 * Gets a logged-in wallet user from walletUser and seeds the stub server with a pay password and a
 * bank card. It then walks settings to the pay-password menu, which must list both rows. Each form
 * is made of rows whose inner et_value field is filled by the local type helper. After each submit
 * the test waits for the form to finish and reads the password the server stored. The change has
 * to succeed before the reset starts from the same menu.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.qd.kit.R;

import org.junit.Test;

/**
 * The pay password from the self tab (settings, password change, pay password).
 * Change it with the old one (createRandomFactor, paypwdmodify; mismatching new passwords are
 * refused first), then reset it with the bound card, its mobile and the SMS code (bankpaypwdset,
 * paypwdverify).
 */
public class PayPasswordTest extends WalletTestBase {

    @Test
    public void changeAndReset() throws Exception {
        QDMainActivity_ main = walletUser("alice", "13800000001");
        server.setPayPassword("alice", "123456");
        // The card's mobile differs from the login mobile; the reset SMS is looked up under the
        // card's number, 13900000002.
        server.addBankCard("alice", "6228480000000004564", "13900000002");
        click(main, R.id.item_setting);
        QDSettingActivity_ settings = next(QDSettingActivity_.class);
        click(settings, R.id.security_setting_layout);
        QDSafeCenterActivity_ safe = next(QDSafeCenterActivity_.class);
        click(safe, R.id.ll_paypwd);
        QDWalletPwdManagerActivity_ menu = next(QDWalletPwdManagerActivity_.class);
        assertEquals("[修改支付密码]", textOf(menu.findViewById(R.id.modify_pwd_row)));
        assertEquals("[重置支付密码]", textOf(menu.findViewById(R.id.reset_pwd_row)));

        // change
        click(menu, R.id.modify_pwd_row);
        final QDWalletModifyPwdActivity_ modify = next(QDWalletModifyPwdActivity_.class);
        settle();
        type(modify.findViewById(R.id.old_pwd_row), "123456");
        type(modify.findViewById(R.id.new_pwd_row), "654321");
        // The confirmation differs by one digit (654320 against 654321), so the form refuses on
        // its own; the toast is read at once, with no wait.
        type(modify.findViewById(R.id.confirm_pwd_row), "654320");
        click(modify, R.id.modify_pwd_submit);
        assertEquals("两次密码输入不一致", latestToast());
        type(modify.findViewById(R.id.confirm_pwd_row), "654321");
        click(modify, R.id.modify_pwd_submit);
        // The form closes only after the server accepted the change, so isFinishing is polled.
        waitFor("the change", modify::isFinishing);
        assertEquals("支付密码修改成功", latestToast());
        assertEquals("654321", server.payPassword("alice"));

        // reset with the card and the SMS code
        click(menu, R.id.reset_pwd_row);
        final QDWalletRestPwdActivity_ reset = next(QDWalletRestPwdActivity_.class);
        settle();
        type(reset.findViewById(R.id.rowBankNumber), "6228480000000004564");
        type(reset.findViewById(R.id.rowPhone), "13900000002");
        type(reset.findViewById(R.id.rowPayPassword), "111222");
        type(reset.findViewById(R.id.rowConfirmPayPwd), "111222");
        // The send-code button is the tv_unit view inside the verify-code row and has no id of its
        // own.
        reset.findViewById(R.id.rowVerifyCode).findViewById(R.id.tv_unit).performClick();
        waitFor("the code sent", () -> "发送成功".equals(latestToast()));
        // The code is read from the stub server only after the send toast appeared, so it has been
        // recorded by then.
        type(reset.findViewById(R.id.rowVerifyCode), server.lastSmsCode("13900000002"));
        click(reset, R.id.submitButton);
        waitFor("the reset", reset::isFinishing);
        assertEquals("重置成功", latestToast());
        assertEquals("111222", server.payPassword("alice"));
    }

    /**
     * Takes a row view instead of an activity and an id, and sets the text of that row's et_value
     * child; it only works on views that contain one.
     */
    private static void type(View row, String text) {
        ((TextView) row.findViewById(R.id.et_value)).setText(text);
    }
}
