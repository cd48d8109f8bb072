/*
 * Runs a card-binding payment form. The user enters a card number, the screen works out the bank
 * and card type, shows only the inputs that bank needs, requests an SMS code and then submits the
 * payment. Card-number input reaches onCardNoInput through a text watcher, editor-action and focus
 * listeners, and a layout listener that fires when the keyboard closes. onCardNoInput either
 * matches the number against a loaded bank list or starts a card query through checkAndQueryCard.
 * Query results land in showBankInfo or onBankListResult. These set selectedBank and an
 * eight-character fieldFlags string, which showFieldsForBank and validateInputs read by position.
 * submitPayment refuses to run until smsSent is true, and only the static setSmsSent can set it.
 * The static accessors at the end let the separate listener and task classes read and write this
 * activity's private state.
 */
package com.garvira.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLayoutChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvira.pay.model.BankItem;
import com.garvira.pay.widget.InputEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qd.kit.R;
import unnamed.PaySignCancelClickListener;
import unnamed.PaySignEditorActionListener;
import unnamed.PaySignFocusChangeListener;
import unnamed.PaySignInputWatcher;
import unnamed.PaySignQueryTask;
import unnamed.SmsCodeTask;
import unnamed.PaySignResultCallback;
import unnamed.PaySignNoOpClickListener;
import unnamed.ExpiryDatePickerListener;
import unnamed.PaySignCountdownListener;
import unnamed.PayConfig;
import unnamed.CashierCardNoCheckTask;
import unnamed.PayPreferences;
import unnamed.CardFormatter;
import unnamed.PayUtils;
import unnamed.IdCardValidator;
import unnamed.CashierCountdownController;
import unnamed.AgreementRequest;
import unnamed.ToastUtil;
import unnamed.PayTypeUtil;
import unnamed.StringParamValidator;
import unnamed.Account;
import unnamed.DateSelectDialog;
import unnamed.CommonDialogHelper;

/**
 * [签约支付]绑定快捷业务
 */
public class PaySignActivity extends BaseActivity implements OnClickListener, OnLayoutChangeListener {
	/**
	 * Container views that showFieldsForBank and resetForm show or hide, so that only the inputs
	 * required for the chosen bank appear.
	 */
	private View layoutBankSelect, layoutBankBelong, layoutUsername, layoutIdcard, layoutPhone, layoutCardValidity;
	private View layoutCvv2, layoutVerifyCode, layoutServiceProtocol;
	private View rootLayout;

	// 输入卡号下一个输入框监听器
	TextView.OnEditorActionListener editorActionListener = new PaySignEditorActionListener(this);

	// 输入框焦点监听器
	OnFocusChangeListener focusListener = new PaySignFocusChangeListener(this);

	// 键盘收起时是否处理卡号输入
	private boolean listeningLayout = false;

	// 银行名称文本框
	private TextView tvBankNameSelected;

	private TextView tvNameGoods, tvMoney;
	private EditText etCardNo, etUsername, etIdCard, etPhone, etVerifyCode, etCvv2;
	private ImageView ivBankInfo, ivUsernameInfo, ivIdcardInfo, ivValidityInfo, ivCvv2Info;
	private Button btNext, btObtainSms;
	private TextView tvServiceProtocol;

	/**
	 * Set either by picking a bankList entry by card length or by building a new item in
	 * showBankInfo. Its bankCode holds the card type ("0" debit, "1" credit), and its bankLogo
	 * holds the server's bank_code, which later requests send as bank_code.
	 */
	private BankItem selectedBank; // 绑定的银行信息信息
	/**
	 * Filled by onBankListResult or setBankList. When it is non-empty, onCardNoInput picks the
	 * first entry whose type equals the card number's length.
	 */
	private List<BankItem> bankList; // 输入卡号自动选择银行名称集合

	/**
	 * Loaded once in onCreate. Its accountType and hasCustomFlags choose the default field flags
	 * and decide whether name and ID are prefilled, editable or locked.
	 */
	private Account signInfo; // 签约用户信息

	private CashierCardNoCheckTask queryTask; // 查卡异步任务

	/**
	 * Started in requestSmsCode. It is stopped whenever the card number changes, the form is reset
	 * or the activity is destroyed.
	 */
	private CashierCountdownController countdown;// 获取验证码后的计时器
	/**
	 * Cleared on every card number change, because an SMS code belongs to the card it was
	 * requested for. validateSmsCode blocks payment while this is false.
	 */
	private boolean smsSent = false; // 判断是否获取过短信验证码

	private TextView tvValidity;
	/**
	 * Stays true until the first showFieldsForBank run, so the name and ID boxes are blanked only
	 * once and later reruns keep what the user typed.
	 */
	private boolean firstFill = true;

	/**
	 * Holds the card number with spaces removed. onCardNoInput compares against it to ignore
	 * repeated events for an unchanged number.
	 */
	private String lastCardNo = ""; // 绑定的银行卡号
	/**
	 * Holds the real, unmasked name sent in requests, while etUsername may show a masked form
	 * containing '*'.
	 */
	private String holderName = ""; // 持卡人姓名
	/**
	 * Holds the real, unmasked ID number sent in requests, while etIdCard may show a masked form.
	 */
	private String idNumber = ""; // 证件号码
	/**
	 * Read by position: index 1 name, 3 ID, 4 phone, 5 CVV2, 6 expiry. If it is empty or not 8
	 * characters long, showFieldsForBank rebuilds a default.
	 */
	private String fieldFlags; // 需要输入页面元素标志，8位，1可显示，0不显示
	private int expiryYear, expiryMonth;// 有效截至年、月

	// 输入卡号键盘弹出与收起
	private int screenHeight = 0;
	/**
	 * A third of the display height. When the root layout's bottom moves by more than this, the
	 * move counts as the keyboard opening or closing.
	 */
	private int keyboardThreshold = 0;

	/**
	 * Last number queried in single-bank mode, set through setLastQueryCardNo. resetForm clears it
	 * so the same number can be queried again.
	 */
	private String lastQueryCardNo = ""; // 查卡卡号
	/**
	 * Same as lastQueryCardNo but for queryAll requests. Keeping the two apart lets one number be
	 * queried once in each mode.
	 */
	private String lastQueryCardNoFlag = ""; // 查询全部银行时的查卡卡号

	private boolean formReady = false; // 输入项是否已显示

	/**
	 * Passed as the button listener of the explanation dialogs.
	 */
	private OnClickListener dialogListener = new PaySignNoOpClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agg_activity_sign);
		setTitle(R.string.agg_title);
		// Loaded before any listener is attached, because the input handlers and request builders
		// read signInfo fields.
		signInfo = PayPreferences.loadAccount(this);
		// This call looks up every view, so it must run before bindListeners, which attaches
		// listeners to those views.
		showPermissionDeniedDialog();
		bindListeners();
		initScreenSize();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopCountdown();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Watches the root layout's size changes so that a keyboard close can be treated as the
		// end of card entry.
		rootLayout.addOnLayoutChangeListener(this);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Example: a display height of 1920 gives a threshold of 640. A bottom shrinking from 1800
		// to 1000 (800 px) means the keyboard opened, and growing back means it closed. Zero
		// bottoms, as in a first layout pass, are ignored.
		if (oldBottom != 0 && bottom != 0 && ((oldBottom - bottom) > keyboardThreshold)) {
			// 键盘弹出
		} else if (oldBottom != 0 && bottom != 0 && ((bottom - oldBottom) > keyboardThreshold)) {
			// 键盘收起
			if (listeningLayout) {
				// Only acts while listeningLayout is set; the text is then handled as a finished
				// card number.
				onCardNoInput(etCardNo.getText().toString());
			}
		}
	}

	private void initScreenSize() {
		// 设备高度
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		// Integer division; for example, 1280 gives 426.
		keyboardThreshold = screenHeight / 3;
	}

	// 初始化界面控件
	private void showPermissionDeniedDialog() {
		// Looks up all views and fills the goods name and the amount with a ¥ prefix. It sets the
		// expiry display to the current month and year and creates the countdown controller with
		// its listener.
		tvNameGoods = ((TextView) findViewById(R.id.tv_name_goods));
		tvNameGoods.setText(PayConfig.payHelper.getGoodsName());
		tvMoney = ((TextView) findViewById(R.id.tv_money));
		tvMoney.setText("￥" + PayConfig.payHelper.getMoney());
		etCardNo = (InputEditText) findViewById(R.id.et_cardno);
		layoutBankBelong = findViewById(R.id.layout_bank_belong);
		layoutBankSelect = findViewById(R.id.layout_bank_select);
		layoutUsername = findViewById(R.id.layout_username);
		layoutIdcard = findViewById(R.id.layout_idcard);
		layoutCardValidity = findViewById(R.id.layout_card_validity);
		layoutCvv2 = findViewById(R.id.layout_CVV2);
		layoutPhone = findViewById(R.id.layout_phone);
		layoutVerifyCode = findViewById(R.id.layout_verify_code);
		layoutServiceProtocol = findViewById(R.id.layout_service_protocol);
		tvBankNameSelected = (TextView) findViewById(R.id.tv_bank_name_selected);
		ivUsernameInfo = (ImageView) findViewById(R.id.iv_username_info);
		ivIdcardInfo = (ImageView) findViewById(R.id.iv_idcard_info);
		ivValidityInfo = (ImageView) findViewById(R.id.iv_validity_info);
		ivCvv2Info = (ImageView) findViewById(R.id.iv_cvv2_info);
		tvValidity = (TextView) findViewById(R.id.tv_validity);
		expiryYear = PayUtils.currentYear();
		expiryMonth = PayUtils.currentMonth();
		// Displayed as month月/year年 and updated by the date picker through the static setters.
		tvValidity.setText(expiryMonth + "月/" + expiryYear + "年");
		ivBankInfo = (ImageView) findViewById(R.id.iv_bank_info);
		btNext = (Button) findViewById(R.id.bt_next);
		etUsername = (InputEditText) findViewById(R.id.et_username);
		etIdCard = (InputEditText) findViewById(R.id.et_idcard);
		etCvv2 = (InputEditText) findViewById(R.id.et_cvv2);
		etPhone = (InputEditText) findViewById(R.id.et_phone);
		etVerifyCode = (InputEditText) findViewById(R.id.et_verify_code);
		btObtainSms = (Button) findViewById(R.id.bt_obtain_sms);
		countdown = new CashierCountdownController();
		countdown.setListener(new PaySignCountdownListener(this));
		tvServiceProtocol = (TextView) findViewById(R.id.tv_service_protocol);
		rootLayout = findViewById(R.id.sign_root_layout);
	}

	private void bindListeners() {
		setBackClickListener(new PaySignCancelClickListener(this));
		// cardNoWatcher is declared further down, but field initializers run before onCreate, so
		// it is already set here.
		etCardNo.addTextChangedListener(cardNoWatcher);
		etCardNo.setOnEditorActionListener(editorActionListener);

		etCardNo.setOnFocusChangeListener(focusListener);
		etUsername.setOnFocusChangeListener(focusListener);
		etIdCard.setOnFocusChangeListener(focusListener);

		ivUsernameInfo.setOnClickListener(this);
		ivIdcardInfo.setOnClickListener(this);
		ivValidityInfo.setOnClickListener(this);
		ivCvv2Info.setOnClickListener(this);

		tvValidity.setOnClickListener(this);
		ivBankInfo.setOnClickListener(this);
		btNext.setOnClickListener(this);
		btObtainSms.setOnClickListener(this);
		tvServiceProtocol.setOnClickListener(this);
	}

	private void onBankIconClick() {
	}

	// 绑定的银行卡号输入处理
	private void onCardNoInput(String cardNo) {
		// The box may contain grouping spaces; for example, "6222 0212 3456 7890" becomes 16
		// digits.
		String realCardNo = cardNo.replace(" ", ""); // 存储真正实卡号
		if (lastCardNo.equals(realCardNo)) {
			return;
		}
		lastCardNo = realCardNo;
		smsSent = false;
		// The phone and code typed for the previous card are cleared and any running countdown is
		// stopped.
		etPhone.setText("");
		etVerifyCode.setText("");
		stopCountdown();

		if (bankList != null && bankList.size() > 0) {
			// 按卡号长度从已知银行列表中匹配银行
			selectedBank = null;
			for (int i = 0; i < bankList.size(); i++) {
				BankItem item = bankList.get(i);
				if (realCardNo.length() == item.getType()) {
					selectedBank = item;
					break;
				}
			}
			if (selectedBank == null) {
				// 未匹配到银行
				ToastUtil.showToast(PaySignActivity.this,
						"请输入有效的银行卡号", Toast.LENGTH_SHORT);
				return;
			}
			// A matched number still goes to a full query (queryAll true) instead of showing
			// fields directly.
			checkAndQueryCard(realCardNo, true);
		} else {
			// 没有银行列表时，按已选银行的卡号长度判断
			if (selectedBank == null) {
				return;
			}
			if (realCardNo.length() == selectedBank.getType()) {
				showFieldsForBank();
			} else {
				ToastUtil.showToast(PaySignActivity.this,
						"请输入有效的银行卡号", Toast.LENGTH_SHORT);
			}
		}
	}

	// 查询卡号所属银行信息
	private void queryCardInfo(String cardNo, boolean queryAll) {
		final JSONObject params = new JSONObject();
		try {
			params.put("card_no", cardNo);
			params.put("oid_userno", signInfo.userNo);
			params.put("oid_partner", signInfo.partner);
			params.put("token", PayPreferences.loadLoginToken(this));
			// flag_query is "0" for a query over all banks and "1" for a single-bank query.
			params.put("flag_query", !queryAll ? "1" : "0");
			params.put("pay_type",
					PayTypeUtil.getPayTypeCode(Account.payType));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Kept in queryTask so checkAndQueryCard can see an in-flight query for the same number
		// through its cardNo.
		queryTask = new PaySignQueryTask(this, this, queryAll, cardNo);
		queryTask.execute(params);
	}

	public void checkAndQueryCard(String cardNo, boolean queryAll) {
		// A query already running for this exact number is not started twice.
		if (queryTask != null && queryTask.cardNo.equals(cardNo)) { // 查卡正在执行
			return;
		}

		if (!queryAll) {
			if (lastQueryCardNo != null && lastQueryCardNo.equals(cardNo)) {
				return; // 上次查卡已执行
			}
		}

		if (queryAll) {
			if (lastQueryCardNoFlag != null
					&& lastQueryCardNoFlag.equals(cardNo)) {
				return;// 查询全部银行的查卡已执行
			}
		}

		// The number differs from the in-flight query, so that task is cancelled before the new
		// one starts.
		if (queryTask != null) { // cardNo改变
			queryTask.cancel(true);
			queryTask = null;
		}
		queryCardInfo(cardNo, queryAll);
	}

	public void showBankInfo(JSONObject data, boolean auto) {
		layoutBankSelect.setVisibility(View.GONE);
		layoutBankBelong.setVisibility(View.VISIBLE);
		// Always replaces selectedBank with a new item, even one picked from bankList, so only
		// server values are used from here on.
		selectedBank = new BankItem();
		TextView tvBankName = ((TextView) findViewById(R.id.tv_bank_name));
		TextView tvCardType = ((TextView) findViewById(R.id.tv_card_type));
		tvBankName.setText(data.optString("bank_name"));
		selectedBank.setBankName(data.optString("bank_name"));

		String cardType = data.optString("card_type");
		// An unknown card_type stops here with a toast, after the bank name has already been
		// displayed and before fieldFlags is touched.
		if ("0".equals(cardType)) {
			selectedBank.setBankCode("0"); // 卡类型
			tvCardType.setText(R.string.agg_debit);
		} else if ("1".equals(cardType)) {
			selectedBank.setBankCode("1"); // 卡类型
			tvCardType.setText(R.string.agg_credit);
		} else {
			ToastUtil.showToast(PaySignActivity.this, "系统繁忙，请稍候重试",
					Toast.LENGTH_SHORT);
			return;
		}

		// Pay types limited to debit cards reject a credit card before fieldFlags is set, so no
		// input fields appear.
		if (PayTypeUtil
				.isDebitOnly(Account.payType)
				&& "1".equals(cardType)) {
			// 仅支持借记卡
			ToastUtil
					.showToast(PaySignActivity.this, "不支持信用卡，请使用借记卡",
							Toast.LENGTH_SHORT);
			return;
		}

		ImageView ivBankLogo = (ImageView) findViewById(R.id.iv_bank_info);
		ivBankLogo.setOnClickListener(this);

		// A non-empty bank_para from the server is used as is. Otherwise, restricted accounts
		// (hasCustomFlags or type "1"/"2") get "10001001" (phone only) for debit or "10001111"
		// (phone, CVV2, expiry) for credit. Other accounts also get name and ID: "11011001" or
		// "11011111".
		fieldFlags = data.optString("bank_para");
		if (TextUtils.isEmpty(fieldFlags)) {
			// 银行参数为空，商户没有对该行设置
			if (signInfo.hasCustomFlags || "1".equals(signInfo.accountType) || "2".equals(signInfo.accountType)) {
				fieldFlags = "0".equals(cardType) ? "10001001" : "10001111";
			} else {
				// 其他为完全自定义展示项
				fieldFlags = "0".equals(cardType) ? "11011001" : "11011111";
			}
		}

		selectedBank.setBankLogo(data.optString("bank_code"));
		String cardLen = data.optString("card_length"); // 卡长数字
		// card_length is applied only when it is all digits; otherwise the item's type keeps its
		// default.
		if (!TextUtils.isEmpty(cardLen) && StringParamValidator.isDigits(cardLen)) {
			selectedBank.setType(Integer.valueOf(cardLen));
		}

		// With auto false, the bank is stored and shown but the inputs stay hidden.
		if (auto) {
			showFieldsForBank();
		}
	}

	// 解析银行列表
	private void onBankListResult(JSONObject json, boolean auto) {
		// Only non-auto results are parsed. An auto result, a missing or empty bank_list, or an
		// unparsable array all reach the busy toast at the end.
		if (!auto) {
			layoutBankSelect.setVisibility(View.GONE);
			layoutBankBelong.setVisibility(View.GONE);

			// Clearing fieldFlags makes the next showFieldsForBank rebuild the defaults from the
			// chosen card type.
			fieldFlags = ""; // 刷新输入框标志
			bankList = new ArrayList<BankItem>();
			JSONArray banks = null;
			try {
				banks = new JSONArray(json.optString("bank_list"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (banks != null && banks.length() > 0) {
				try {
					for (int i = 0; i < banks.length(); i++) {
						JSONObject obj = banks.getJSONObject(i);
						BankItem item = new BankItem();
						item.setBankLogo(obj.optString("bank_code"));
						item.setBankName(obj.optString("bank_name"));
						item.setBankCode(obj.optString("card_type"));
						String cardLen = obj.optString("card_length");
						// One bad card_length shows a toast and stops, leaving bankList with the
						// entries parsed so far.
						if (TextUtils.isEmpty(cardLen)
								|| !StringParamValidator.isDigits(cardLen)) {
							ToastUtil.showToast(PaySignActivity.this,
									"系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
							return;
						}
						item.setType(Integer.valueOf(cardLen));

						bankList.add(item);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			}
		}
		ToastUtil.showToast(PaySignActivity.this, "系统繁忙，请稍候重试",
				Toast.LENGTH_SHORT);
	}

	private void showFieldsForBank() {
		// Same defaults as showBankInfo, but keyed on selectedBank's card type. For example, a
		// debit card for an unrestricted account gives "11011001".
		if (TextUtils.isEmpty(fieldFlags) || fieldFlags.length() != 8) {
			if (selectedBank == null) {
				return;
			}
			// fieldFlags 控制需要输入的字段，长度8位。0：不需要输入；1：需要输入
			if (!signInfo.hasCustomFlags && !"1".equals(signInfo.accountType) && !"2".equals(signInfo.accountType)) {
				fieldFlags = "0".equals(selectedBank.getBankCode()) ? "11011001" : "11011111";	
			} else {
				fieldFlags = "0".equals(selectedBank.getBankCode()) ? "10001001" : "10001111";
			}
		}

		// 手机号码
		if ('1' == fieldFlags.charAt(4)) {
			layoutPhone.setVisibility(View.VISIBLE);
			etPhone.setText("");
		} else {
			layoutPhone.setVisibility(View.GONE);
		}
		// CVV2
		if ('1' == fieldFlags.charAt(5)) {
			layoutCvv2.setVisibility(View.VISIBLE);
			etCvv2.setText("");
		} else {
			layoutCvv2.setVisibility(View.GONE);
		}
		// 有效截至
		if ('1' == fieldFlags.charAt(6)) {
			layoutCardValidity.setVisibility(View.VISIBLE);
			// Each rerun resets the expiry to the current month and year, discarding an earlier
			// pick.
			expiryYear = PayUtils.currentYear();
			expiryMonth = PayUtils.currentMonth();
			tvValidity.setText(expiryMonth + "月/" + expiryYear + "年");
		} else {
			layoutCardValidity.setVisibility(View.GONE);
		}

		// 动态码和协议
		layoutVerifyCode.setVisibility(View.VISIBLE);
		etVerifyCode.setText("");
		layoutServiceProtocol.setVisibility(View.VISIBLE);
		btNext.setVisibility(View.VISIBLE);

		// 持卡人姓名、证件号码
		layoutUsername.setVisibility('1' == fieldFlags.charAt(1) ? View.VISIBLE : View.GONE);
		layoutIdcard.setVisibility('1' == fieldFlags.charAt(3) ? View.VISIBLE : View.GONE);
		if(firstFill) {
			etUsername.setText("");
			etIdCard.setText("");
		}
		// True when the pay type code is "D" or "M".
		boolean isDebit = PayTypeUtil.getPayTypeCode(Account.payType).equals("D") || 
				PayTypeUtil.getPayTypeCode(Account.payType).equals("M") ? true : false;
		// Account types "1" and "2" show the fixed name and ID unmasked and lock both boxes.
		if ("1".equals(signInfo.accountType) || "2".equals(signInfo.accountType)) {
			etUsername.setText(signInfo.fixedName);
			etUsername.setEnabled(false);
			etIdCard.setText(signInfo.fixedIdNumber);
			etIdCard.setEnabled(false);
		} else if(!isDebit || !"0".equals(signInfo.accountType)){
			if (!TextUtils.isEmpty(signInfo.accountName)) {
				String name = PayUtils.maskLeadingChar(signInfo.accountName);
				etUsername.setText(name);
				holderName = signInfo.accountName;
			}
			if (!TextUtils.isEmpty(signInfo.idNumber)) {
				String idNoMask = PayUtils.maskName(signInfo.idNumber);
				etIdCard.setText(idNoMask);
				idNumber = signInfo.idNumber;
			}
		} else {
			// Debit pay type with accountType "0": same masked prefill, but the boxes are locked
			// so the stored identity is always sent.
			if (!TextUtils.isEmpty(signInfo.accountName)) {
				String name = PayUtils.maskLeadingChar(signInfo.accountName);
				etUsername.setText(name);
				etUsername.setEnabled(false);
				// 请求参数取真实值
				holderName = signInfo.accountName;
			}
			if (!TextUtils.isEmpty(signInfo.idNumber)) {
				String idNoMask = PayUtils.maskName(signInfo.idNumber);
				etIdCard.setText(idNoMask);
				etIdCard.setEnabled(false);
				// 请求参数取真实值
				idNumber = signInfo.idNumber;
			}
		}
		firstFill = false;
		formReady = true;
	}

	// 获取短信验证码
	private void requestSmsCode() {
		// validateInputs also copies any unmasked name or ID the user typed into holderName and
		// idNumber, which are used below.
		if (!validateInputs()) {
			return;
		}

		final JSONObject json = new JSONObject();
		try {
			json.put("oid_partner", signInfo.partner);
			json.put("token", PayPreferences.loadLoginToken(this));
			json.put("oid_userno", signInfo.userNo);

			// Checked inside the try after the first puts; a missing bank stops the request with a
			// toast.
			if (selectedBank == null) {
				ToastUtil.showToast(PaySignActivity.this,
						"系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
				return;
			}
			// The pay type code is derived from the account's pay type together with the card type
			// stored in bankCode.
			json.put(
					"pay_type",
					PayTypeUtil.getPayTypeCode(Account.payType,
							selectedBank.getBankCode()));

			// Order number and amount come from the launching intent; with org.json, putting a
			// null value leaves the key out.
			String order = getIntent().getStringExtra("no_order"); // 交易订单号
			String moneyOrder = getIntent().getStringExtra("money_order");
			json.put("no_order", order);
			json.put("money_order", moneyOrder);
			json.put("card_no", etCardNo.getText()
					.toString().replace(" ", "")); // 卡号

			// 持卡人姓名 fieldFlags.charAt(1)
			if ('1' == fieldFlags.charAt(1) && layoutUsername.getVisibility() == View.VISIBLE) {
				json.put("acct_name", holderName);
			}

			json.put("id_type", "0");

			// 证件号码 fieldFlags.charAt(3)
			if ('1' == fieldFlags.charAt(3) && layoutIdcard.getVisibility() == View.VISIBLE) {
				json.put("id_no", idNumber);
			}

			json.put("bank_code", selectedBank.getBankLogo()); // 银行标志
			json.put("bind_mob", etPhone.getText().toString().trim());
			// The expiry is formatted from the month and year picked (or defaulted) and sent only
			// when flag 6 is set.
			if ('1' == fieldFlags.charAt(6)) {// 信用卡有效截至日期
				json.put("vali_date",
						CardFormatter.formatExpiry(expiryMonth, expiryYear));
			}
			// fieldFlags.charAt(5) 是否需要CVV2
			if ('1' == fieldFlags.charAt(5)) {
				json.put("cvv2", etCvv2.getText().toString().trim());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The countdown starts right after the task is launched, not after its result.
		new SmsCodeTask(PaySignActivity.this, PaySignActivity.this, R.string.agg_processing).execute(json);
		
		if (countdown != null) {
			countdown.setListener(new PaySignCountdownListener(this));
			countdown.startCountdown();
		}
	}

	private void stopCountdown() {
		// Only a controller that reports it is not ready is stopped.
		if (countdown != null && !countdown.isReady()) {
			countdown.stopCountdown();
		}
	}

	// 支付
	private void submitPayment() {
		// Requires an earlier SMS request plus valid inputs and code, so a card change after the
		// request blocks payment until a new code is requested.
		if (!validateSmsCode()) {
			return;
		}

		final JSONObject json = new JSONObject();
		String order = getIntent().getStringExtra("no_order"); // 交易订单号
		String moneyOrder = getIntent().getStringExtra("money_order");
		try {
			json.put("oid_partner", signInfo.partner);
			json.put("token", PayPreferences.loadLoginToken(this));
			json.put("oid_userno", signInfo.userNo);
			// The SMS token is read from preferences rather than from this screen's state.
			json.put("sms_token", PayPreferences.loadSmsToken(this));
			json.put("no_order", order);
			json.put("money_order", moneyOrder);
			json.put("verify_code", etVerifyCode.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new PaySignResultCallback(this, this, R.string.agg_processing).execute(json);
	}

	@Override
	public void onClick(View v) {
		if (R.id.iv_bank_info == v.getId()) {
			// 银行图标点击不处理
		} else if (R.id.iv_username_info == v.getId()
				|| R.id.iv_idcard_info == v.getId()) {
			showCardholderExplain();
		} else if (R.id.iv_validity_info == v.getId()) {
			showValidityExplain();
		} else if (R.id.iv_cvv2_info == v.getId()) {
			showCvv2Explain();
		} else if (R.id.tv_validity == v.getId()) {
			showDatePicker();
		} else if (R.id.iv_bank_info == v.getId()) {
			onBankIconClick();
		} else if (R.id.bt_obtain_sms == v.getId()) {
			requestSmsCode();
		} else if (R.id.bt_next == v.getId()) {
			submitPayment();
		} else if (R.id.tv_service_protocol == v.getId()) {
			// The agreement request needs the resolved bank's bank_code, so nothing happens before
			// a bank is known.
			if (selectedBank == null) {
				return;
			}
			// 协议查询
			AgreementRequest agreements = new AgreementRequest(
					PaySignActivity.this, selectedBank.getBankLogo());
			agreements.requestAgreements();
		}
	}

	/**
	 * Hides every input section, cancels any query and forgets both query numbers so the next
	 * entry is queried afresh. lastCardNo, bankList and selectedBank are kept.
	 */
	private void resetForm() {
		// 重置
		layoutBankBelong.setVisibility(View.GONE);
		layoutBankSelect.setVisibility(View.GONE);
		layoutUsername.setVisibility(View.GONE);
		layoutIdcard.setVisibility(View.GONE);
		layoutCardValidity.setVisibility(View.GONE);
		layoutCvv2.setVisibility(View.GONE);
		layoutPhone.setVisibility(View.GONE);
		layoutVerifyCode.setVisibility(View.GONE);
		layoutServiceProtocol.setVisibility(View.GONE);
		btNext.setVisibility(View.GONE);
		stopCountdown();
		formReady = false;
		if (queryTask != null) {
			queryTask.cancel(true);
			queryTask = null;
		}
		lastQueryCardNo = "";
		lastQueryCardNoFlag = "";
	}

	private TextWatcher cardNoWatcher = new PaySignInputWatcher(this);

	// 持卡人说明
	private void showCardholderExplain() {
		CommonDialogHelper.showMessageDialog(PaySignActivity.this, R.string.agg_cardholder_explain,
				null, dialogListener, R.string.agg_cardholder_explain_title);
	}

	// 有效期说明
	private void showValidityExplain() {
		CommonDialogHelper.showMessageDialog(PaySignActivity.this, R.string.agg_validity_explain,
				null, dialogListener, R.string.agg_validity_explain_title);
	}

	// CVV2说明
	private void showCvv2Explain() {
		CommonDialogHelper.showMessageDialog(PaySignActivity.this, R.string.agg_CVV2_explain,
				null, dialogListener, R.string.agg_CVV2_explain_title);
	}

	private void showDatePicker() {
		// Opens with the current expiry; ExpiryDatePickerListener writes the choice back through
		// setExpiryMonth and setExpiryYear.
		DateSelectDialog.showDateSelect(PaySignActivity.this, expiryYear, expiryMonth, new ExpiryDatePickerListener(this));
	}

	/**
	 * 验证基本信息是否输入正确
	 */
	private boolean validateInputs() {
		String cardNo = etCardNo.getText().toString().replace(" ", "");
		// Requires 13 to 19 characters after removing spaces; for example, 12 digits are rejected.
		if (TextUtils.isEmpty(cardNo) || cardNo.length() < 13 || cardNo.length() > 19) {
			ToastUtil.showToast(PaySignActivity.this, "请输入有效的银行卡号", Toast.LENGTH_SHORT);
			return false;
		}

		// 姓名
		if ('1' == fieldFlags.charAt(1) && layoutUsername.getVisibility() == View.VISIBLE) {
			String holderNameSafe = etUsername
					.getText().toString().replace(" ", "");
			// An untouched masked prefill contains '*', so the stored real name is kept. Any entry
			// without '*' replaces it.
			if (!holderNameSafe.contains("*")) {
				holderName = holderNameSafe;
			}
			if (TextUtils.isEmpty(holderName)
					|| !StringParamValidator.isValidName(holderName)) {
				ToastUtil.showToast(PaySignActivity.this,
						"请输入正确的姓名", Toast.LENGTH_SHORT);
				return false;
			}
		}

		// 证件号码
		if ('1' == fieldFlags.charAt(3) && layoutIdcard.getVisibility() == View.VISIBLE) {
			String idNoSafe = etIdCard.getText().toString().replace(" ", "");
			// Same rule as the name: a masked ID keeps idNumber, while an edited one replaces it
			// before IdCardValidator checks it.
			if (!idNoSafe.contains("*")) {
				idNumber = idNoSafe;
			}
			if (TextUtils.isEmpty(idNumber) || !IdCardValidator.isValidIdCard(idNumber)) {
				ToastUtil.showToast(PaySignActivity.this, "请输入正确的证件号码", Toast.LENGTH_SHORT);
				return false;
			}
		}

		if (layoutPhone.getVisibility() == View.VISIBLE) {
			// 手机号码
			String phone = etPhone.getText().toString().trim();
			if (TextUtils.isEmpty(phone) || !StringParamValidator.isValidPhone(phone)) {
				ToastUtil.showToast(PaySignActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT);
				return false;
			}
		}

		if (layoutCvv2.getVisibility() == View.VISIBLE) {
			String cvv2 = etCvv2.getText().toString().replace(" ", "");
			// CVV2 must be exactly 3 characters after removing spaces.
			if (TextUtils.isEmpty(cvv2) || cvv2.length() != 3) {
				ToastUtil.showToast(PaySignActivity.this, "请输入正确的CVV2", Toast.LENGTH_SHORT);
				return false;
			}
		}

		if (layoutCardValidity.getVisibility() == View.VISIBLE) {
			// 有效期无需校验
		}

		return true;
	}

	private boolean validateSmsCode() {
		String msgWarning;

		if (smsSent) {
			// Base inputs are checked again, since the user may have edited them after requesting
			// the code.
			if (!validateInputs())
				return false;

			// 动态码
			if (layoutVerifyCode.getVisibility() == View.VISIBLE) {
				String verifyCode = etVerifyCode.getText().toString().trim();
				if (TextUtils.isEmpty(verifyCode)) {
					msgWarning = "请输入短信验证码";
					ToastUtil.showToast(PaySignActivity.this, msgWarning, Toast.LENGTH_SHORT);
					return false;
				} else if (verifyCode.length() < 4) {
					msgWarning = "短信验证码最小长度为4位";
					ToastUtil.showToast(PaySignActivity.this, msgWarning, Toast.LENGTH_SHORT);
					return false;
				}
				return true;
			} else {
				return true;
			}
		} else {
			// smsSent is still false, either because no code was requested or because the card
			// changed afterwards.
			msgWarning = "请先获取短信验证码";
			ToastUtil.showToast(PaySignActivity.this, msgWarning, Toast.LENGTH_SHORT);
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result from request code 1 or 2 closes this screen and reports success to
		// its caller.
		if ((requestCode == 1 && resultCode == Activity.RESULT_OK)
				|| (requestCode == 2 && resultCode == Activity.RESULT_OK)) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * Static accessors give the listener and task classes access to private fields. Each setter
	 * returns the value it assigned.
	 */
	public static EditText getEtCardNo(PaySignActivity activity) {
		return activity.etCardNo;
	}

	public static EditText getEtUsername(PaySignActivity activity) {
		return activity.etUsername;
	}

	public static EditText getEtIdCard(PaySignActivity activity) {
		return activity.etIdCard;
	}

	public static Button getBtObtainSms(PaySignActivity activity) {
		return activity.btObtainSms;
	}

	public static TextView getTvValidity(PaySignActivity activity) {
		return activity.tvValidity;
	}

	public static int getExpiryMonth(PaySignActivity activity) {
		return activity.expiryMonth;
	}

	public static int getExpiryYear(PaySignActivity activity) {
		return activity.expiryYear;
	}

	public static int setExpiryMonth(PaySignActivity activity, int expiryMonth) {
		return activity.expiryMonth = expiryMonth;
	}

	public static int setExpiryYear(PaySignActivity activity, int expiryYear) {
		return activity.expiryYear = expiryYear;
	}

	public static String getHolderName(PaySignActivity activity) {
		return activity.holderName;
	}

	public static String setHolderName(PaySignActivity activity, String holderName) {
		return activity.holderName = holderName;
	}

	public static String getIdNumber(PaySignActivity activity) {
		return activity.idNumber;
	}

	public static String setIdNumber(PaySignActivity activity, String idNumber) {
		return activity.idNumber = idNumber;
	}

	public static String setFieldFlags(PaySignActivity activity, String fieldFlags) {
		return activity.fieldFlags = fieldFlags;
	}

	public static String setLastQueryCardNo(PaySignActivity activity, String cardNo) {
		return activity.lastQueryCardNo = cardNo;
	}

	public static String setLastQueryCardNoFlag(PaySignActivity activity, String cardNo) {
		return activity.lastQueryCardNoFlag = cardNo;
	}

	public static boolean setListeningLayout(PaySignActivity activity, boolean listening) {
		return activity.listeningLayout = listening;
	}

	public static boolean setSmsSent(PaySignActivity activity, boolean sent) {
		return activity.smsSent = sent;
	}

	public static List setBankList(PaySignActivity activity, List list) {
		return activity.bankList = list;
	}

	public static CashierCardNoCheckTask setQueryTask(PaySignActivity activity, CashierCardNoCheckTask task) {
		return activity.queryTask = task;
	}

	/**
	 * Lets the watcher and listener classes route card text into onCardNoInput.
	 */
	public static void handleCardNoChanged(PaySignActivity activity, String cardNo) {
		activity.onCardNoInput(cardNo);
	}

	public static void resetForm(PaySignActivity activity) {
		activity.resetForm();
	}

	public static void stopCountdown(PaySignActivity activity) {
		activity.stopCountdown();
	}

	public static void onBankListResult(PaySignActivity activity, JSONObject json, boolean auto) {
		activity.onBankListResult(json, auto);
	}
}
