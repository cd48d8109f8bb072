/*
 * Wallet management screen that shows the current user's account and balance and links to the
 * wallet's sub-screens. Each time the screen comes to the front, it builds a request from the
 * partner id, the channel token and the user id, and hands it to WalletManagerCallback. The static
 * showAccountInfo and sendResult wrappers let code that holds this activity fill the four text
 * views, or post a JSON result to the AppState handler and close the screen. Tapping a row opens a
 * sub-screen for a result, runs the payment detail query or shows a toast. A result of 10 from the
 * account screen is passed on to this screen's caller.
 */
package com.garlevel.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevel.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RegistInfo;
import com.qd.kit.R;
import unnamed.AppState;
import unnamed.ToastUtil;
import unnamed.UserInfo;
import unnamed.WalletManagerCallback;
import unnamed.WalletManagerPaymentCallback;

/**
 * 
 * 功能描述：钱包管理
 * 
 */
public class WalletManagerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Row views are assigned in initViews, so bindClickListeners must run after it.
	 */
	private View accountInfoLayout;
	private View balanceInfoLayout;
	private View bankcardLayout;
	private View paymentDetailsLayout;
	private View payPwdLayout;
	private View bindMobLayout;

	private TextView accountNameText;
	private TextView accountBindMobText;
	private TextView accountStatusText;
	private TextView balanceText;

	/**
	 * Finishes only on the first ACTION_DOWN of back, ignoring key repeats and key up. The event
	 * still goes to super, so default back handling also runs.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (ev.getRepeatCount() == 0 && ev.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
			}
		}

		return super.dispatchKeyEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 账户页面返回激活结果时关闭钱包管理
		if (requestCode == 5 && resultCode == 10) {
			setResult(10);
			finish();
		}
	}
	
	private void initViews() {
		accountInfoLayout = this.findViewById(R.id.layout_account_info);
		balanceInfoLayout = this.findViewById(R.id.layout_balance_info);
		bankcardLayout = this.findViewById(R.id.layout_bankcard);
		paymentDetailsLayout = this.findViewById(R.id.layout_payment_details);
		payPwdLayout = this.findViewById(R.id.layout_pay_pwd);
		bindMobLayout = this.findViewById(R.id.layout_bind_mob);
		
		accountNameText = (TextView)this.findViewById(R.id.tv_account_name);
		accountBindMobText = (TextView)this.findViewById(R.id.tv_account_bindmob);
		accountStatusText = (TextView)this.findViewById(R.id.tv_account_stat_user);
		balanceText = (TextView)this.findViewById(R.id.tv_balance);
	}

	/**
	 * Requires initViews to have run. For example, a balance of "12.50" shows as "￥12.50", and the
	 * status text gets the "账户状态：" prefix.
	 */
	private void showAccountInfo(UserInfo info) {
		accountNameText.setText(info.getUserName());
		accountBindMobText.setText(info.getMobBind());
		accountStatusText.setText("账户状态："+info.getStatusText());
		balanceText.setText("￥" + info.getBalance());
	}

	/**
	 * Static entry point so that code holding the activity can reach the private overload.
	 */
	public static void showAccountInfo(WalletManagerActivity context, UserInfo info) {
		context.showAccountInfo(info);
	}

	public static void sendResult(WalletManagerActivity context, JSONObject result) {
		context.sendResult(result);
	}
	
	private void sendResult(JSONObject result) {
		// With no handler registered, returns without finishing the screen.
		if (AppState.getHandler() == null) {
			return;
		}

		// Posts what 2 with the JSON result to the shared handler, then closes this screen.
		Message msg = AppState.getHandler().obtainMessage();
		msg.what = 2;
		msg.obj = result;

		AppState.getHandler().sendMessage(msg);
		finish();
	}
	
	/**
	 * Requires AppState.getUser() to be a RegistInfo, or the cast throws. A JSONException is only
	 * logged, so a partly built request is still sent. The flagCheck value is passed on to the
	 * callback along with the processing message.
	 */
	private void requestAccountInfo(boolean flagCheck) {
		JSONObject request = new JSONObject();
		try {  
			RegistInfo user = (RegistInfo) AppState.getUser();
			request.put("oid_partner", user.getOidPartner());
			request.put("sdk_token", AppState.getChannel());
			request.put("user_id", user.getUserId());
			
			// When flagCheck is false, flag_check is left out rather than sent as "0".
			if (flagCheck)
				request.put("flag_check", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new WalletManagerCallback(WalletManagerActivity.this, this, R.string.mana_processing, flagCheck).execute(
				request);
	}

	private void bindClickListeners() {
		accountInfoLayout.setOnClickListener(this);
		balanceInfoLayout.setOnClickListener(this);
		bankcardLayout.setOnClickListener(this);
		paymentDetailsLayout.setOnClickListener(this);
		payPwdLayout.setOnClickListener(this);
		bindMobLayout.setOnClickListener(this);
	}

	/**
	 * Always unchecked; onResume calls it, so the shown info refreshes on every return to this
	 * screen.
	 */
	private void loadAccountInfo() {
		requestAccountInfo(false);
	}

	/**
	 * Asks for the first page, with offset 0 and at most 15 records, ending today. The date is
	 * formatted yyyy-MM-dd in the device's default time zone. All values are sent as strings.
	 */
	private void queryPaymentDetails() {
		JSONObject request = new JSONObject();
		try {
			RegistInfo user = (RegistInfo) AppState.getUser();
			request.put("oid_partner", user.getOidPartner());
			request.put("sdk_token", AppState.getChannel());
			request.put("user_id", user.getUserId());
			request.put("offset", "0");
			request.put("maxrecordes", "15");
			request.put("dt_end", new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new WalletManagerPaymentCallback(WalletManagerActivity.this, this, R.string.mana_loading).execute(request);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 进入指定页面
		Intent intent = new Intent();
		int requestCode;
		// Every branch that reaches startActivityForResult assigns requestCode, and unknown ids
		// return early.
		if (id == R.id.layout_account_info) {
			intent.setClass(WalletManagerActivity.this, AccountActivity.class);
			// 打开账户管理回传值相应请求码
			requestCode = 5;
		} else if (id == R.id.layout_balance_info) {
			intent.setClass(WalletManagerActivity.this, BalanceActivity.class);
			// 打开余额管理回传值相应请求码
			requestCode = 6;
		} else if (id == R.id.layout_bankcard) {
			intent.setClass(WalletManagerActivity.this, BankcardManagerActivity.class);
			// 打开银行卡相应请求码
			requestCode = 1;
		} else if (id == R.id.layout_payment_details) {
			queryPaymentDetails();
			return;
		} else if (id == R.id.layout_pay_pwd) {
			intent.setClass(WalletManagerActivity.this, PayPwdActivity.class);
			// 打开支付密码设置相应请求码
			requestCode = 3;
		} else if (id == R.id.layout_bind_mob) {
			ToastUtil.showToast(WalletManagerActivity.this, "该功能暂未支持，敬请期待", Toast.LENGTH_SHORT);
			return;
		} else {
			return;
		}

		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view must be set before initViews, because findViewById needs it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mana_activity_wallet_manager);
		setTitle(R.string.mana_wallet_manager);

		initViews();
		bindClickListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on the first resume as well, so the initial load happens here and not in onCreate.
		loadAccountInfo();
	}
}
