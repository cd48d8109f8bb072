package com.garlevel.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garvira.pay.widget.PsdEditText;
import com.qd.kit.R;

import org.junit.Test;

import java.util.Collections;

import stubserver.WalletSdkSide;

/**
 * Issue 13, job 4: the bank-card screen lists the bound cards (userbankcard); deleting one asks for the pay
 * password (EnterPayPwdActivity, confirm only from 6 characters) and unbinds it (bankcardunbind); the list
 * reloads without it.
 */
public class BankcardManagerTest extends WalletSdkTestBase {

    @Test
    public void listAndUnbindCards() throws Exception {
        WalletSdkSide.addOpenUser(PARTNER, "u4001", "赵六", "11010519491231002X", "13800004001", "10.00");
        WalletSdkSide.addCard(PARTNER, "u4001", "6222020000000011111", "13800004001");
        WalletSdkSide.addCard(PARTNER, "u4001", "4512340000002222", "13800004001");
        WalletManagerActivity home = openWallet("u4001");
        click(home, R.id.layout_bankcard);
        final BankcardManagerActivity manager = waitForScreen(BankcardManagerActivity.class);
        final ListView list = (ListView) manager.findViewById(R.id.lv_manager_bankcard);
        waitFor("the cards", () -> list.getAdapter().getCount() == 2);
        assertRow(list, 0, "[测试银行]", "[借记卡]", "[1111]");
        assertRow(list, 1, "[测试银行]", "[信用卡]", "[2222]");

        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_bankcard_delete).performClick();
        EnterPayPwdActivity pwd = waitForScreen(EnterPayPwdActivity.class);
        PsdEditText field = (PsdEditText) pwd.findViewById(R.id.et_pwd_pay);
        key(field, "13579");
        assertTrue(!pwd.findViewById(R.id.bt_confirm).isEnabled());
        key(field, "0");
        click(pwd, R.id.bt_confirm);
        waitFor("the unbinding", () -> pwd.isFinishing());
        assertEquals(Collections.singletonList("4512340000002222"), WalletSdkSide.cards(PARTNER, "u4001"));

        returnResult(manager, pwd);
        waitFor("the list without it", () -> list.getAdapter().getCount() == 1);
        assertRow(list, 0, "[2222]");
    }

    private static void assertRow(ListView list, int row, String... shown) {
        String text = textOf(list.getAdapter().getView(row, null, list));
        for (String s : shown) {
            assertTrue(text + " lacks " + s, text.contains(s));
        }
    }
}
