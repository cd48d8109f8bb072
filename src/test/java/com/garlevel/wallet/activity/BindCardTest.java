package com.garlevel.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garlevel.base.ResultActivity;
import com.qd.kit.R;

import org.junit.Test;

import java.util.Collections;

import stubserver.WalletSdkSide;

/**
 * Issue 13, job 3: a user not yet verified starts the real-name check from the account screen and binds a
 * card (BankcardBindActivity): the card number is looked up (cardnocheck), the agreements open
 * (agreementquery, ProtocolActivity), an SMS code is sent (bankcardopenauth) and confirmed
 * (bankcardauthverfy); the result screen follows and the account shows as verified. Confirming before an SMS
 * code was asked for shows the code's message.
 */
public class BindCardTest extends WalletSdkTestBase {

    @Test
    public void bindCard() throws Exception {
        WalletSdkSide.addOpenUser(PARTNER, "u3001", "王五", "11010519491231002X", "13800003001", "0.00");
        WalletSdkSide.setRealNameStatus(PARTNER, "u3001", "0");
        WalletManagerActivity home = openWallet("u3001");
        settle();
        click(home, R.id.layout_account_info);
        final AccountActivity account = waitForScreen(AccountActivity.class);
        waitFor("the account data", () -> account.getString(R.string.mana_not_auth).contentEquals(
                ((TextView) account.findViewById(R.id.tv_auth)).getText()));
        click(account, R.id.bt_auth);

        BankcardBindActivity bind = waitForScreen(BankcardBindActivity.class);
        assertEquals("王五", ((TextView) bind.findViewById(R.id.et_card_holder)).getText().toString());
        EditText cardNo = (EditText) bind.findViewById(R.id.et_cardnum);
        cardNo.setText("6222020000000012345");
        settle();
        cardNo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bt_bindcard_next).getVisibility());

        click(bind, R.id.tv_bindcard_protocol);
        Class<? extends android.app.Activity> protocolScreen = ProtocolActivity.class;
        android.app.Activity protocol = waitForScreen(protocolScreen);
        assertTrue(protocol.getIntent().getStringExtra("agreement_url").endsWith("/walletsdk/agreement.html"));
        assertEquals("钱包服务协议", protocol.getIntent().getStringExtra("agreement_title"));

        type(bind, R.id.et_phone, "13800003001");
        type(bind, R.id.et_verify_code, "123456");
        click(bind, R.id.bt_bindcard_next);
        assertEquals("请先获取短信验证码", latestToast());

        click(bind, R.id.bt_get_sms);
        waitFor("the SMS code", () -> WalletSdkSide.lastSmsCode() != null);
        settle();
        type(bind, R.id.et_verify_code, WalletSdkSide.lastSmsCode());
        click(bind, R.id.bt_bindcard_next);

        ResultActivity result = waitForScreen(ResultActivity.class);
        assertEquals(result.getString(R.string.mana_real_name_auth), ((TextView) result.findViewById(R.id.title_text)).getText().toString());
        assertEquals(Collections.singletonList("6222020000000012345"), WalletSdkSide.cards(PARTNER, "u3001"));
        click(result, R.id.bt_result_back);
        returnResult(bind, result);
        returnResult(account, bind);
        waitFor("the verified state", () -> account.getString(R.string.mana_auth_success).contentEquals(
                ((TextView) account.findViewById(R.id.tv_auth)).getText()));
        assertEquals(View.GONE, account.findViewById(R.id.bt_auth).getVisibility());
    }
}
