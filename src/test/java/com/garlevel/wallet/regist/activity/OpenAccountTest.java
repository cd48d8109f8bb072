package com.garlevel.wallet.regist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.widget.EditText;

import com.garlevel.base.ResultActivity;
import com.garvira.pay.widget.PsdEditText;
import com.garlevel.wallet.activity.WalletSdkTestBase;
import com.qd.kit.R;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.WalletSdkSide;

/**
 * Issue 13, job 1: the host opens a wallet account through RegisterEntry.startRegister: the mobile is
 * checked by SMS (singleuserquery, smssend, smscheck), the pay password is set (a too-simple one shows the
 * code's message), the name and ID number are filled in (a wrong ID number shows the code's message) and
 * openuser opens the account; the result screen follows and the host's handler gets the new user (0000).
 * A wrong ID number in the host's params answers LE1004.
 */
public class OpenAccountTest extends WalletSdkTestBase {

    @Test
    public void openAccount() throws Exception {
        JSONObject wrongId = registerParams("u1001");
        wrongId.put("no_idcard", "110101199003077777");
        startRegister(wrongId);
        JSONObject refused = (JSONObject) waitForResult(1).obj;
        assertEquals("LE1004", refused.getString("ret_code"));
        assertEquals("商户请求参数校验错误（no_idcard）", refused.getString("ret_msg"));

        JSONObject params = registerParams("u1001");
        params.put("mob_bind", "13800001001");
        startRegister(params);
        RegistAccountActivity account = waitForScreen(RegistAccountActivity.class);
        EditText phone = (EditText) account.findViewById(R.id.et_regist_mob_bind);
        assertEquals("13800001001", phone.getText().toString());
        assertTrue(!phone.isEnabled());
        click(account, R.id.bt_regist_get_sms);
        waitFor("the SMS code", () -> WalletSdkSide.lastSmsCode() != null);
        settle();
        type(account, R.id.et_regist_verify_code, WalletSdkSide.lastSmsCode());
        assertTrue(account.findViewById(R.id.bt_regist_next).isEnabled());
        click(account, R.id.bt_regist_next);

        RegistPasswordActivity password = waitForScreen(RegistPasswordActivity.class);
        PsdEditText pwd = (PsdEditText) password.findViewById(R.id.et_regist_pay_password);
        PsdEditText again = (PsdEditText) password.findViewById(R.id.et_regist_pay_password_again);
        key(pwd, "123456");
        key(again, "123456");
        click(password, R.id.bt_regist_password_next);
        assertEquals("密码不可以设置成连续的数字串", latestToast());
        pwd.clear();
        again.clear();
        key(pwd, "135790");
        key(again, "135790");
        click(password, R.id.bt_regist_password_next);

        RegistDetailActivity detail = waitForScreen(RegistDetailActivity.class);
        type(detail, R.id.et_user_name, "张三");
        type(detail, R.id.et_card_number, "110101199003077777");
        type(detail, R.id.et_address1, "测试路1号");
        click(detail, R.id.bt_regist);
        assertEquals("请输入正确的身份证号", latestToast());
        type(detail, R.id.et_card_number, "11010519491231002X");
        click(detail, R.id.bt_regist);

        ResultActivity result = waitForScreen(ResultActivity.class);
        assertEquals(result.getString(R.string.ll_open_user_success),
                ((android.widget.TextView) result.findViewById(R.id.tv_result)).getText().toString());
        click(result, R.id.bt_result_back);
        returnResult(detail, result);
        returnResult(password, detail);
        returnResult(account, password);
        Message opened = waitForResult(2);
        assertEquals(1, opened.what);
        JSONObject user = (JSONObject) opened.obj;
        assertEquals("0000", user.getString("ret_code"));
        assertEquals("u1001", user.getString("user_id"));
        assertEquals("张三", user.getString("name_user"));
        assertEquals("11010519491231002X", user.getString("no_idcard"));
        assertTrue(account.isFinishing());
    }
}
