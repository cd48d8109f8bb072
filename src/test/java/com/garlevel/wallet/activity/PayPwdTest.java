package com.garlevel.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.qd.kit.R;

import org.junit.Test;

import stubserver.WalletSdkSide;
import unnamed.AppState;

/**
 * In the pay-password menu, changing the password shows the code's "not supported" message
 * (AlterPayPwdActivity has no starter in the SDK); finding it first asks for the bound cards (userbankcard),
 * whose reply is checked against the public key written in SignUtils, which the stand-in cannot sign for: the
 * job ends in the code's LE1001 there and the card choice does not open.
 */
public class PayPwdTest extends WalletSdkTestBase {

    @Test
    public void findPayPasswordEndsInTheSignatureCheck() throws Exception {
        WalletSdkSide.addOpenUser(PARTNER, "u8001", "吴十", "11010519491231002X", "13800008001", "0.00");
        WalletSdkSide.addCard(PARTNER, "u8001", "6222020000000088888", "13800008001");
        WalletManagerActivity home = openWallet("u8001", null);
        waitFor("the home's reply", () -> AppState.getConfig() != null);
        click(home, R.id.layout_pay_pwd);
        final PayPwdActivity menu = waitForScreen(PayPwdActivity.class);
        click(menu, R.id.layout_alter_pay_pwd);
        assertEquals("该功能暂未支持，敬请期待", latestToast());

        afterReply(() -> { click(menu, R.id.layout_find_pay_pwd); return null; });
        assertEquals("0000", AppState.getConfig().getString("ret_code"));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
