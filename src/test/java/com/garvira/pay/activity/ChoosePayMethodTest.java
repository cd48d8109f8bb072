package com.garvira.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qd.kit.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The payer picks a method. The wallet balance opens PaySelectActivity (singleuserquery),
 * whose selector lists balance and bound cards (userbankcard) and switches to a card; WeChat, which the device
 * lacks, shows LE1020's text; an order for Samsung Pay (pay_type X) on a device without it answers LE1021.
 */
public class ChoosePayMethodTest extends CashierTestBase {

    @Test
    public void chooseMethod() throws Exception {
        JsonObject samsung = order("10002", "RP2001", "1.00");
        samsung.addProperty("pay_type", "X");
        startPay(samsung);
        JSONObject lacking = waitForResult(1);
        assertEquals("LE1021", lacking.getString("ret_code"));
        assertEquals("该设备不支持此支付方式", lacking.getString("ret_msg"));

        // the cashier shows what the payer holds
        server.setCashierBalance("10002", 1234);
        server.addCashierCard("10002", "6222000000000004321", "13800000000");
        JsonObject order = order("10002", "RP2002", "12.50");
        order.addProperty("wechat_app_id", "wx00000000stub0000");
        startPay(order);
        PayListActivity list = waitForScreen(PayListActivity.class);
        ListView methods = (ListView) list.findViewById(R.id.lv_payment);

        clickRow(methods, 2); // 微信
        assertEquals("调起该支付方式失败", latestToast());
        assertTrue(!list.isFinishing());

        clickRow(methods, 1); // 钱包余额
        final PaySelectActivity select = waitForScreen(PaySelectActivity.class);
        assertEquals("￥12.50", ((TextView) select.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("可用余额12.34元", ((TextView) select.findViewById(R.id.tv_payment_balance)).getText().toString());

        click(select, R.id.layout_pay_select);
        waitFor("the card selector", () -> ShadowDialog.getLatestDialog() instanceof unnamed.CommonDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView cards = (ListView) dialog.findViewById(R.id.lv_select_bankcard);
        assertEquals(3, cards.getAdapter().getCount());
        assertTrue(textOf(cards.getAdapter().getView(1, null, cards)).contains("测试银行 借记卡(尾号 4321)"));
        clickRow(cards, 1);
        assertTrue(!dialog.isShowing());
        assertEquals("尾号：4321", ((TextView) select.findViewById(R.id.tv_bankcard_tail)).getText().toString());
        assertEquals(1, results.size());
    }
}
