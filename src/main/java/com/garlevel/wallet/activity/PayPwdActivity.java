/*
 * Screen offering two pay-password options. The find option sends the user's partner code, user ID
 * and SDK token to a PayPwdFindCallback task; the alter option only shows a not-yet-supported
 * toast. Views are looked up before their click listeners are attached.
 */
package com.garlevel.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlevel.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.qd.kit.R;
import unnamed.AppState;
import unnamed.RegistInfo;
import unnamed.PayFlagUtils;
import unnamed.PayPwdBackListener;
import unnamed.PayPwdFindCallback;
import unnamed.ToastUtil;

public class PayPwdActivity extends BaseActivity implements View.OnClickListener {

	private View findPwdLayout;
	private View alterPwdLayout;
	
	private void showPermissionDialog() {
		findPwdLayout = findViewById(R.id.layout_find_pay_pwd);
		alterPwdLayout = findViewById(R.id.layout_alter_pay_pwd);
	}

	private void bindListeners() {
		setBackListener(new PayPwdBackListener(this));
		findPwdLayout.setOnClickListener(this);
		alterPwdLayout.setOnClickListener(this);
	}

	/**
	 * Adds pay_type D only when PayFlagUtils.isOnlyDigitalFlag is true. A JSONException skips the
	 * remaining parameters, but the task still runs.
	 */
	private void requestPayPwdStatus() {
		JSONObject params = new JSONObject();
		try {
			RegistInfo user = (RegistInfo) AppState.getUser();
			params.put("oid_partner", user.getCode());
			params.put("user_id", user.getMessage());
			params.put("sdk_token", AppState.getChannel());
			if (PayFlagUtils.isOnlyDigitalFlag()) {
				params.put("pay_type", "D");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} 
		PayPwdFindCallback task = new PayPwdFindCallback(this , this, R.string.mana_processing) ;		
		task.execute(params);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_find_pay_pwd) {
			requestPayPwdStatus();
		} else if (v.getId() == R.id.layout_alter_pay_pwd) {		
			ToastUtil.showToast(this, "该功能暂未支持，敬请期待", 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.mana_activity_pay_pwd) ;		
		setTitle(R.string.mana_pwd_pay_hint) ;
		
		// Order matters: bindListeners uses the views that showPermissionDialog looks up.
		showPermissionDialog() ;
		bindListeners() ;
	}
}
