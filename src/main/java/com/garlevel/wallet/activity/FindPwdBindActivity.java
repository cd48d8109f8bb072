/*
 * Screen in the pay-password recovery flow that checks a bank card number and then shows the
 * fields the card's bank parameters call for: name, ID, phone, CVV2, expiry and SMS code. Card
 * numbers reach handleCardNoInput from onLayoutChange when the keyboard hides, or through the
 * static onCardNoInput accessor. That method picks a bank by card length and starts a card query
 * task, whose results come back through onBankListResult or onBankInfoResult. The bankPara string
 * chosen there drives showBindFields, and the fields it shows decide what validateCardInfo checks.
 * Submitting needs smsSent set through setSmsSent and the token stored through setVerifyToken.
 */
package com.garlevel.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlevel.base.BaseActivity;
import com.garvira.pay.widget.InputEditText;
import com.garlevel.wallet.model.BankCard;
import com.garlevel.wallet.model.BankItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qd.kit.R;
import unnamed.AppState;
import unnamed.RegistInfo;
import unnamed.CardFieldFocusListener;
import unnamed.CardNoCheckTask;
import unnamed.CardNoEditorActionListener;
import unnamed.CardNoTextWatcher;
import unnamed.CountdownController;
import unnamed.ExpiryDatePickerDialog;
import unnamed.FindPwdBindBackListener;
import unnamed.FindPwdCardQueryTask;
import unnamed.FindPwdClickListener;
import unnamed.FindPwdSmsSendTask;
import unnamed.FindPwdVerifyTask;
import unnamed.FormatUtils;
import unnamed.PayFlagUtils;
import unnamed.ProtocolLauncher;
import unnamed.SdkFacade;
import unnamed.SmsCountdownListener;
import unnamed.ToastUtil;
import unnamed.ValidDatePickListener;

/**
 * Handles clicks and layout changes itself; the other listener fields are separate objects built
 * with this activity.
 */
public class FindPwdBindActivity extends BaseActivity implements
		View.OnClickListener, View.OnLayoutChangeListener {

	/**
	 * Banks from the last non-bind query, matched by card length in handleCardNoInput;
	 * parseBankList replaces the whole list.
	 */
	private List<BankItem> bankList;
	private View bankCardBinLayout;
	private View validDateLayout;
	private View cvv2Layout;
	private View usernameLayout;
	
	private EditText cardNumberInput;

	private TextView validDateView;
	private Button smsButton;
	private Button nextButton;
	
	private CountdownController smsTimer;
	/**
	 * Set true through setSmsSent, cleared whenever the card number changes, and required by
	 * validateSmsInput before submitting.
	 */
	private boolean smsSent = false;

	/**
	 * Flag string of 8 characters; its characters 4, 5 and 6 decide whether showBindFields shows
	 * the phone, CVV2 and expiry fields.
	 */
	private String bankPara;
	/**
	 * True until showBindFields first runs, so the name and ID inputs are cleared only on the
	 * first reveal.
	 */
	private boolean firstRound = true ;

	private int screenHeight;
	/**
	 * One third of the screen height; a change in root-layout height larger than this counts as
	 * the keyboard showing or hiding.
	 */
	private int keyboardThreshold;
	private View rootLayout;
	private EditText cardHolderInput;
	private EditText idCardInput;
	private EditText cvv2Input;
	private EditText phoneInput;
	private EditText verifyCodeInput;
	private String verifyToken = "";

	/**
	 * When true, a keyboard-hide layout change re-checks the card number.
	 */
	private boolean watchKeyboard;
	/**
	 * Space-free card number handled last, so repeated events with the same number do nothing.
	 */
	private String lastCardNo = "";
	/**
	 * Last number queried without the bind flag; refreshBankQuery skips a repeat, and
	 * hideAllFields resets it to empty.
	 */
	private String lastQueryCardNo = "";
	
	/**
	 * Same as lastQueryCardNo, but for queries made with the bind flag.
	 */
	private String lastBindQueryCardNo = "";
	
	private View idCardLayout;
	private View phoneLayout;
	private View verifyCodeLayout;
	/**
	 * Card from the intent extra bankcard; when present, only a number matching it is accepted.
	 */
	private BankCard boundCard;
	
	/**
	 * Bank chosen by card length, built from boundCard, or built from the query result; its card
	 * type selects pay_type and the default bankPara.
	 */
	private BankItem selectedBank;
	/**
	 * Bank code from the latest query result; checkBankBound compares it with the card records,
	 * and the protocol link passes it on.
	 */
	private String bankCode;
	private String holderName = "";
	private String idNo = "";
	private int expireYear;
	private int expireMonth;
	/**
	 * Set by showBindFields; requestSmsCode adds vali_date or cvv2 only when these are true.
	 */
	private boolean validDateRequired = false;
	private boolean cvv2Required = false;

	private TextView protocolView;
	private View protocolLayout;
	private CardNoCheckTask bankQueryTask;

	/**
	 * Looks up every view, hides the bank-bin section and shows the current month and year as the
	 * default expiry; must run before bindListeners, which attaches to these views.
	 */
	private void showPermissionDialog() {
		bankCardBinLayout = findViewById(R.id.bankcard_bin);
		bankCardBinLayout.setVisibility(View.GONE);
		usernameLayout = findViewById(R.id.layout_username);
		idCardLayout = findViewById(R.id.layout_idcard);
		validDateLayout = findViewById(R.id.layout_validate);
		cvv2Layout = findViewById(R.id.layout_cvv2);
		phoneLayout = findViewById(R.id.layout_phone);
		verifyCodeLayout = findViewById(R.id.layout_verify_code);
		protocolLayout = findViewById(R.id.layout_bindcard_protocol);
		cardNumberInput = (InputEditText) findViewById(R.id.et_find_cardnum);
		cardHolderInput = (InputEditText) findViewById(R.id.et_find_card_holder);
		idCardInput = (InputEditText) findViewById(R.id.et_find_idcard);
		cvv2Input = (InputEditText) findViewById(R.id.et_cvv2);
		phoneInput = (InputEditText) findViewById(R.id.et_phone);
		verifyCodeInput = (InputEditText) findViewById(R.id.et_verify_code);
		validDateView = (TextView) findViewById(R.id.tv_valid_date);
		expireYear = SdkFacade.getCurrentYear();
		expireMonth = SdkFacade.getCurrentMonth();
		validDateView.setText(expireMonth + "月/" + expireYear + "年");
		smsButton = (Button) findViewById(R.id.bt_get_sms);
		nextButton = (Button) findViewById(R.id.bt_find_next);
		smsTimer = new CountdownController();
		smsTimer.setListener(new SmsCountdownListener(this));
		protocolView = (TextView) findViewById(R.id.tv_bindcard_protocol);
		rootLayout = findViewById(R.id.pwd_bind_root_layout);		
	}

	private void bindListeners() {
		setBackListener(new FindPwdBindBackListener(this));
		cardNumberInput.addTextChangedListener(cardNoWatcher);
		cardNumberInput.setOnEditorActionListener(editorActionListener);
		cardNumberInput.setOnFocusChangeListener(focusListener);
		cardHolderInput.setOnFocusChangeListener(focusListener);
		idCardInput.setOnFocusChangeListener(focusListener);
		validDateView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		protocolView.setOnClickListener(this);
	}

	TextView.OnEditorActionListener editorActionListener = new CardNoEditorActionListener(this);

	View.OnFocusChangeListener focusListener = new CardFieldFocusListener(this);

	private TextWatcher cardNoWatcher = new CardNoTextWatcher(this);

	private View.OnClickListener clickListener = new FindPwdClickListener(this);

	/**
	 * Strips spaces and returns at once if the number equals lastCardNo; otherwise it resets the
	 * SMS state, the phone and code inputs and the countdown. With a bank list, the first bank
	 * whose card length equals the number's length becomes selectedBank, and an earlier choice
	 * stays if none matches. The card is then queried as a bind card, unless a bound card exists
	 * and the number does not match it. Without a list, a bank length of 0 accepts any length; a
	 * length of 16 with a 16-digit number reveals the fields if checkBankBound passes.
	 */
	private void handleCardNoInput(String cardNumberInputString) {
		String cardNo = cardNumberInputString.replace(" ", "");
		if (lastCardNo.equals(cardNo)) {
			return;
		}
		lastCardNo = cardNo;
		smsSent = false;
		phoneInput.setText("");
		verifyCodeInput.setText("");
		stopSmsTimer();
		if (bankList != null && bankList.size() > 0) {
			for (int i = 0; i < bankList.size(); i++) {
				BankItem bank = bankList.get(i);
				if (cardNo.length() == bank.getCardLength()) {
					selectedBank = bank;
					break;
				}
			}
			if (null != selectedBank
					&& (boundCard == null || checkBankBound(cardNo))) {
				refreshBankQuery(cardNo, true);
			} else {
				ToastUtil.showToast(this, "请输入有效的已绑银行卡卡号",
						0);
			}

		} else {
			if (selectedBank == null) {
				return;
			}
			if (selectedBank.getCardLength() == 0
					|| cardNo.length() == selectedBank.getCardLength()) {
				if (checkBankBound(cardNo)) {
					showBindFields();
				}
			} else {
				ToastUtil.showToast(this, "请输入有效的银行卡号",
						0);
			}
		}
	}

	/**
	 * Static accessors give code holding an activity access to its private fields and methods;
	 * each setter returns the value it stored.
	 */
	public static boolean setWatchKeyboard (FindPwdBindActivity activity, boolean watchKeyboard  ) {
		activity.watchKeyboard = watchKeyboard;
		return watchKeyboard;
	}
	
	public static EditText getCardNumberInput(FindPwdBindActivity activity ) {
		return activity.cardNumberInput ;
	}
	
	public static EditText getCardHolderInput (FindPwdBindActivity activity ) {
		return activity.cardHolderInput ;
	}
	
	public static EditText getIdCardInput (FindPwdBindActivity activity ) {
		return activity.idCardInput ;
	}
	
	public static CardNoCheckTask setBankQueryTask (FindPwdBindActivity activity, CardNoCheckTask task ) {
		activity.bankQueryTask = task ;
		return task ;
	}
	
	public static List setBankList (FindPwdBindActivity activity, List bankList ) {
		activity.bankList = bankList ;
		return bankList ;
	}
	
	public static int setExpireMonth(FindPwdBindActivity activity, int expireMonth) {
		activity.expireMonth = expireMonth ;
		return expireMonth ;
	}
	
	public static int setExpireYear(FindPwdBindActivity activity, int expireYear) {
		activity.expireYear = expireYear ;
		return expireYear ;
	}
	
	public static String setVerifyToken(FindPwdBindActivity activity, String verifyToken) {
		activity.verifyToken = verifyToken ;
		return verifyToken ;
	}
	
	public static TextView getValidDateView(FindPwdBindActivity activity) {
		return activity.validDateView ;
	}
	
	public static Button getSmsButton(FindPwdBindActivity activity) {
		return activity.smsButton ;
	}
	
	public static String setHolderName (FindPwdBindActivity activity, String holderName ) {
		activity.holderName = holderName ;
		return holderName ;
	}
	
	public static String getHolderName (FindPwdBindActivity activity) {
		return activity.holderName ;
	}
	
	public static String setIdNo (FindPwdBindActivity activity, String idNo  ) {
		activity.idNo = idNo ;
		return idNo ;
	}
	
	public static String getIdNo (FindPwdBindActivity activity ) {
		return activity.idNo ;
	}
	
	public static String getVerifyToken (FindPwdBindActivity activity ) {
		return activity.verifyToken ;
	}
	
	public static int getExpireYear (FindPwdBindActivity activity ) {
		return activity.expireYear ;
	}
	
	public static int getExpireMonth (FindPwdBindActivity activity ) {
		return activity.expireMonth ;
	}
	
	public static boolean setSmsSent (FindPwdBindActivity activity, boolean smsSent   ) {
		activity.smsSent = smsSent ;
		return smsSent ;
	}
	
	public static String setLastQueryCardNo (FindPwdBindActivity activity, String lastQueryCardNo  ) {
		activity.lastQueryCardNo = lastQueryCardNo ;
		return lastQueryCardNo ;
	}
	
	public static String setLastBindQueryCardNo (FindPwdBindActivity activity, String lastBindQueryCardNo  ) {
		activity.lastBindQueryCardNo = lastBindQueryCardNo ;
		return lastBindQueryCardNo ;
	}

	/**
	 * These entry points forward to the private card-number, query, result and reset methods.
	 */
	public static void onCardNoInput (FindPwdBindActivity activity, String cardNo ) {
		activity.handleCardNoInput(cardNo) ;
	}

	public static void queryBank (FindPwdBindActivity activity, String cardNo, boolean isBindCard ) {
		activity.refreshBankQuery(cardNo, isBindCard) ;
	}

	public static void onBankListResult (FindPwdBindActivity activity, JSONObject result, boolean isBindCard ) {
		activity.parseBankList(result, isBindCard) ;
	}

	public static void onBankInfoResult (FindPwdBindActivity activity, JSONObject result, boolean isBindCard, String cardNo ) {
		activity.applyBankInfo(result, isBindCard, cardNo) ;
	}

	public static void resetBindFields (FindPwdBindActivity activity ) {
		activity.hideAllFields() ;
	}

	public static void cancelSmsTimer (FindPwdBindActivity activity ) {
		activity.stopSmsTimer() ;
	}

	private void loadCardFromIntent() {
		// Builds the card-number hint from the bound card's bank code, a credit or debit label
		// (credit when getMobile is "1") and the card tail. It seeds selectedBank from the same
		// record, setting the card length only when the string passes SdkFacade.isValidPhone.
		boundCard = getIntent().getParcelableExtra(
				"bankcard");
		if (boundCard != null) {
			String type = "1".equals(boundCard.getMobile()) ? "信用卡"
					: "借记卡";
			String hint = boundCard.getBankCode() + " " + type + "("
					+ boundCard.getCardNoTail() + ")";
			cardNumberInput.setHint(hint);
			selectedBank = new BankItem();
			selectedBank.setBankName( boundCard.getBankCode());
			selectedBank.setBankCode( boundCard.getCardHolder());
			selectedBank.setCardType( boundCard.getMobile());
			String bankLengthStr = boundCard.getCardType();
			if (!TextUtils.isEmpty(bankLengthStr)
					&& SdkFacade.isValidPhone(bankLengthStr)) {
				selectedBank.setCardLength(Integer.valueOf(bankLengthStr));
			}
		}
		// Example: a display 1920 pixels high gives a threshold of 640.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		keyboardThreshold = screenHeight / 3;
	}

	/**
	 * Takes the last four digits only for numbers longer than 10 characters, so a 16-digit number
	 * ending 1234 gives "1234"; shorter numbers show a toast and fail. With a bound card,
	 * bankCode, the tail and the selected card type must all equal the bound card's values.
	 * Without one, it fails when the number matches any card in the binded_bankcards extra by bank
	 * code, tail and type, so an already-bound card is refused. A null selectedBank fails with a
	 * busy message. It relies on bankCode already holding the latest query result.
	 */
	private boolean checkBankBound(String cardNo) {
		String number = "";
		if (cardNo.length() > 10) {
			number = cardNo.substring(cardNo.length() - 4, cardNo
					.length());
		}
		if (TextUtils.isEmpty(number)) {
			ToastUtil.showToast(this, "请输入有效的银行卡号",
					0);
			return false;
		}

		if (selectedBank != null) {
			if (boundCard != null) {
				if (boundCard.getCardHolder().equals(bankCode)
						&& boundCard.getCardNoTail().equals(number)
						&& boundCard.getMobile().equals(
								selectedBank.getCardType())) {
				} else {
					ToastUtil.showToast(this, "请输入有效的已绑银行卡卡号",
							0);
					return false;
				}
			} else {
				ArrayList<BankCard> bindedCards = getIntent()
						.getParcelableArrayListExtra(
								"binded_bankcards");
				if (bindedCards != null && bindedCards.size() > 0) {
					for (int i = 0; i < bindedCards.size(); i++) {
						String cardNumber = bindedCards.get(i).getCardNoTail();
						String cardBankCode = bindedCards.get(i).getCardHolder();
						String cardKind = bindedCards.get(i).getMobile();
						if (cardBankCode.equals(bankCode)
								&& number.equals(cardNumber)
								&& cardKind.equals(selectedBank.getCardType())) {
							ToastUtil.showToast(this, "请输入有效的银行卡号",
									0);
							return false;
						}
					}
				}
			}
		} else {
			ToastUtil.showToast(this, "系统繁忙，请稍候重试",
					0);
			return false;
		}

		return true;
	}

	/**
	 * Once validateSmsInput passes, sends the SMS code with verifyToken to FindPwdVerifyTask. A
	 * JSONException only skips the remaining parameters; the task still runs.
	 */
	private void submitFindPassword() {
		if (!validateSmsInput()) {
			return;
		}
		JSONObject params = new JSONObject();
		try {
			RegistInfo user = (RegistInfo) AppState
					.getUser();
			params.put("oid_partner", user.getCode());
			params.put("sdk_token", AppState
					.getChannel());
			params.put("user_id", user.getMessage());
			params.put("token", verifyToken);
			params.put("verify_code", verifyCodeInput
					.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int processingMsg = R.string.mana_processing;
		new FindPwdVerifyTask(this, this,processingMsg).execute(params);
	}

	/**
	 * Checks in this order: an SMS was sent, the card fields pass validateCardInfo, and a visible
	 * code field holds at least 4 characters after trimming.
	 */
	private boolean validateSmsInput() {
		if (!smsSent) {
			ToastUtil.showToast(this, "请先获取短信验证码",
					0);
			return false;
		}
		if (!validateCardInfo()) {
			return false;
		}

		if (verifyCodeLayout.getVisibility() == View.VISIBLE) {
			String verifyCode = verifyCodeInput.getText().toString()
					.trim();
			if (TextUtils.isEmpty(verifyCode)) {
				ToastUtil.showToast(this, "请输入短信验证码",
						0);
				return false;
			}
			if (verifyCode.length() < 4) {
				ToastUtil.showToast(this, "短信验证码最小长度为4位",
						0);
				return false;
			}
		}
		return true;
	}

	/**
	 * Validates the form, then posts the card, phone, holder name, ID number (id_type 0) and any
	 * required expiry or CVV2 to FindPwdSmsSendTask. A null selectedBank returns before the task
	 * runs. The countdown starts right after the task is launched, without waiting for its result,
	 * with a new listener each time.
	 */
	private void requestSmsCode() {
		if (!validateCardInfo()) {
			return;
		}
		JSONObject params = new JSONObject();
		try {
			RegistInfo user = (RegistInfo) AppState
					.getUser();
			params.put("oid_partner", user.getCode());
			params.put("sdk_token", AppState
					.getChannel());
			params.put("user_id", user.getMessage());
			params
					.put("card_no", cardNumberInput
							.getText().toString().replace(" ", ""));
			params.put("bind_mob", phoneInput
					.getText().toString().replace(" ", ""));
			params.put("acct_name", holderName);
			params.put("id_type", "0");
			params.put("id_no", idNo);
			if (validDateRequired) {
				params
						.put(
								"vali_date",
								FormatUtils.formatExpiry(expireMonth,
										expireYear));
			}
			if (cvv2Required) {
				params.put("cvv2", cvv2Input.getText()
						.toString().trim());
			}
			if (selectedBank == null) {
				ToastUtil.showToast(this, "系统繁忙，请稍候重试",
						0);
				return;
			}
			String payAccount = PayFlagUtils
					.getPayFlag(selectedBank.getCardType());
			params.put("pay_type", payAccount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int processingMsg = R.string.mana_processing;
		new FindPwdSmsSendTask(this, this, processingMsg).execute(params);
		if (smsTimer != null) {
			smsTimer.setListener(new SmsCountdownListener(this));
			smsTimer.start();
		}
	}

	/**
	 * Accepts only numbers of 13 to 19 digits after removing spaces, then checks each visible
	 * field. A name or ID input containing '*' leaves holderName or idNo unchanged, so a masked
	 * value keeps the stored one. CVV2 must be exactly 3 characters.
	 */
	private boolean validateCardInfo() {
		String message = "" ;
		String cardNo = cardNumberInput.getText().toString().replace(" ", "");
		if (!TextUtils.isEmpty(cardNo) && cardNo.length() >= 13
				&& cardNo.length() <= 19) {
			if (usernameLayout.getVisibility() == View.VISIBLE) {
				String name = cardHolderInput.getText().toString()
						.replace(" ", "");
				if (!name.contains("*")) {
					holderName = name;
				}
				if (TextUtils.isEmpty(holderName)
						|| !SdkFacade.isNumericOnly(holderName)) {
					message = "请输入正确的姓名";
					ToastUtil.showToast(this, message, 0);
					return false;
				}
			}
			if (idCardLayout.getVisibility() == View.VISIBLE) {
				String inputIdNo = idCardInput.getText().toString().replace(
						" ", "");
				if (!inputIdNo.contains("*")) {
					idNo = inputIdNo;
				}
				if (TextUtils.isEmpty(idNo)
						|| !SdkFacade.isSimplePattern(idNo)) {
					message = "请输入正确的证件号码";
					ToastUtil.showToast(this, message, 0);
					return false;
				}
			}
			if (phoneLayout.getVisibility() == View.VISIBLE) {
				String phone = phoneInput.getText().toString().trim();
				if (TextUtils.isEmpty(phone)
						|| !SdkFacade.isValidHost(phone)) {
					message = "请输入正确的手机号";
					ToastUtil.showToast(this, message, 0);
					return false;
				}
			}
			if (cvv2Layout.getVisibility() == View.VISIBLE) {
				String cvv2 = cvv2Input.getText().toString().replace(" ", "");
				if (TextUtils.isEmpty(cvv2) || cvv2.length() != 3) {
					message = "请输入正确的CVV2";
					ToastUtil.showToast(this, message, 0);
					return false;
				}
			}
			if (validDateLayout.getVisibility() == View.VISIBLE) {
				return true;
			} else {
				return true;
			}
		}
		message = "请输入有效的银行卡号";
		ToastUtil.showToast(this, message, 0);
		return false;
	}

	/**
	 * Skips a query for the number the current task already holds, or for the number last queried
	 * with the same bind flag. Otherwise it cancels the running task before starting a new one, so
	 * only one query is in flight.
	 */
	private void refreshBankQuery(String cardNo, boolean isBindCard) {
		if (bankQueryTask != null) {
			if (bankQueryTask.lastCardNo.equals(cardNo)) {
				return;
			}
		}
		if (!isBindCard) {
			if (lastQueryCardNo != null && lastQueryCardNo.equals(cardNo)) {
				return;
			}
		}
		if (isBindCard) {
			if (lastBindQueryCardNo != null
					&& lastBindQueryCardNo.equals(cardNo)) {
				return;
			}
		}
		if (bankQueryTask != null) {
			bankQueryTask.cancel(true);
			bankQueryTask = null;
		}
		startBankQuery(cardNo, isBindCard);
	}

	/**
	 * flag_query is "0" for a bind-card query and "1" for a bank-list query. The launched task is
	 * kept in bankQueryTask for later cancellation and duplicate checks.
	 */
	private void startBankQuery(String cardNo, boolean isBindCard) {
		JSONObject params = new JSONObject();
		try {
			RegistInfo user = (RegistInfo) AppState
					.getUser();
			params.put("card_no", cardNo);
			params.put("user_id", user.getMessage());
			params.put("oid_partner", user.getCode());
			params.put("sdk_token", AppState
					.getChannel());
			params.put("flag_query", isBindCard ? "0" : "1");
			if (PayFlagUtils.isOnlyDigitalFlag()) {
				params.put("pay_type", "D");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bankQueryTask = (CardNoCheckTask) new FindPwdCardQueryTask(this, this,
				isBindCard, cardNo).execute(params);
	}
	
	/**
	 * A bank-list result rebuilds bankList from bank_list. An entry whose card_length fails
	 * SdkFacade.isValidPhone stops the loop and keeps the banks added so far. An empty list, or
	 * any bind-card result, only shows a busy toast.
	 */
	private void parseBankList(JSONObject result, boolean isBindCard) {
		JSONArray banks = null;
		if (!isBindCard) {
			bankPara = "";
			bankList = new ArrayList<BankItem>();
			try {
				banks = new JSONArray(result.optString("bank_list"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (banks != null && banks.length() > 0) {
				try {
					for (int i = 0; i < banks.length(); i++) {
						JSONObject bankObj = banks.getJSONObject(i);

						BankItem bank = new BankItem();
						bank.setBankCode(bankObj
								.optString("bank_code"));
						bank.setBankName(bankObj
								.optString("bank_name"));
						bank.setCardType(bankObj
								.optString("card_type"));
						String bankLength = bankObj.optString("card_length");
						if (!TextUtils.isEmpty(bankLength)
								&& SdkFacade.isValidPhone(bankLength)) {
							bank.setCardLength(Integer.valueOf(bankLength));
						} else {
							ToastUtil.showToast(this,
									"系统繁忙，请稍候重试", 0);
							return;
						}

						bankList.add(bank);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.showToast(this, "系统繁忙，请稍候重试",
						0);
				return;
			}
		} else {
			ToastUtil.showToast(this, "系统繁忙，请稍候重试",
					0);
		}
	}

	/**
	 * With a bound card, a list query must return the bound card's bank code and card type, and a
	 * bind query must pass checkBankBound, which needs bankCode assigned first. When bank_para is
	 * missing, the default depends on card type. Type "0" gives 11011001, which shows the phone
	 * field but not CVV2 or expiry; any other type gives 11011111, which shows all three.
	 */
	private void applyBankInfo(JSONObject result, boolean isBindCard, String cardNo) {
		String cardType = result.optString("card_type");

		bankCode = result.optString("bank_code");
		String bankName = result.optString("bank_name");
	
		if (boundCard != null) {
			if (!isBindCard) {
				if (!boundCard.getCardHolder().equals(bankCode)
						|| !boundCard.getMobile().equals(cardType)) {
					ToastUtil.showToast(this, "请输入有效的已绑银行卡卡号",
							0);
					return;
				}
			} else if (!checkBankBound(cardNo)) {
				ToastUtil.showToast(this, "请输入有效的已绑银行卡卡号",
						0);
				return;
			}
		}
		
		bankPara = result.optString("bank_para");
		if (TextUtils.isEmpty(bankPara)) {
			bankPara = "0".equals(cardType) ? "11011001" : "11011111";
		}
		
		// A bind query reveals the fields; a list query only records the bank data.
		if (isBindCard && checkBankBound(cardNo)) {
			showBindFields();
		}	

		// Without a bound card, the queried bank replaces selectedBank, so later length checks and
		// pay_type use it.
		if (boundCard == null) {
			selectedBank = new BankItem();
			selectedBank.setBankName(bankName);
			selectedBank.setBankCode(result
					.optString("bank_code"));
			selectedBank.setCardType(cardType);
			String bankLength = result.optString("card_length");
			if (!TextUtils.isEmpty(bankLength)
					&& SdkFacade.isValidPhone(bankLength)) {
				selectedBank.setCardLength(Integer.valueOf(bankLength));
			}
		}

	}
	
	/**
	 * Returns without change when bankPara is not 8 characters and no bank is selected, because
	 * the charAt(4) to charAt(6) checks below need at least 7 characters. Each reveal clears the
	 * phone, CVV2 and code inputs and resets the expiry to the current month.
	 */
	private void showBindFields() {
		if (TextUtils.isEmpty(bankPara) || bankPara.length() != 8) {
			if (selectedBank == null) {
				return;
			}
			bankPara = "0".equals(selectedBank.getCardType()) ? "11011001" : "11011111";
		}
		usernameLayout.setVisibility(View.VISIBLE);
		idCardLayout.setVisibility(View.VISIBLE);
		bankCardBinLayout.setVisibility(View.VISIBLE);
		
		if (firstRound) {
			cardHolderInput.setText("");
			idCardInput.setText("");
		}
		
		// Digits 4, 5 and 6 of bankPara switch the phone, CVV2 and validity date fields
		if ('1' == bankPara.charAt(4)) {
			phoneLayout.setVisibility(View.VISIBLE);
			phoneInput.setText("");
		} else {
			phoneLayout.setVisibility(View.GONE);
		}
		if ('1' == bankPara.charAt(5)) {
			cvv2Layout.setVisibility(View.VISIBLE);
			cvv2Input.setText("");
			cvv2Required = true;
		} else {
			cvv2Layout.setVisibility(View.GONE);
			cvv2Required = false;
		}
		if ('1' == bankPara.charAt(6)) {
			validDateLayout.setVisibility(View.VISIBLE);
			expireYear = SdkFacade.getCurrentYear();
			expireMonth = SdkFacade.getCurrentMonth();
			validDateView.setText(expireMonth + "月/" + expireYear + "年");
			validDateRequired = true;
		} else {
			validDateLayout.setVisibility(View.GONE);
			validDateRequired = false;
		}
		verifyCodeLayout.setVisibility(View.VISIBLE);
		verifyCodeInput.setText("");
		protocolLayout.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
		firstRound = false;
	}

	/**
	 * Hides every card-dependent section, cancels any running query and clears both
	 * duplicate-query records, so the same number can be queried again.
	 */
	private void hideAllFields() {
		usernameLayout.setVisibility(View.GONE);
		idCardLayout.setVisibility(View.GONE);
		bankCardBinLayout.setVisibility(View.GONE);
		validDateLayout.setVisibility(View.GONE);
		cvv2Layout.setVisibility(View.GONE);
		phoneLayout.setVisibility(View.GONE);
		verifyCodeLayout.setVisibility(View.GONE);
		protocolLayout.setVisibility(View.GONE);
		nextButton.setVisibility(View.GONE);

		if (bankQueryTask != null) {
			bankQueryTask.cancel(true);
			bankQueryTask = null;
		}
		lastQueryCardNo = "";
		lastBindQueryCardNo = "";	
	}
	
	/**
	 * Stops the countdown only if it is still running.
	 */
	private void stopSmsTimer() {
		if (smsTimer != null) {
			if (!smsTimer.isFinished()) {
				smsTimer.stop();
			}
		}
	}
	
	/**
	 * Opens the picker at the current expiry; ValidDatePickListener receives the choice.
	 */
	private void openValidDatePicker() {
		ExpiryDatePickerDialog.showExpiryDialog(this, expireYear,
				expireMonth, new ValidDatePickListener(this));
	}	

	@Override
	public void onClick(View v) {
		// Routes each click to the expiry picker, the SMS request, the submission, or a protocol
		// lookup for the current bankCode.
		if (R.id.tv_valid_date == v.getId()) {
			openValidDatePicker();
		} else if (R.id.bt_get_sms == v.getId()) {
			requestSmsCode();
		} else if (R.id.bt_find_next == v.getId()) {
			submitFindPassword();
		} else if (R.id.tv_bindcard_protocol == v.getId()) {
			ProtocolLauncher protocol = new ProtocolLauncher(this, bankCode) ;
			protocol.queryProtocols();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result from request code 1 or 100 passes RESULT_OK on and closes this
		// screen.
		if (requestCode == 1
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == 100
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mana_activity_find_pwd_bind);		
		setTitle(R.string.mana_find_pwd);
		
		// Views must be found before listeners attach and before loadCardFromIntent sets the
		// card-number hint.
		showPermissionDialog() ;
		bindListeners() ;

		loadCardFromIntent() ;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		rootLayout.addOnLayoutChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep running after the screen is destroyed.
		stopSmsTimer();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Both bottoms must be non-zero, so layout passes where either is 0 are ignored. With a
		// threshold of 640, a bottom rising from 1200 to 1920 (720 pixels) counts as the keyboard
		// hiding.
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
			// keyboard shown: nothing to do
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom > keyboardThreshold)) {
			// keyboard hidden: check the entered card number
			if (watchKeyboard) {
				handleCardNoInput(cardNumberInput.getText().toString());
			}
		}
	}

}
