/*
 * Sets a new payment password that the user types twice. On Next, both entries have their spaces
 * removed and are checked against each other and against length and pattern rules; the first
 * failed rule is shown as a toast. A password that passes is RSA-encrypted and sent through
 * PwdSetResultCallback, together with the partner and user ids and the login and SMS tokens read
 * from PayPreferences. Back presses are handled by PwdSetBackListener.
 */
package com.garvira.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.garvira.pay.widget.PsdEditText;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Account;
import unnamed.CardFormatter;
import unnamed.PayPreferences;
import unnamed.PwdSetResultCallback;
import unnamed.PwdSetBackListener;
import com.qd.kit.R;
import unnamed.RsaUtil;
import unnamed.ToastUtil;

/**
 * 支付密码设置Activity
 */
public class PayPwdSetActivity extends BaseActivity implements
		View.OnClickListener {
	// 密码输入控件
	private PsdEditText pwdEditText;
	// 再次密码输入控件
	private PsdEditText pwdAgainEditText;
	// 下一步按钮
	private Button nextButton;
	// 商家信息
	private Account merchantInfo;

	/**
	 * setContentView has to run before initViews so the view lookups succeed. setListeners then
	 * needs nextButton to already be assigned.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agg_activity_pay_pwd_set);
        setTitle(R.string.agg_pay_pwd_reset);
        // 加载商家信息
        merchantInfo = PayPreferences.loadAccount(this);
        // 初始化界面控件
        initViews();
        // 绑定监听器
        setListeners();
    }

    @Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.bt_next == viewId) { // 下一步
			pwdSet();
		}
	}

	/**
	 * 方法描述：初始化界面控件
	 *
	 * @return void
	 */
	private void initViews() {
		pwdEditText = (PsdEditText) super
				.findViewById(R.id.et_pwd_pay);
		pwdAgainEditText = (PsdEditText) super
				.findViewById(R.id.et_pwd_pay_again);
		nextButton = (Button) super.findViewById(R.id.bt_next);
	}

	/**
	 * 方法描述：绑定监听器
	 *
	 * @return void
	 */
	private void setListeners() {
		// Back handling goes through BaseActivity's setBackClickListener instead of a click on a
		// view in this layout.
		super.setBackClickListener(new PwdSetBackListener(this));
		nextButton.setOnClickListener(this);
	}

	/**
	 * 方法描述：支付密码设置
	 *
	 * @return void
	 */
	private void pwdSet() {
		// 获取密码
		String pwd = pwdEditText.getPassword().replace(" ", "");
		// 获取再次密码
		String pwdAgain = pwdAgainEditText.getPassword().replace(" ", "");
		// 比较
		if (!validatePwd(pwd, pwdAgain))
			return;

		// The request is built only after validatePwd returns true. pwd_pay_new is encrypted again
		// from the field rather than from the local pwd.
		JSONObject json = new JSONObject();
		try {
			json.put("oid_partner", merchantInfo.oidPartner);
			json.put("oid_userno", merchantInfo.oidUserNo);

			json.put("token", PayPreferences.loadLoginToken(this));// Token
			// Both tokens are read from PayPreferences at send time, not cached in fields.
			json.put("sms_token", PayPreferences.loadSmsToken(this));// 短信Token

			json.put("pwd_pay_new", encryptPassword());// 支付密码
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new PwdSetResultCallback(this, this, R.string.agg_processing).execute(json);
	}

	/**
	 * 方法描述： 加密
	 *
	 * @return String
	 */
	private String encryptPassword() {
		// Spaces are removed here in the same way as before validatePwd, so the value sent is the
		// one that was validated. For example, "12 3456" is validated and sent as "123456".
		String pwd = pwdEditText.getPassword().toString().replace(" ", "");
		// If encryption throws, "" is returned and sent as pwd_pay_new.
		String pwdEncrypted = "";
		try {
			pwdEncrypted = RsaUtil.encryptByPublicKey(pwd,
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSS/DiwdCf/aZsxxcacDnooGph3d2JOj5GXWi+q3gznZauZjkNP8SKl3J2liP0O6rU/Y/29+IUe+GTMhMOFJuZm1htAtKiu5ekW0GlBMWxf4FPkYlQkPE0FtaoMP3gYfh+OwI+fIRrpW3ySn3mScnc6Z700nU/VYrRkfcSCbSnRwIDAQAB");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return pwdEncrypted;
	}

	/**
	 * 比较两次密码是否相同，不能是相同的纯数字字符
	 *
	 * @return boolean
	 */
	private boolean validatePwd(String pwd, String pwdAgain) {
		// Checks run in a fixed order and only the first failure is reported. Empty input gives
		// the length message. "123456" against "123457" gives the mismatch message. Matching
		// "12345" entries give the length message.
		String message = "";
		if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) {
			message = "密码长度为6-20位";
		} else {
			if (!pwd.equals(pwdAgain)) {
				message = "两次输入密码不一致";
			} else {
				// Both bounds are inclusive: 6 and 20 characters pass, 5 or 21 fail.
				if (pwd.length() < 6 || pwd.length() > 20) {
					message = "密码长度为6-20位";
				} else if (CardFormatter.isRepeatedChar(pwd)) {
					message = "密码不可以设置成相同的纯数字";
				} else if (CardFormatter.isSequentialDigits(pwd)) {
					message = "密码不可以设置成连续的数字串";
				} else {
					return true;
				}
			}
		}
		ToastUtil.showToast(this, message, 0);
		return false;
	}
}
