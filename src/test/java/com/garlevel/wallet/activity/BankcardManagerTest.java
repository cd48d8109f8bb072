package com.garlevel.wallet.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.qd.kit.R;

import org.junit.Test;

import stubserver.WalletSdkSide;
import unnamed.AppState;

/**
 * The bank-card screen asks for the bound cards (userbankcard). The reply is checked
 * against the public key written in SignUtils, which the stand-in cannot sign for: the job ends in the code's
 * LE1001, shown to the user, and the list stays empty, so neither unbinding nor (from there or from the account screen) binding a
 * card is reached.
 */
public class BankcardManagerTest extends WalletSdkTestBase {

    @Test
    public void cardListEndsInTheSignatureCheck() throws Exception {
        WalletSdkSide.addOpenUser(PARTNER, "u4001", "赵六", "11010519491231002X", "13800004001", "10.00");
        WalletSdkSide.addCard(PARTNER, "u4001", "6222020000000011111", "13800004001");
        WalletManagerActivity home = openWallet("u4001", null);
        waitFor("the home's reply", () -> AppState.getConfig() != null);
        click(home, R.id.layout_bankcard);
        BankcardManagerActivity manager = afterReply(() -> waitForScreen(BankcardManagerActivity.class));
        assertEquals("0000", AppState.getConfig().getString("ret_code"));
        assertEquals("SDK签名验证失败", latestToast());
        ListView list = (ListView) manager.findViewById(R.id.lv_manager_bankcard);
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
    }
}
