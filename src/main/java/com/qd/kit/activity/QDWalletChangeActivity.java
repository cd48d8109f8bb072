/*
 * Wallet screen that shows a balance, opens the recharge and withdraw screens, and reloads the
 * balance after a successful result. The balance first comes from the price value set before
 * initViews runs; queryBalance later replaces it with "¥" plus the server's balance. Once any
 * reload has been triggered, onBackPressed reports RESULT_OK to the caller.
 */
package com.qd.kit.activity;

import android.view.View;
import android.widget.TextView;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDLog;
import com.eldanix.base.util.QDStringUtil;
import com.eldanix.base.util.QDUtil;

import unnamed.AppUtils;
import com.google.gson.JsonObject;

public class QDWalletChangeActivity extends QDBaseActivity {

    View titleBar;

    TextView balanceText;

    String price;

    public void initViews() {
        findViews(titleBar);
        titleView.setText("钱包");

        balanceText.setText(price);
    }

    /**
     * Clicks are dispatched by view id. Recharge and withdraw both use request code 1025, so
     * either one returning RESULT_OK leads to handleRechargeResult.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131297033:
                onBackPressed();
                break;
            case 2131296361:
                QDWalletRechargeActivity_.createIntentBuilder(context).startForResult(1025);
                break;
            case 2131296370:
                // The first character is dropped as the currency sign that handleQueryResult
                // prepends, so "¥12.50" becomes "12.50" and parses to 12.5; empty text yields "".
                String balanceStr = balanceText.getText().length() > 0 ? balanceText.getText().toString().substring(1) : "";
                double balance = QDStringUtil.strToDouble(balanceStr);
                QDWalletWithdrawActivity_.newIntentBuilder(context).extra("price", balance).startForResult(1025);
                break;
        }
    }

    private void queryBalance() {
        // The loading dialog is hidden on both the success path and the error path.
        getLoadingDialog().showLoading();
        JsonObject mapData = new JsonObject();
        mapData.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        mapData.addProperty("oid_partner", "YOUR_OID_PARTNER");

        JsonObject dataJson = AppUtils.prepareRequest(mapData);

        QDClient.getInstance().walletMethod("singleuserquery",
                dataJson.toString(), new QDResultCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        getLoadingDialog().hideLoading();
                        QDLog.e("1111", "result received, length:" + (result == null ? 0 : result.length()));
                        handleQueryResult(result);
                    }

                    @Override
                    public void onError(String code) {
                        getLoadingDialog().hideLoading();
                        // The error code string is converted to an int to look up a user-facing
                        // message.
                        QDUtil.showToast(context, AppUtils.getErrorMessage(context, QDStringUtil.strToInt(code)));
                    }
                });
    }

    // handle query balance result.
    private void handleQueryResult(String result) {
        JsonObject obj = QDGson.getGson().fromJson(result, JsonObject.class);
        // A ret_code of "0000", compared case-insensitively, marks success; a success reply
        // without a balance field leaves the shown text unchanged.
        if (obj.get("ret_code").getAsString().equalsIgnoreCase("0000")) {
            if (obj.has("balance")) {
                balanceText.setText("¥" + obj.get("balance").getAsString());
            }
        } else {
            QDUtil.showToast(context, obj.get("ret_msg").getAsString());
        }
    }

    /**
     * Set only to true and never cleared, so a later back press still reports RESULT_OK even if a
     * following reload fails.
     */
    private boolean balanceChanged = false;

    // 处理充值结果.
    public void handleRechargeResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            balanceChanged = true;
            queryBalance();
        }
    }

    @Override
    public void onBackPressed() {
        if (balanceChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
