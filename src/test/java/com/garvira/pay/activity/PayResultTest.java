package com.garvira.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garvira.pay.widget.PsdEditText;
import com.qd.kit.R;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.CashierSide;
import unnamed.PayConfig;

/**
 * A payment the server refuses with a code the SDK lists (a wrong SMS code, [1015]) ends on
 * the cashier's result screen with the order and the server's text, the payment recorded as failed; Back
 * closes the cashier and the host's handler gets what 1 with that ret_code and ret_msg. Nothing was charged.
 */
public class PayResultTest extends CashierTestBase {

    @Test
    public void failedPaymentResult() throws Exception {
        server.setAcceptPayments(true);
        server.setCashierBalance("10005", 50000);
        PayListActivity list = openCashier("10005", "RP5001", "8.80");
        choose(list, 1); // 钱包余额
        PaySelectActivity select = waitForScreen(PaySelectActivity.class);
        click(select, R.id.bt_pay);
        PayPwdActivity pwd = waitForScreen(PayPwdActivity.class);
        key((PsdEditText) pwd.findViewById(R.id.et_pwd_pay), "135790");
        click(pwd, R.id.bt_confirm);
        SmsActivity sms = waitForScreen(SmsActivity.class);
        String code = CashierSide.lastSmsCode();
        type(sms, R.id.et_sms, code.equals("000000") ? "111111" : "000000");
        click(sms, R.id.bt_confirm);

        ResultActivity result = waitForScreen(ResultActivity.class);
        assertEquals(result.getString(R.string.agg_pay_fail), ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("短信验证码错误[1015]", ((TextView) result.findViewById(R.id.tv_fail_detail)).getText().toString());
        assertEquals("RP5001", ((TextView) result.findViewById(R.id.tv_no_order)).getText().toString());
        assertEquals("8.80", ((TextView) result.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("FAIL", PayConfig.payHelper.getPayResult());
        assertTrue(results.isEmpty());

        click(result, R.id.bt_back);
        returnResult(sms, result);
        returnResult(pwd, sms);
        returnResult(select, pwd);
        returnResult(list, select);
        JSONObject failed = waitForResult(1);
        assertEquals("1015", failed.getString("ret_code"));
        assertEquals("短信验证码错误[1015]", failed.getString("ret_msg"));
        assertTrue(list.isFinishing());
        assertEquals(50000, CashierSide.balance("10005"));
    }
}
