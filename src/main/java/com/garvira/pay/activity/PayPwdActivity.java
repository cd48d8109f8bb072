/*
 * Collects the payment password on a screen that FLAG_SECURE keeps out of screenshots, then pays
 * either from the account balance (payType 1) or with a bound card (payType 2). On confirm it
 * reads the order number, amount and payType from the launching intent and builds a JSON request.
 * The password is RSA-encrypted with a public key, and that one encrypted string goes both into
 * the request and to the task. The forgot-password link does not pay; it sends a bound-card query
 * through PayPwdFindTask. Results from screens started for request codes 1 to 3 come back through
 * onActivityResult, which decides whether to close and what to report to the caller.
 */
package com.garvira.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garvira.pay.model.BankCard;
import com.garvira.pay.widget.PsdEditText;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Account;
import unnamed.PayByBalanceTask;
import unnamed.PayByBankCardTask;
import unnamed.PayPreferences;
import unnamed.PayPwdFindTask;
import unnamed.CashierPayPwdTextWatcher;
import unnamed.PayTypeUtil;
import com.qd.kit.R;
import unnamed.RsaUtil;

/**
 * 支付密码输入Activity
 */
public class PayPwdActivity extends BaseActivity implements
		View.OnClickListener {
	// 支付密码输入控件
	private PsdEditText pwdEditText;
	// 取消按钮
	private Button cancelButton;
	// 确定按钮
	private Button confirmButton;
	// 商家信息
	private Account merchantInfo;
	// 忘记支付密码text
	private TextView findPwdText;
	// 密码长度
	private final int pwdLength = 6;
	// 订单号
	private String orderNo = "";
	// 支付金额
	private String moneyOrder = "";

	/**
	 * The layout must be set before initViews looks up views, and setListeners relies on the
	 * fields initViews assigns, so this order cannot change.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agg_activity_pay_pwd);
        // 隐私保护
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        //加载商家信息
        merchantInfo = PayPreferences.loadAccount(this);
        // 初始化界面控件
        initViews();
        // 绑定监听器
        setListeners();
        // 检查意图是否为空
        checkIntent();

    }

    @Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.tv_find_pwd == viewId) { // 忘记密码
			findPwd();
		} else if (R.id.bt_cancel == viewId) { // 取消
			cancel();
		} else if (R.id.bt_confirm == viewId) { // 确定
			confirm();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 1 and 2 are handled the same way: a successful child result is passed up
		// as RESULT_OK with no data and this screen closes. A cancelled child, or any other
		// result, leaves the screen open.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			// 快捷支付时告知调用方已走找回密码流程
			if (getIntent().getIntExtra("payType", -1) == 2){
				// For a balance payment a code 3 result keeps the screen open. For a card payment
				// the "findPwd" type is returned, and PaySelectActivity reads it to set its pwdSet
				// flag.
				Intent intent = new Intent();
				intent.putExtra("type", "findPwd");
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * 方法描述：跳转忘记密码
	 *
	 * @return void
	 */
	private void findPwd() {
		// The forgot-password path only starts a bound-card query. What the user sees next is
		// decided by PayPwdFindTask.
		queryBankCards();
	}

	/**
	 * 方法描述：跳转取消或者返回操作
	 *
	 * @return void
	 */
	private void cancel() {
		finish();
	}

	/**
	 * 方法描述：跳转确定操作
	 *
	 * @return void
	 */
	private void confirm() {
		dispatchPay();
	}

	/**
	 * 方法描述：初始化界面控件
	 *
	 * @return void
	 */
	private void initViews() {
		pwdEditText = (PsdEditText) super
				.findViewById(R.id.et_pwd_pay);
		cancelButton = (Button) super.findViewById(R.id.bt_cancel);
		confirmButton = (Button) super.findViewById(R.id.bt_confirm);
		findPwdText = (TextView) super.findViewById(R.id.tv_find_pwd);
	}

	/**
	 * 方法描述：绑定监听器
	 *
	 * @return void
	 */
	private void setListeners() {
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// The watcher is built with this activity, whose public getters expose the confirm button
		// and the password field.
		pwdEditText.addTextChangedListener(new CashierPayPwdTextWatcher(this));
		findPwdText.setOnClickListener(this);
	}

	/**
	 * 方法描述：检查意图是否为空
	 *
	 * @return void
	 */
	private void checkIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
	}

	/**
	 * 方法描述：查询用户绑定的银行卡
	 *
	 * @return void
	 */
	private void queryBankCards() {
		// The account is reloaded from preferences here instead of using merchantInfo. The request
		// asks for the first page (offset 0) of at most 100 records.
		Account account = PayPreferences.loadAccount(this);

		JSONObject json = new JSONObject();
		try {
			json.put("oid_partner", account.oidPartner);
			json.put("token", PayPreferences.loadLoginToken(this));
			json.put("oid_userno", account.oidUserNo);
			json.put("pay_type", PayTypeUtil.getPayType(Account.payMode));
			json.put("offset", "0");
			json.put("maxrecordes", "100");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new PayPwdFindTask(this, this, R.string.agg_processing).execute(json);
	}

	/**
	 * 方法描述：分发支付
	 *
	 * @return void
	 */
	private void dispatchPay() {
		// The order extras are copied into fields on every confirm, so getOrderNo and
		// getMoneyOrder reflect the latest attempt. A missing payType extra gives -1, which falls
		// to default, and nothing is sent.
		Intent intent = getIntent();

		orderNo = intent.getStringExtra("no_order");
		moneyOrder = intent.getStringExtra("money_order");

		switch (intent.getIntExtra("payType", -1)) { // 支付类型
			case 1 : // 余额支付
				payByBalance();
				break;
			case 2 : // 快捷支付
				payByBankCard();
				break;
			default :
				break;
		}
	}

	/**
	 * 方法描述：快捷支付
	 *
	 * @return void
	 */
	private void payByBankCard() {
		JSONObject json = new JSONObject();
		// PaySelectActivity adds the "bankcard" extra only when it starts this screen with payType
		// 2.
		BankCard card = getIntent().getParcelableExtra("bankcard");
		//密码加密
		final String pwd = encryptPassword();

		try {
			json.put("oid_partner", merchantInfo.oidPartner);
			json.put("token", PayPreferences.loadLoginToken(this));
			json.put("oid_userno", merchantInfo.oidUserNo);
			// The pay type is worked out from the static Account.payMode together with the card's
			// own cardType.
			json.put("pay_type", PayTypeUtil.getCardPayType(Account.payMode, card.cardType));// 绑卡支付

			json.put("pwd_pay", pwd);// 支付密码
			json.put("no_order", orderNo);// 商户订单号
			json.put("money_order", moneyOrder);// 支付金额
			json.put("card_no", card.cardNo);// 支付卡号
			json.put("id_type", "0");// 持卡人身份类型
			json.put("bank_code", card.bankCode);// 银行代码
			json.put("bind_mob", card.bindMobile);// 银行预留手机号
			json.put("vali_date", card.valiDate);// 卡有效期
			json.put("cvv2", card.cvv2);// CVV2
			json.put("no_agree", card.noAgree);// 快捷支付签约协议号
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 快捷支付
		new PayByBankCardTask(this, this, R.string.agg_processing, card, pwd).execute(json);

	}

	/**
	 * 方法描述：余额支付
	 *
	 * @return void
	 */
	private void payByBalance() {
		// A balance payment sends only ids, token, password, order number and amount: no pay_type
		// and no card fields.
		JSONObject json = new JSONObject();
		final String pwd = encryptPassword();
		try {
			json.put("oid_partner", merchantInfo.oidPartner);
			json.put("token", PayPreferences.loadLoginToken(this));
			json.put("oid_userno", merchantInfo.oidUserNo);
			json.put("pwd_pay", pwd);
			json.put("no_order", orderNo);
			json.put("money_order", moneyOrder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 余额支付
		new PayByBalanceTask(this, this, R.string.agg_processing, pwd).execute(json);
	}

	/**
	 * 方法描述：加密密码
	 *
	 * @return String
	 */
	private String encryptPassword() {
	    // The raw field value is encrypted as typed, without removing spaces. If encryption
	    // throws, the exception is only printed and "" is returned, so "" is what goes into
	    // pwd_pay.
	    String pwd = pwdEditText.getPassword();
        String pwdEncrypted = "";
	    try {
            //公钥加密密码
            pwdEncrypted = RsaUtil.encryptByPublicKey(pwd,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSS/DiwdCf/aZsxxcacDnooGph3d2JOj5GXWi+q3gznZauZjkNP8SKl3J2liP0O6rU/Y/29+IUe+GTMhMOFJuZm1htAtKiu5ekW0GlBMWxf4FPkYlQkPE0FtaoMP3gYfh+OwI+fIRrpW3ySn3mScnc6Z700nU/VYrRkfcSCbSnRwIDAQAB");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return pwdEncrypted;
    }

	/**
	 * 方法描述：Getter
	 * @return Button confirmButton
	 */
	public Button getConfirmButton() {
		return confirmButton;
	}

	/**
	 * 方法描述：Getter
	 * @return PsdEditText pwdEditText
	 */
	public PsdEditText getPwdEditText() {
		return pwdEditText;
	}

	/**
	 * 方法描述：Getter
	 * @return String orderNo
	 */
	public String getOrderNo() {
		// Both order fields start as "" and are assigned only in dispatchPay. After that they hold
		// null if the intent lacked the extra.
		return orderNo;
	}

	/**
	 * 方法描述：Getter
	 * @return String moneyOrder
	 */
	public String getMoneyOrder() {
		return moneyOrder;
	}
}
