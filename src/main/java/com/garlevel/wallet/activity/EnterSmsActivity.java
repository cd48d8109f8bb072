/*
 * Collects the SMS verification code for a payment and sends it to the server. onCreate reads a
 * session config, looks up the views, starts a countdown whose listener holds this activity, then
 * sets up click and text listeners. Confirm builds a JSON request from intent extras and the
 * AppState user and runs ConfirmVerifyTask. Resend submits the order again and restarts the
 * countdown. Network requests happen only when the intent extra "type" is 1, and the static
 * getters give outside code the buttons and the countdown.
 */
package com.garlevel.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garlevel.base.BaseActivity;
import com.garvira.pay.widget.InputEditText;
import com.garlevel.wallet.model.BankCard;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RegistInfo;
import com.qd.kit.R;
import unnamed.AppState;
import unnamed.BankcardSessionHolder;
import unnamed.CountdownController;
import unnamed.ConfirmVerifyTask;
import unnamed.PayFlagUtils;
import unnamed.SmsCountdownListener;
import unnamed.SmsTextWatcher;
import unnamed.SubmitOrderTask;
import unnamed.UserInfo;

public class EnterSmsActivity extends BaseActivity implements View.OnClickListener {
	private EditText smsInput;
	private Button cancelButton;
	private Button confirmButton;
	private Button getAgainButton;
	/**
	 * Session object read once in onCreate; submitOrder uses its stat-user value to choose
	 * type_user.
	 */
	private UserInfo config;
	
	/**
	 * Started in showPermissionDialog and again on each resend, and stopped in onDestroy only
	 * while it is still running.
	 */
	private CountdownController smsCountdown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mana_activity_enter_sms);		
		config = BankcardSessionHolder.getHandler2();
		
		showPermissionDialog();
		bindListeners();
	}
	
	private void showPermissionDialog() {
		// The cast requires et_sms in the layout to be an InputEditText, or a ClassCastException
		// is thrown.
		smsInput = (InputEditText)findViewById(R.id.et_sms);
		cancelButton = (Button)findViewById(R.id.bt_cancel);
		confirmButton = (Button)findViewById(R.id.bt_confirm);
		getAgainButton = (Button)findViewById(R.id.bt_sms_get_again);
		getAgainButton.setText(R.string.mana_get_again);
		getAgainButton.setTextColor(getResources().getColor(R.color.ll_link_color));
		
		// The countdown runs from the moment the screen opens, with a listener that holds this
		// activity.
		smsCountdown = new CountdownController();
		smsCountdown.setListener(new SmsCountdownListener(this));
		if (smsCountdown != null) {
			smsCountdown.start();
		}
		
	}
	
	private void bindListeners() {
		smsInput.addTextChangedListener(new SmsTextWatcher(this));
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		getAgainButton.setOnClickListener(this);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (smsCountdown != null && !smsCountdown.isFinished()) {
			smsCountdown.stop();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 100 returning RESULT_OK passes success back to the caller and closes
		// this screen; any other result leaves it open.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
    public void onClick(View v) {
		if (v.getId() == R.id.bt_cancel) {
			setResult(RESULT_CANCELED);			
			finish();
			
		}
		else if (v.getId() == R.id.bt_confirm) {
			confirmVerifyCode();
		}
		else if (v.getId() == R.id.bt_sms_get_again) {
			resendSms();			
		}
    }
	
	private void confirmVerifyCode() {
		Intent intent = getIntent();
		// A missing "type" extra gives -1, so nothing is sent unless the caller put 1.
		int type = intent.getIntExtra("type", -1);
		String money = intent.getStringExtra("money");
		String token = intent.getStringExtra("token");
		String noOrder = intent.getStringExtra("noOrder");
		
		// Trimming keeps typed leading or trailing spaces out of verify_code.
		String verifyCode = smsInput.getText().toString().trim();
		// type 1: payment verification
		if (type == 1) {
			JSONObject params = new JSONObject();
			try {
				// The cast requires the AppState user to be a RegistInfo; its code becomes
				// oid_partner and its message user_id.
				RegistInfo user = (RegistInfo)AppState.getUser();
				params.put("oid_partner", user.getCode());
				params.put("user_id", user.getMessage());
				params.put("sdk_token", AppState.getChannel());
				params.put("token", token);
				params.put("no_order", noOrder);
				params.put("money_order", money);
				params.put("verify_code", verifyCode);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The task receives this activity in two arguments and a "processing" string resource,
			// then runs with the built params.
			ConfirmVerifyTask cvt = new ConfirmVerifyTask(this, this, R.string.mana_processing);			
			cvt.execute(params);
		}		
	}
	
	private void resendSms() {
		Intent intent = getIntent();
		int type = intent.getIntExtra("type", -1);
		String money = intent.getStringExtra("money");
		String noOrder = intent.getStringExtra("noOrder");
		
		// For type 1 the order is resubmitted with the same noOrder and money; the countdown
		// restarts whatever the type.
		if (type == 1) {
			submitOrder(noOrder, money);
		}
		if (smsCountdown != null) {
			// A new listener is attached before each restart.
			smsCountdown.setListener(new SmsCountdownListener(this));
			smsCountdown.start();
		}
	}
	
	private void submitOrder(String noOrder, String money) {
		Intent intent = getIntent();
		
		String dtOrder = intent.getStringExtra("dtOrder");
		String pwdPay = intent.getStringExtra("payPwd");
		String infoOrder = intent.getStringExtra("infoOrder");
		BankCard card  = intent.getParcelableExtra("bankcard");
		JSONObject jsonOrder = new JSONObject();
		
		try {
			RegistInfo user = (RegistInfo)AppState.getUser();
			
			jsonOrder.put("oid_partner", user.getCode());
			jsonOrder.put("user_id", user.getMessage());
			// A stat user of "0" sends type_user "8"; any other value, null included, sends "0",
			// since "0".equals(null) is false.
			jsonOrder.put("type_user", "0".equals(config.getStatUser()) ? "8" : "0");
			jsonOrder.put("sdk_token", AppState.getChannel());
			jsonOrder.put("busi_partner", "110001");
			jsonOrder.put("api_version", "1.1");
			jsonOrder.put("no_order", noOrder);
			jsonOrder.put("dt_order", dtOrder);
			jsonOrder.put("money_order", money);
			jsonOrder.put("notify_url", user.getRechargeNotifyUrl());
			// pay_type is derived from the card type; no_agree is kept in bankName (UserBankCardTask).
			jsonOrder.put("pay_type", PayFlagUtils.getPayFlag(card.getMobile()));
			jsonOrder.put("no_agree", card.getBankName());
			jsonOrder.put("pwd_pay", pwdPay);
			jsonOrder.put("info_order", infoOrder);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SubmitOrderTask submitTask = new SubmitOrderTask(EnterSmsActivity.this,
							EnterSmsActivity.this, R.string.mana_processing);
		submitTask.execute(jsonOrder);
	}
	
	
	
	
	@Override
	public void onPause() {
		super.onPause();

	}
	
	
	
	
	/**
	 * Static accessors expose private views and the countdown to code given an instance, such as
	 * the listener classes built with this activity.
	 */
	public static Button getGetAgainButton(EnterSmsActivity activity) {
		return activity.getAgainButton;
	}
	
	public static Button getConfirmButton(EnterSmsActivity activity) {
		return activity.confirmButton;
	}

	public static CountdownController getSmsCountdown(EnterSmsActivity activity) {
		return activity.smsCountdown;
	}
}
