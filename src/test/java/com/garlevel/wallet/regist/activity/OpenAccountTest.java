package com.garlevel.wallet.regist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;

import com.garlevel.wallet.activity.WalletSdkTestBase;

import org.json.JSONObject;
import org.junit.Test;

import unnamed.AppState;

/**
 * The host opens a wallet account through RegisterEntry.startRegister. A wrong ID number in
 * the host's params answers LE1004 with the code's message. Valid params start the account (openuserinit),
 * whose reply is checked against the public key written in SignUtils, which the stand-in cannot sign for: the
 * job ends there in the code's LE1001, handed to the host (what 1), and the account screen does not open.
 */
public class OpenAccountTest extends WalletSdkTestBase {

    @Test
    public void openAccountEndsInTheSignatureCheck() throws Exception {
        JSONObject wrongId = registerParams("u1001");
        wrongId.put("no_idcard", "110101199003077777");
        startRegister(wrongId);
        JSONObject refused = (JSONObject) waitForResult(1).obj;
        assertEquals("LE1004", refused.getString("ret_code"));
        assertEquals("商户请求参数校验错误（no_idcard）", refused.getString("ret_msg"));

        JSONObject params = registerParams("u1001");
        params.put("mob_bind", "13800001001");
        AppState.setConfig(null);
        startRegister(params);
        Message ended = waitForResult(2);
        assertEquals(1, ended.what);
        assertEquals("LE1001", ((JSONObject) ended.obj).getString("ret_code"));
        assertEquals("SDK签名验证失败", ((JSONObject) ended.obj).getString("ret_msg"));
        assertEquals("0000", AppState.getConfig().getString("ret_code"));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
