package com.garlevel.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.qd.kit.R;

import org.junit.Test;

import stubserver.WalletSdkSide;

/**
 * For a host with no handler the wallet home stays open after its account reply fails the
 * signature check (AccountTest); the bills row loads the statement (userpayment, 15 a page, a reply the code
 * does not check) into the bill list, grouped under the month; the footer loads the next page until none is
 * left, and a bill opens its detail.
 */
public class BillsTest extends WalletSdkTestBase {

    @Test
    public void billsAndDetail() throws Exception {
        WalletSdkSide.addOpenUser(PARTNER, "u9001", "郑一", "11010519491231002X", "13800009001", "100.00");
        for (int i = 1; i <= 15; i++) {
            WalletSdkSide.addBill(PARTNER, "u9001", "110001", "0", i + ".00", "充值");
        }
        WalletSdkSide.addBill(PARTNER, "u9001", "202000", "1", "20.00", "提现到测试银行");
        WalletManagerActivity home = openWallet("u9001", null);
        click(home, R.id.layout_payment_details);

        final PaymentListActivity bills = waitForScreen(PaymentListActivity.class);
        final ListView list = (ListView) bills.findViewById(R.id.lv_cosume_detail);
        final TextView more = (TextView) bills.findViewById(R.id.tv_load_more);
        assertEquals("加载更多", more.getText().toString());
        int shown = list.getAdapter().getCount();
        bills.findViewById(R.id.layout_payment_load_more).performClick();
        waitFor("the last page", () -> "无更多数据".contentEquals(more.getText()));
        assertEquals(shown + 1, list.getAdapter().getCount());

        int first = 0;
        while (!(list.getAdapter().getItem(first) instanceof unnamed.PayResult)
                || ((unnamed.PayResult) list.getAdapter().getItem(first)).getResultType() != 1) {
            first++;
        }
        clickRow(list, first);
        PaymentDetailActivity detail = waitForScreen(PaymentDetailActivity.class);
        assertEquals("提现", text(detail, R.id.tv_business_type));
        assertEquals("￥20.00", text(detail, R.id.tv_consume_money));
        assertEquals("提现到测试银行", text(detail, R.id.tv_comment));
        assertTrue(text(detail, R.id.tv_no_order).startsWith("NO"));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
