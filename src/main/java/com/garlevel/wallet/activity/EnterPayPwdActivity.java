/*
 * Collects the payment password and submits one of three requests chosen by the "type" extra: 2
 * for recharge, 4 for cashout and 6 for card payment. Each submit path encrypts the password with
 * the embedded public key, builds a JSON request from the logged-in RegistInfo and the card extra,
 * and runs a task that receives this activity. The static accessors give those tasks and
 * PayPwdTextWatcher the confirm button, input, amount and order number. The forgot-password link
 * sends a separate request through FindPwdCallback.
 */
package com.garlevel.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garlevel.base.BaseActivity;
import com.garvira.pay.widget.PsdEditText;
import com.garlevel.wallet.model.BankCard;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.BankcardSessionHolder;
import unnamed.CashoutResultCallback;
import unnamed.FindPwdCallback;
import unnamed.RegistInfo;
import unnamed.PayByCardTask;
import unnamed.PayFlagUtils;
import unnamed.PayPwdTextWatcher;
import com.qd.kit.R;
import unnamed.RechargeVerifyCallback;
import unnamed.SdkFacade;
import unnamed.UserInfo;

public class EnterPayPwdActivity extends BaseActivity implements
        View.OnClickListener {

    private final int maxPwdLength = 6;
    /** 密码输入框 */
    private PsdEditText payPwdInput;
    private Button cancelButton, confirmButton;
    private TextView findPwdView;
    /**
     * Set only by submitRecharge and read back through getOrderNo.
     */
    private String orderNo = "";
    /**
     * Its getStatUser() decides type_user: "0" maps to "8", and anything else maps to "0".
     */
    private UserInfo balance;
    /**
     * Amount from the "money" extra, set by the recharge and cashout paths before they build their
     * requests.
     */
    private String amount = "";

    public static Button getConfirmButton(EnterPayPwdActivity host) { return host.confirmButton; }
    public static String getAmount(EnterPayPwdActivity host) { return host.amount; }
    public static String getOrderNo(EnterPayPwdActivity host) { return host.orderNo; }
    public static PsdEditText getPayPwdInput(EnterPayPwdActivity host) { return host.payPwdInput; }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mana_activity_enter_pay_pwd);
		// FLAG_SECURE blocks screenshots and screen recording of this window while the password is
		// on screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		balance = BankcardSessionHolder.getHandler2();
		showPermissionDialog();
        bindListeners();
	}

	/**
	 * Despite its name, this only looks up the views.
	 */
	private void showPermissionDialog() {
		payPwdInput = (PsdEditText)findViewById(R.id.et_pwd_pay);
		cancelButton = (Button)findViewById(R.id.bt_cancel);
		confirmButton = (Button)findViewById(R.id.bt_confirm);
		findPwdView = (TextView)findViewById(R.id.tv_find_pwd);
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		payPwdInput.addTextChangedListener(new PayPwdTextWatcher(this));
		findPwdView.setOnClickListener(this);
	}

    // ================================== Private Methods =======================
    private String maskCardNo(String rawCardNo) {
        // Keeps the last four digits, so "6222020200012345678" gives "5678". Null or empty gives
        // "", and shorter numbers are kept whole.
        if (TextUtils.isEmpty(rawCardNo)) { return ""; }
        return rawCardNo.length() >= 4 ? rawCardNo.substring(rawCardNo.length() - 4) : rawCardNo;
    }

    /**
     * If encryption throws, the error is only logged and "" is returned, and callers still send
     * that as pwd_pay.
     */
    private String encryptPayPwd() {
        String rawPassword = payPwdInput.getPassword();
        String encrypted = "";
        try {
            String pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSS/DiwdCf/aZsxxcacDnooGph3d2JOj5GXWi+q3gznZauZjkNP8SKl3J2liP0O6rU/Y/29+IUe+GTMhMOFJuZm1htAtKiu5ekW0GlBMWxf4FPkYlQkPE0FtaoMP3gYfh+OwI+fIRrpW3ySn3mScnc6Z700nU/VYrRkfcSCbSnRwIDAQAB";
            encrypted = SdkFacade.encryptWithPublicKey(rawPassword, pubKey);
        } catch (Exception e) { e.printStackTrace(); }
        return encrypted;
    }

	private void submitRecharge(Intent launchIntent) {
		// The order id is a random UUID with its dashes removed (32 hex characters) and is stored
		// in the orderNo field.
		final String timestamp = SdkFacade.getTimestamp();
		orderNo = UUID.randomUUID().toString().replace("-", "");
		amount = launchIntent.getStringExtra("money");
		BankCard card = (BankCard) launchIntent.getParcelableExtra("bankcard");
		final String encryptedPwd = encryptPayPwd();

		// Stores the bank code via setOrderNo, the last four digits via setPartnerId and the
		// amount via setAccessToken before the request is built.
		AppState.setOrderNo(card.getBankCode());
		AppState.setPartnerId(maskCardNo(card.getCardNumber()));
		AppState.setAccessToken(this.amount);

		JSONObject payload = new JSONObject();
        String orderInfo = "";
		RegistInfo authUser = (RegistInfo) AppState.getUser();
		try {
            payload.put("oid_partner", authUser.getOidPartner());
			payload.put("user_id", authUser.getUserId());
			payload.put("type_user",
                    "0".equals(balance.getStatUser()) ? "8" : "0");
			payload.put("sdk_token", AppState.getChannel());
            payload.put("busi_partner", "110001");
            payload.put("api_version", "1.1");
            payload.put("no_order", this.orderNo);
            payload.put("dt_order", timestamp);
            payload.put("money_order", this.amount);
            payload.put("notify_url", authUser.getRechargeNotifyUrl());
            // pay_type is derived from the card's getMobile() value by PayFlagUtils; no_agree
            // takes getBankName() and bank_code takes getCardHolder().
            payload.put("pay_type", PayFlagUtils.getPayFlag(card.getMobile()));
            payload.put("no_agree", card.getBankName());
            payload.put("bank_code", card.getCardHolder());
            payload.put("pwd_pay", encryptedPwd);
            // info_order has the form [userId][充值] and is also passed to RechargeVerifyCallback,
            // together with the timestamp, encrypted password and card.
            orderInfo = "[" + authUser.getUserId() + "]" + "[" + "充值" + "]";
			payload.put("info_order", orderInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RechargeVerifyCallback task = new RechargeVerifyCallback(this, this,
                R.string.mana_processing, timestamp, encryptedPwd, card, orderInfo);
		task.execute(payload);
	}

    private void openForgotPwd() {
		JSONObject payload = new JSONObject();
		try {
			RegistInfo authUser = (RegistInfo) AppState.getUser();
			payload.put("oid_partner", authUser.getOidPartner());
			payload.put("user_id", authUser.getUserId());
			payload.put("sdk_token", AppState.getChannel());
			// pay_type "D" is included only when PayFlagUtils.isOnlyDigitalFlag() is true,
			// matching the card-list request.
			if (PayFlagUtils.isOnlyDigitalFlag()) {
				payload.put("pay_type", "D");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		FindPwdCallback task = new FindPwdCallback(this, this,
				R.string.mana_processing);
		task.execute(payload);
	}

	private void submitByType() {
		Intent launchIntent = getIntent();
		// A missing type reads as -1, and -1 or any value other than 2, 4 or 6 makes confirm do
		// nothing.
		int mode = launchIntent.getIntExtra("type", -1);
		switch (mode) {
		case 2: submitRecharge(launchIntent); break;
		case 4: submitCashout(launchIntent); break;
		case 6: submitPayment(launchIntent); break;
		default: break;
		}
	}

	/**
	 * Sends only identity, card agreement, pay_type, encrypted password and type_user; no order
	 * number or amount is included.
	 */
	private void submitPayment(Intent intent) {
        BankCard card = intent.getParcelableExtra("bankcard");
		final String encryptedPwd = encryptPayPwd();
        JSONObject payload = new JSONObject();
		try {
            RegistInfo authUser = (RegistInfo) AppState.getUser();
            payload.put("oid_partner", authUser.getOidPartner());
            payload.put("sdk_token", AppState.getChannel());
            payload.put("user_id", authUser.getUserId());
            payload.put("no_agree", card.getBankName());
            payload.put("pay_type", PayFlagUtils.getPayFlag(card.getMobile()));
            payload.put("pwd_pay", encryptedPwd);
            payload.put("type_user",
                    "0".equals(balance.getStatUser()) ? "8" : "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PayByCardTask task = new PayByCardTask(this, this,
				R.string.mana_processing);
		task.execute(payload);
	}

	private void submitCashout(Intent intent) {
		this.amount = intent.getStringExtra("money");
        final String timestamp = SdkFacade.getTimestamp();
        // This local order id shadows the field, so getOrderNo keeps its previous value on the
        // cashout path.
        final String orderNo = UUID.randomUUID().toString().replace("-", "");
        final String encryptedPwd = encryptPayPwd();
		String cashoutType = intent.getStringExtra("cashouttype");
        // Reads the card from getIntent(), which is the same Intent that submitByType passes in.
        final BankCard card = (BankCard) getIntent().getParcelableExtra("bankcard");

        // Also stores the cashout type through AppState.setMerchantId, then the same bank code,
        // last four digits and amount as submitRecharge.
        AppState.setMerchantId(cashoutType);
		AppState.setOrderNo(card.getBankCode());
		AppState.setPartnerId(maskCardNo(card.getCardNumber()));
		AppState.setAccessToken(this.amount);

        JSONObject payload = new JSONObject();
		try {
			RegistInfo authUser = (RegistInfo) AppState.getUser();
			payload.put("oid_partner", authUser.getOidPartner());
			payload.put("user_id", authUser.getUserId());
            payload.put("sdk_token", AppState.getChannel());
            payload.put("no_order", orderNo);
            payload.put("dt_order", timestamp);
            payload.put("money_order", this.amount);
            payload.put("pwd_pay", encryptedPwd);
            payload.put("no_agree", card.getBankName());
            payload.put("notify_url", authUser.getCashoutNotifyUrl());
            // Cashout uses api_version 1.2 and sends the type chosen in CashoutActivity as
            // paytime_type.
            payload.put("api_version", "1.2");
            payload.put("paytime_type", cashoutType);
            payload.put("info_order", "[" + authUser.getUserId() + "][提现]");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CashoutResultCallback task = new CashoutResultCallback(this, this,
				R.string.mana_processing);
		task.execute(payload);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 2 finish with RESULT_OK, so CashoutActivity's request-code-2
        // branch runs. Request code 3 finishes without setting a result. Everything else,
        // including cancellations, keeps this screen open.
        if ((requestCode == 100) && (resultCode == RESULT_OK)) {
            setResult(RESULT_OK);
        } else if ((requestCode == 2) && (resultCode == RESULT_OK)) {
            setResult(RESULT_OK);
        } else if ((requestCode == 3) && (resultCode == RESULT_OK)) {
        } else {
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Cancel finishes without setResult, so the caller sees RESULT_CANCELED.
        if (v.getId() == R.id.bt_cancel) {
            finish();
        } else if (v.getId() == R.id.bt_confirm) {
            submitByType();
        } else if (v.getId() == R.id.tv_find_pwd) {
            openForgotPwd();
        } else {
            return;
        }
    }

}
