/*
 * Collects an SMS verification code for a payment and submits it. The stored account is loaded,
 * views are bound, and a countdown is started as soon as the screen is created. The "sms_type"
 * extra selects the flow for both buttons: 1 for account payment, 2 for bank-card payment. Confirm
 * sends the entered code with the order data, while "get again" re-sends the original payment
 * request and restarts the countdown. Outside listener and watcher classes reach the buttons and
 * countdown through the static accessors.
 */
package com.garvira.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garvira.pay.model.BankCard;
import com.garvira.pay.widget.InputEditText;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Account;
import unnamed.CashierCountdownController;
import unnamed.PayPreferences;
import unnamed.PayTypeUtil;
import com.qd.kit.R;
import unnamed.SmsCodeWatcher;
import unnamed.CashierSmsCountdownListener;
import unnamed.SmsQueryTask;
import unnamed.BankcardSmsQueryTask;
import unnamed.SmsSendSuccessTask;
import unnamed.BankcardSmsSendSuccessTask;

/**
 * 短信验证页面
 */
public class SmsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Loaded once in onCreate; every request builder reads oidPartner and oidUserNo from it, so a
     * stored account is required before either button is used.
     */
    private Account payInfo;
    private EditText smsEditText;
    private Button cancelButton;
    private Button confirmButton;
    private Button getAgainButton;
    private CashierCountdownController smsCountdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agg_activity_sms);
        payInfo = PayPreferences.loadAccount(this);
        showPermissionDeniedDialog();
        setListeners();
    }

    private void showPermissionDeniedDialog() {
        // The layout view must be an InputEditText or this cast fails; the field itself is held as
        // a plain EditText.
        smsEditText = (InputEditText) findViewById(R.id.et_sms);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        getAgainButton = (Button) findViewById(R.id.bt_sms_get_again);
        getAgainButton.setText(R.string.agg_sms_get_again);
        getAgainButton.setTextColor(getResources().getColor(R.color.agg_blue));
        smsCountdown = new CashierCountdownController();
        smsCountdown.setListener(new CashierSmsCountdownListener(this));
        // The controller was constructed just above, so this check always passes here.
        if (smsCountdown != null) {
            smsCountdown.startCountdown();
        }
    }

    private void setListeners() {
        smsEditText.addTextChangedListener(new SmsCodeWatcher(this));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        getAgainButton.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK forwards RESULT_OK to this screen's caller and closes
        // it; any other result keeps the code entry open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.bt_cancel == v.getId()) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (R.id.bt_confirm == v.getId()) {
            onConfirm();
        } else if (R.id.bt_sms_get_again == v.getId()) {
            resendSms();
        }
    }

    private void onConfirm() {
        // A missing "sms_type" yields -1, which matches no case, so confirm does nothing.
        int type = getIntent().getIntExtra("sms_type", -1);
        switch (type) {
            case 1://Account paying
                submitSmsVerify();
                break;

            case 2://Bank card paying
                submitSmsVerifyRetry();
                break;
        }
    }

    /**
     * Builds the account-flow verification request from the stored account, the login and SMS
     * tokens, the order extras and the trimmed code. A JSONException is only printed, so the task
     * still runs with whatever fields were added before it.
     */
    private void submitSmsVerify() {
        JSONObject json = new JSONObject();
        String noOrder = getIntent().getStringExtra("no_order");
        String moneyOrder = getIntent().getStringExtra("money_order");
        try {
            json.put("oid_partner", payInfo.oidPartner);
            json.put("token", PayPreferences.loadLoginToken(this));
            json.put("oid_userno", payInfo.oidUserNo);
            json.put("sms_token", PayPreferences.loadSmsToken(this));
            json.put("no_order", noOrder);
            json.put("money_order", moneyOrder);
            json.put("verify_code", smsEditText.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new SmsSendSuccessTask(this, this, R.string.agg_processing).execute(json);
    }

    /**
     * Uses the same payload as submitSmsVerify; only the task that sends it differs.
     */
    private void submitSmsVerifyRetry() {
        JSONObject json = new JSONObject();
        String noOrder = getIntent().getStringExtra("no_order");
        String moneyOrder = getIntent().getStringExtra("money_order");
        try {
            json.put("oid_partner", payInfo.oidPartner);
            json.put("token", PayPreferences.loadLoginToken(this));
            json.put("oid_userno", payInfo.oidUserNo);
            json.put("sms_token", PayPreferences.loadSmsToken(this));
            json.put("no_order", noOrder);
            json.put("money_order", moneyOrder);
            json.put("verify_code", smsEditText.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new BankcardSmsSendSuccessTask(this, this, R.string.agg_processing).execute(json);
    }

    private void resendSms() {
        int type = getIntent().getIntExtra("sms_type", -1);
        // Re-issues the payment request that triggered the SMS, so the server sends a new code.
        switch (type) {
            case 1://Account paying
                submitPwdPay();
                break;

            case 2://Bank card paying
                submitBankCardPay();
                break;
        }

        // Runs whatever the type, even -1, so the countdown restarts even when no request was
        // sent. A fresh listener is attached before restarting.
        if (smsCountdown != null) {
            smsCountdown.setListener(new CashierSmsCountdownListener(this));
            smsCountdown.startCountdown();
        }
    }

    /**
     * Unlike verification, this carries the "pwd_pay" extra and no SMS token or verify code.
     */
    private void submitPwdPay() {
        JSONObject json = new JSONObject();
        try {
            json.put("oid_partner", payInfo.oidPartner);
            json.put("token", PayPreferences.loadLoginToken(this));
            json.put("oid_userno", payInfo.oidUserNo);
            String noOrder = getIntent().getStringExtra("no_order");
            String moneyOrder = getIntent().getStringExtra("money_order");
            String pwdPay = getIntent().getStringExtra("pwd_pay");
            json.put("pwd_pay", pwdPay);
            json.put("no_order", noOrder);
            json.put("money_order", moneyOrder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new SmsQueryTask(this, this, R.string.agg_processing).execute(json);
    }

    private void submitBankCardPay() {
        JSONObject json = new JSONObject();
        // The "bankcard" extra must be present. A null value fails at bankCard.cardType, which the
        // JSONException catch does not handle.
        BankCard bankCard = getIntent().getParcelableExtra("bankcard");
        try {
            json.put("oid_partner", payInfo.oidPartner);
            json.put("token", PayPreferences.loadLoginToken(this));
            json.put("oid_userno", payInfo.oidUserNo);
            // The pay type is derived from the static Account.payMode combined with the card's
            // type.
            json.put("pay_type", PayTypeUtil.getPayType(Account.payMode, bankCard.cardType));
            String noOrder = getIntent().getStringExtra("no_order");
            String moneyOrder = getIntent().getStringExtra("money_order");
            String pwdPay = getIntent().getStringExtra("pwd_pay");
            json.put("pwd_pay", pwdPay);
            json.put("no_order", noOrder);
            json.put("money_order", moneyOrder);
            json.put("card_no", bankCard.cardNo);
            // The ID type is sent as the fixed value "0".
            json.put("id_type", "0");
            json.put("bank_code", bankCard.bankCode);
            json.put("bind_mob", bankCard.bindMobile);
            json.put("vali_date", bankCard.valiDate);
            json.put("cvv2", bankCard.cvv2);
            json.put("no_agree", bankCard.noAgree);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new BankcardSmsQueryTask(this, this, R.string.agg_processing).execute(json);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown only while it is still running (not ready), so it does not keep
        // going after the screen is destroyed.
        if (smsCountdown != null && !smsCountdown.isReady()) {
            smsCountdown.stopCountdown();
        }
    }

    /**
     * Static accessors expose private fields to outside classes such as the countdown listener and
     * the code watcher.
     */
    public static Button getGetAgainButton(SmsActivity activity) {
        return activity.getAgainButton;
    }

    public static Button getConfirmButton(SmsActivity activity) {
        return activity.confirmButton;
    }

    public static CashierCountdownController getSmsCountdown(SmsActivity activity) {
        return activity.smsCountdown;
    }
}
