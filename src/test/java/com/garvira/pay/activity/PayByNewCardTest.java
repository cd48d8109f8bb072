package com.garvira.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.kit.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.CashierSide;

/**
 * New card: from the cashier's card selector the payer adds a card (PaySignActivity): the
 * card number is looked up (cardnocheck), the bank's fields show, an SMS code is sent for the card
 * (bankcardprepay) and the payment with it (bankcardpay) binds the card; the host's handler gets 0000.
 * A wrong mobile number shows the code's message.
 */
public class PayByNewCardTest extends CashierTestBase {

    @Test
    public void payByNewCard() throws Exception {
        server.setAcceptPayments(true);
        server.addCashierCard("10006", "6222000000000001234", "13800000000");
        PayListActivity list = openCashier("10006", "RP6001", "20.00");
        choose(list, 1); // 钱包余额
        PaySelectActivity select = waitForScreen(PaySelectActivity.class);
        click(select, R.id.layout_pay_select);
        waitFor("the card selector", () -> ShadowDialog.getLatestDialog() instanceof unnamed.CommonDialog);
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_bankcard), 2); // 添加新卡

        PaySignActivity sign = waitForScreen(PaySignActivity.class);
        EditText cardNo = (EditText) sign.findViewById(R.id.et_cardno);
        cardNo.setText("6222000000000005678");
        waitFor("the card's bank", () -> "测试银行".contentEquals(((TextView) sign.findViewById(R.id.tv_bank_name)).getText()));
        assertEquals("6222 0000 0000 0005 678", cardNo.getText().toString());
        cardNo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(android.view.View.VISIBLE, sign.findViewById(R.id.layout_phone).getVisibility());

        type(sign, R.id.et_phone, "1390000");
        click(sign, R.id.bt_obtain_sms);
        assertEquals("请输入正确的手机号", latestToast());

        type(sign, R.id.et_phone, "13900000001");
        click(sign, R.id.bt_obtain_sms);
        waitFor("the SMS code", () -> CashierSide.lastSmsCode() != null);
        settle();
        type(sign, R.id.et_verify_code, CashierSide.lastSmsCode());
        click(sign, R.id.bt_next);
        waitFor("the payment", () -> sign.isFinishing());

        returnResult(select, sign);
        returnResult(list, select);
        JSONObject paid = waitForResult(1);
        assertEquals("0000", paid.getString("ret_code"));
        assertEquals("RP6001", paid.getString("no_order"));
        assertEquals(Arrays.asList("6222000000000001234", "6222000000000005678"), CashierSide.cards("10006"));
        assertTrue(list.isFinishing());
    }
}
