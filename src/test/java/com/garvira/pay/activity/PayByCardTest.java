/*
 * Pays a 30.00 order with the bound card, moving through the selector, pay-password and SMS
 * screens that the test starts itself. When the SMS screen finishes, the results are handed back
 * up the chain until PayListActivity answers the host's handler. The balance is set to 50000 and
 * checked unchanged at the end, so the card payment never draws on the wallet.
 */
package com.garvira.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garvira.pay.widget.PsdEditText;
import com.qd.kit.R;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.CashierSide;

/**
 * Bound card: the payer pays with the bound card shown on the cashier (userbankcard), the
 * pay password (bankcardprepay) and the SMS code (bankcardpay); the host's handler gets ret_code 0000. An SMS
 * code shorter than 4 digits leaves confirm disabled.
 */
public class PayByCardTest extends CashierTestBase {

    @Test
    public void payByBoundCard() throws Exception {
        // Without this the stub declines the payment, as the balance test's first attempt shows.
        server.setAcceptPayments(true);
        server.setCashierBalance("10004", 50000);
        server.addCashierCard("10004", "6222000000000001234", "13800000000");
        PayListActivity list = openCashier("10004", "RP4001", "30.00");
        choose(list, 0); // 银行卡
        PaySelectActivity select = waitForScreen(PaySelectActivity.class);
        assertEquals("测试银行", ((TextView) select.findViewById(R.id.tv_bankcard_bank_name)).getText().toString());
        // The selector shows the card's bank and its last four digits, taken from the card added
        // above.
        assertEquals("尾号：1234", ((TextView) select.findViewById(R.id.tv_bankcard_tail)).getText().toString());

        click(select, R.id.bt_pay);
        PayPwdActivity pwd = waitForScreen(PayPwdActivity.class);
        key((PsdEditText) pwd.findViewById(R.id.et_pwd_pay), "135790");
        click(pwd, R.id.bt_confirm);

        SmsActivity sms = waitForScreen(SmsActivity.class);
        // "123" is three digits, one short of the four needed to enable confirm.
        type(sms, R.id.et_sms, "123");
        assertTrue(!sms.findViewById(R.id.bt_confirm).isEnabled());
        type(sms, R.id.et_sms, CashierSide.lastSmsCode());
        assertTrue(sms.findViewById(R.id.bt_confirm).isEnabled());
        click(sms, R.id.bt_confirm);
        waitFor("the payment", () -> sms.isFinishing());

        returnResult(pwd, sms);
        returnResult(select, pwd);
        returnResult(list, select);
        // Waits until the host's handler has received one result.
        JSONObject paid = waitForResult(1);
        assertEquals("0000", paid.getString("ret_code"));
        assertEquals("30.00", paid.getString("money_order"));
        assertEquals("SUCCESS", paid.getString("result_pay"));
        // The balance is untouched because the order was paid by card.
        assertEquals(50000, CashierSide.balance("10004"));
    }
}
