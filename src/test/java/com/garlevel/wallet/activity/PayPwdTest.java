package com.garlevel.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevel.base.ResultActivity;
import com.garvira.pay.widget.PsdEditText;
import com.qd.kit.R;

import org.junit.Test;

import stubserver.WalletSdkSide;

/**
 * Issue 13, job 8: from the pay-password menu the user who forgot it picks a bound card
 * (FindPayPwdActivity, userbankcard), proves it with the card number, name, ID number and an SMS code
 * (FindPwdBindActivity: cardnocheck, bankpaypwdset, paypwdverify) and sets a new one (PayPwdSetActivity,
 * paypwdset; a too-simple one shows the code's message). Changing the password from the menu shows the
 * code's "not supported" message (AlterPayPwdActivity has no starter in the SDK).
 */
public class PayPwdTest extends WalletSdkTestBase {

    @Test
    public void findAndChangePayPassword() throws Exception {
        WalletSdkSide.addOpenUser(PARTNER, "u8001", "吴十", "11010519491231002X", "13800008001", "0.00");
        WalletSdkSide.addCard(PARTNER, "u8001", "6222020000000088888", "13800008001");
        WalletManagerActivity home = openWallet("u8001");
        click(home, R.id.layout_pay_pwd);
        PayPwdActivity menu = waitForScreen(PayPwdActivity.class);
        click(menu, R.id.layout_alter_pay_pwd);
        assertEquals("该功能暂未支持，敬请期待", latestToast());

        click(menu, R.id.layout_find_pay_pwd);
        FindPayPwdActivity cards = waitForScreen(FindPayPwdActivity.class);
        ListView rows = (ListView) cards.findViewById(R.id.lv_rebind_bankcard);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(textOf(rows.getAdapter().getView(0, null, rows)).contains("8888"));
        clickRow(rows, 0);

        FindPwdBindActivity bind = waitForScreen(FindPwdBindActivity.class);
        EditText cardNo = (EditText) bind.findViewById(R.id.et_find_cardnum);
        assertEquals("测试银行 借记卡(8888)", cardNo.getHint().toString());
        cardNo.setText("6222020000000088888");
        settle();
        cardNo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        type(bind, R.id.et_find_card_holder, "吴十");
        type(bind, R.id.et_find_idcard, "11010519491231002X");
        type(bind, R.id.et_phone, "13800008001");
        click(bind, R.id.bt_get_sms);
        waitFor("the SMS code", () -> WalletSdkSide.lastSmsCode() != null);
        settle();
        type(bind, R.id.et_verify_code, WalletSdkSide.lastSmsCode());
        click(bind, R.id.bt_find_next);

        PayPwdSetActivity set = waitForScreen(PayPwdSetActivity.class);
        PsdEditText first = (PsdEditText) set.findViewById(R.id.et_pwd_pay);
        PsdEditText again = (PsdEditText) set.findViewById(R.id.et_pwd_pay_again);
        key(first, "111111");
        key(again, "111111");
        click(set, R.id.bt_next);
        assertEquals("密码不可以设置成相同的纯数字", latestToast());
        first.clear();
        again.clear();
        key(first, "135790");
        key(again, "135790");
        click(set, R.id.bt_next);

        ResultActivity result = waitForScreen(ResultActivity.class);
        assertEquals(result.getString(R.string.mana_set_pay_pwd), ((TextView) result.findViewById(R.id.title_text)).getText().toString());
        assertTrue(WalletSdkSide.newPayPassword(PARTNER, "u8001").length() > 0);
        click(result, R.id.bt_result_back);
        returnResult(set, result);
        returnResult(bind, set);
        returnResult(cards, bind);
        assertTrue(cards.isFinishing());
    }
}
