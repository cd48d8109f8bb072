/*
 * Balance page offering recharge and cashout. Tapping either row shows a loading dialog and sends
 * a balance query through BalanceRefreshCallback, tagged 1 for recharge or 2 for cashout. Static
 * helpers give other classes access to the private steps: the dialog getter, the minimum-limit
 * calculation, the business query, and the recharge and cashout navigation. The recharge and
 * cashout steps dismiss the shared loadingDialog, and onPause dismisses it as well.
 */
package com.garlevel.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.garlevel.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.ToastUtil;
import unnamed.LoadingDialog;
import com.qd.kit.R;
import unnamed.BalanceBackListener;
import unnamed.BalanceRefreshCallback;
import unnamed.BalanceActionCallback;
import unnamed.AmountMath;
import unnamed.ValueUtils;
import unnamed.RegistInfo;

/**
 * 余额页
 *
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener {

    private View rechargeLayout, cashoutLayout;

    /**
     * Shared by onClick, the static getter, recharge, cashout and onPause. It is set only when a
     * row is tapped and stays null before the first tap, which is why every dismiss checks for
     * null.
     */
    private LoadingDialog loadingDialog;

    /**
     * These static accessors take the activity explicitly and forward to its private members, so
     * callers need a reference to this instance.
     */
    public static LoadingDialog getLoadingDialog(BalanceActivity activity) {
        return activity.loadingDialog;
    }

    public static String getMinAmount(BalanceActivity activity, JSONObject infoObj) {
        return activity.setMinAmount(infoObj);
    }

    public static void startBusinessQuery(BalanceActivity activity, int flag) {
        activity.queryBusiness(flag);
    }

    public static void startRecharge(BalanceActivity activity, String maxRecharge) {
        activity.recharge(maxRecharge);
    }

    public static void startCashout(BalanceActivity activity, String maxDealMoney, String availableTimes) {
        activity.cashout(maxDealMoney, availableTimes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mana_activity_balance);
        setTitle(R.string.mana_balance);
        initView();
        initListener();
    }

    private void initView() {
        rechargeLayout = findViewById(R.id.layout_recharge);// 充值
        cashoutLayout = findViewById(R.id.layout_cashout);// 提现
    }

    private void initListener() {
        setBackListener(new BalanceBackListener(this));
        rechargeLayout.setOnClickListener(this);
        cashoutLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_recharge) {
            // Each tap assigns a new dialog; the previous reference is overwritten here without
            // being dismissed.
            loadingDialog = LoadingDialog.showLoading(this,
                    R.string.mana_loading);
            balanceQuery(1);
        } else if (v.getId() == R.id.layout_cashout) {
            loadingDialog = LoadingDialog.showLoading(this,
                    R.string.mana_loading);
            balanceQuery(2);
        }
    }

    /**
     * 调用余额查询接口
     *
     * @param flag 1:充值查询    2:提现查询
     */
    private void balanceQuery(int flag) {
        JSONObject jsonReq = new JSONObject();
        try {
            RegistInfo defaultuser = (RegistInfo) AppState
                    .getUser();
            jsonReq.put("oid_partner", defaultuser.getCode());
            jsonReq.put("sdk_token", AppState.getChannel());
            jsonReq.put("user_id", defaultuser.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new BalanceRefreshCallback(this, this, flag)
                .execute(jsonReq);
    }

    /**
     * 充值
     *
     * @param maxRecharge 最大可充值额度
     */
    private void recharge(String maxRecharge) {
        Intent intent = new Intent();
        intent.setClass(this, RechargeActivity.class);
        intent.putExtra("maxRecharge", maxRecharge);
        startActivityForResult(intent, 1);
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 提现
     *
     * @param maxDealMoney     最大可提现额度
     * @param availableTimes 可提现次数
     */
    private void cashout(String maxDealMoney, String availableTimes) {
        // Cashout is refused when availableTimes is "0" or the SDK version is not a
        // three-character string other than "000". For example, "100" passes, while "", "12" and
        // "000" fail. isEmpty is checked before length, so a null version does not throw.
        if ("0".equals(availableTimes)
                || TextUtils.isEmpty(AppState.getSdkVersion()) ||
                AppState.getSdkVersion().length() != 3 || "000".equals(AppState.getSdkVersion())) {
            ToastUtil.showToast(this, "提现次数已用完，或不支持提现", Toast.LENGTH_SHORT);
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
        } else {
            // Request code 2 for cashout and 1 for recharge keep the two launched pages apart in
            // their results.
            Intent intent = new Intent();
            intent.setClass(this, CashoutActivity.class);
            intent.putExtra("maxDealMoney", maxDealMoney);
            intent.putExtra("availableTimes", availableTimes);
            startActivityForResult(intent, 2);
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 调用业务查询接口
     *
     * @param flag 1:busi_user为"0" 2:busi_user为"3"
     */
    private void queryBusiness(int flag) {
        JSONObject jsonReq = new JSONObject();
        try {
            RegistInfo defaultuser = (RegistInfo) AppState
                    .getUser();
            jsonReq.put("oid_partner", defaultuser.getCode());
            jsonReq.put("sdk_token", AppState.getChannel());
            jsonReq.put("user_id", defaultuser.getMessage());
            // Flag 1 sends busi_user "0" and flag 2 sends "3". Any other flag leaves busi_user
            // out, but the request is still sent.
            if (1 == flag) {
                jsonReq.put("busi_user", "0");
            } else if (2 == flag) {
                jsonReq.put("busi_user", "3");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new BalanceActionCallback(this, this,
                flag).execute(jsonReq);
    }

    /**
     * 返回月、日、单笔额度中的最小值，任一额度无效时返回空串
     */
    private String setMinAmount(JSONObject infoObj) {
        String minAmount = "";
        // 取三个中的最小值
        String monthStr = infoObj.optString("amt_month");
        String dayStr = infoObj.optString("amt_day");
        String singleStr = infoObj.optString("amt_single");
        // All three limits must be positive numbers; otherwise the empty string is returned.
        if (ValueUtils.isPositiveNumber(monthStr)
                && ValueUtils.isPositiveNumber(dayStr)
                && ValueUtils.isPositiveNumber(singleStr)) {
            // 取三个中的最小值
            double minTemp = AmountMath.subtractAmounts(monthStr,
                    dayStr);
            if (minTemp > 0) {
                monthStr = dayStr;
            }
            minTemp = AmountMath.subtractAmounts(monthStr, singleStr);
            if (minTemp > 0) {
                monthStr = singleStr;
            }

            minAmount = monthStr;
        }

        return minAmount;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the page, for example when the query is
        // still pending as another activity comes to the front.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

}
