/*
 * Walks the forgot-password path end to end under Robolectric against the stub server. The test
 * starts each screen itself with waitForScreen once the app has asked for it, then hands results
 * back with returnResult from the innermost screen outwards. The stub server holds the state the
 * steps share: the bound card, the SMS code it sent and the new password it stored, all read back
 * through CashierSide.
 */
package com.garvira.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvira.pay.widget.PsdEditText;
import com.qd.kit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CashierSide;

/**
 * Pay password: on the password screen the payer who forgot it picks the bound card
 * (FindPayPwdActivity), proves it with the card, name, ID number and an SMS code (FindPwdBindActivity:
 * cardnocheck, bankpaypwdset, paypwdverify) and sets a new one (PayPwdSetActivity, paypwdset); back on the
 * cashier the cards are loaded again (PayTypeQueryTask). A too-simple password shows the code's message.
 */
public class FindPayPwdTest extends CashierTestBase {

    @Test
    public void findPayPassword() throws Exception {
        // The same card number and phone are typed on the bind screen below, so the identity check
        // can match them.
        server.addCashierCard("10007", "6222000000000001234", "13800000000");
        PayListActivity list = openCashier("10007", "RP7001", "5.00");
        choose(list, 0); // 银行卡
        PaySelectActivity select = waitForScreen(PaySelectActivity.class);
        click(select, R.id.bt_pay);
        PayPwdActivity pwd = waitForScreen(PayPwdActivity.class);
        click(pwd, R.id.tv_find_pwd);

        FindPayPwdActivity cards = waitForScreen(FindPayPwdActivity.class);
        ListView rows = (ListView) cards.findViewById(R.id.lv_rebind_bankcard);
        // getView with a null convertView inflates row 0 on its own, so its text can be read
        // without laying the list out.
        assertTrue(textOf(rows.getAdapter().getView(0, null, rows)).contains("测试银行 借记卡(尾号 1234)"));
        clickRow(rows, 0);

        FindPwdBindActivity bind = waitForScreen(FindPwdBindActivity.class);
        EditText cardNo = (EditText) bind.findViewById(R.id.et_cardno);
        // The hint names the card by its last four digits only; the full number must still be
        // typed.
        assertEquals("测试银行 借记卡(1234)", cardNo.getHint().toString());
        cardNo.setText("6222000000000001234");
        // The bank name is filled when the card lookup answers on another thread, so waitFor keeps
        // running the main looper until it shows.
        waitFor("the card's bank", () -> "测试银行".contentEquals(((TextView) bind.findViewById(R.id.tv_bank_name)).getText()));
        // Sends the keyboard's Done action as a user would, and idle then runs whatever that posts
        // to the main looper.
        cardNo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        type(bind, R.id.et_username, "测试用户");
        type(bind, R.id.et_idcard, "11010519491231002X");
        type(bind, R.id.et_phone, "13800000000");
        click(bind, R.id.bt_obtain_sms);
        waitFor("the SMS code", () -> CashierSide.lastSmsCode() != null);
        // Runs the looper a second more so the app handles the send's answer before the code is
        // typed.
        settle();
        type(bind, R.id.et_verify_code, CashierSide.lastSmsCode());
        click(bind, R.id.bt_next);

        PayPwdSetActivity set = waitForScreen(PayPwdSetActivity.class);
        PsdEditText first = (PsdEditText) set.findViewById(R.id.et_pwd_pay);
        PsdEditText again = (PsdEditText) set.findViewById(R.id.et_pwd_pay_again);
        key(first, "111111");
        key(again, "111111");
        click(set, R.id.bt_next);
        // Asserted straight after the click with no waitFor, so "111111" is refused before any new
        // password is stored.
        assertEquals("密码不可以设置成相同的纯数字", latestToast());
        // Both fields are emptied so the next keys replace the rejected digits instead of adding
        // to them.
        clearKeys(first);
        clearKeys(again);
        key(first, "135790");
        key(again, "135790");
        click(set, R.id.bt_next);
        waitFor("the new password", () -> set.isFinishing());

        assertTrue(CashierSide.newPayPassword("10007").length() > 0);

        // Each result goes to the screen that started the finished one for a result, innermost
        // first, because returnResult asserts that the finished screen is finishing.
        returnResult(bind, set);
        returnResult(cards, bind);
        returnResult(pwd, cards);
        assertEquals("findPwd", org.robolectric.Shadows.shadowOf(pwd).getResultIntent().getStringExtra("type"));
        // A different latest dialog that is no longer showing means the cards' reload dialog has
        // come and gone.
        final android.app.Dialog before = ShadowDialog.getLatestDialog();
        returnResult(select, pwd);
        waitFor("the cards loaded again", () -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!select.isFinishing());
        assertEquals("尾号：1234", ((TextView) select.findViewById(R.id.tv_bankcard_tail)).getText().toString());
        // No result has reached the host's handler, because no payment was made.
        assertTrue(results.isEmpty());
    }
}
