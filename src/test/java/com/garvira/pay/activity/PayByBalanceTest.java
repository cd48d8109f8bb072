package com.garvira.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.garvira.pay.widget.PsdEditText;
import com.qd.kit.R;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

import stubserver.CashierSide;

/**
 * Balance: the payer pays from the wallet balance with the 6-digit pay password
 * (balancepwdpay), confirms the SMS code (balancepayverify) and the host's handler gets ret_code 0000 with the
 * pay bill; a payment the server declines shows its text and the payer can ask for a new code.
 */
public class PayByBalanceTest extends CashierTestBase {

    @Test
    public void payByBalance() throws Exception {
        server.setCashierBalance("10003", 50000);
        startPay(order("10003", "RP3001", "12.50"));
        PayListActivity list = waitForScreen(PayListActivity.class);
        clickRow((ListView) list.findViewById(R.id.lv_payment), 1); // 钱包余额
        PaySelectActivity select = waitForScreen(PaySelectActivity.class);

        click(select, R.id.bt_pay);
        PayPwdActivity pwd = waitForScreen(PayPwdActivity.class);
        PsdEditText field = (PsdEditText) pwd.findViewById(R.id.et_pwd_pay);
        key(field, "12345");
        assertTrue(!pwd.findViewById(R.id.bt_confirm).isEnabled());
        key(field, "6");
        assertTrue(pwd.findViewById(R.id.bt_confirm).isEnabled());
        click(pwd, R.id.bt_confirm);

        SmsActivity sms = waitForScreen(SmsActivity.class);
        type(sms, R.id.et_sms, CashierSide.lastSmsCode());
        click(sms, R.id.bt_confirm);
        waitFor("the decline", () -> "支付未受理[9901]".equals(latestToast()));
        assertEquals(50000, CashierSide.balance("10003"));

        server.setAcceptPayments(true);
        String first = CashierSide.lastSmsCode();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the resend countdown
        click(sms, R.id.bt_sms_get_again);
        waitFor("a new SMS code", () -> !first.equals(CashierSide.lastSmsCode()));
        settle();
        type(sms, R.id.et_sms, CashierSide.lastSmsCode());
        click(sms, R.id.bt_confirm);
        waitFor("the payment", () -> sms.isFinishing());

        returnResult(pwd, sms);
        returnResult(select, pwd);
        returnResult(list, select);
        JSONObject paid = waitForResult(1);
        assertEquals("0000", paid.getString("ret_code"));
        assertEquals("RP3001", paid.getString("no_order"));
        assertTrue(paid.getString("oid_paybill").startsWith("PB"));
        assertTrue(list.isFinishing());
        assertEquals(50000 - 1250, CashierSide.balance("10003"));
    }

    /** A payer with no pay password set who pays from the balance gets the password screen, not a card payment. */
    @Test
    public void balanceWithoutPayPassword() throws Exception {
        server.setCashierBalance("10013", 50000);
        CashierSide.clearPayPassword("10013");
        PayListActivity list = openCashier("10013", "RP3002", "1.00");
        choose(list, 1); // 钱包余额
        PaySelectActivity select = waitForScreen(PaySelectActivity.class);
        click(select, R.id.bt_pay);
        waitForScreen(PayPwdActivity.class);
    }

    private static org.robolectric.shadows.ShadowLooper shadowOf(android.os.Looper looper) {
        return org.robolectric.Shadows.shadowOf(looper);
    }
}
