/*
 * Runs the add-card screen: the typed card number is sent for a server check, the response decides
 * which extra rows (holder, CVV2, expiry) appear, an SMS code is requested, and the code is
 * submitted to finish binding. The keyboard-hide path in onLayoutChange and outside listeners call
 * onCardNumberChanged, which picks a bank entry and starts checkCardNo. Results come back through
 * the public static accessors, which let the task, listener and dialog objects built with this
 * activity set private fields such as bankCard, codeSent and token. The steps must run in order: a
 * card check fills bankCard, sendSms needs bankCard, and submitBind needs codeSent, which only
 * setCodeSent can make true.
 */
package com.garlevel.wallet.activity;

import android.app.Dialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.garlevel.base.BaseActivity;
import com.garlevel.base.ResultActivity;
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
import unnamed.BankcardBindBackListener;
import unnamed.BankcardBindEditorListener;
import unnamed.BankcardBindFocusListener;
import unnamed.BankcardNumberWatcher;
import unnamed.BankcardOpenAuthCallback;
import unnamed.BankcardSessionHolder;
import unnamed.BindCardNoCheckTask;
import unnamed.BindCardVerifyTask;
import unnamed.CardNoCheckTask;
import unnamed.CountdownController;
import unnamed.CountdownListener;
import unnamed.ExpiryDateChangeListener;
import unnamed.ExpiryDatePickerDialog;
import unnamed.FormatUtils;
import unnamed.PayFlagUtils;
import unnamed.ProtocolLauncher;
import unnamed.SdkFacade;
import unnamed.ToastUtil;
import unnamed.RegistInfo;
import unnamed.UserInfo;

/**
 * 添加银行卡
 */
public class BankcardBindActivity extends BaseActivity implements OnClickListener, OnLayoutChangeListener {
	private EditText cardNumberInput;
	private TextView validDateView;
	private EditText cvv2Input;
	private EditText cardHolderInput;
	private EditText phoneInput, verifyCodeInput;
	private UserInfo userInfo;
	private View validateLayout, cvv2Layout,cardHolderLayout;
	private Button nextButton, sendSmsButton;
	private CountdownController countdownController;
	private CardNoCheckTask cardNoCheckTask;
	private TextView protocolView;
	private View binView;
	/**
	 * Bank entries from parseBankList; when the list is non-empty, onCardNumberChanged matches the
	 * typed length against it instead of reusing selectedBank.
	 */
	private List<BankItem> bankItems;
	private String bankCode;
	private BankItem selectedBank;
	private BankCard bankCard;
	private Dialog expiryDialog;
	private boolean ready = true;
	private String token;
	private int titleRes;
	/**
	 * Expiry month and year shown in validDateView and sent as vali_date; showCardFields resets
	 * them to the current month and year whenever the expiry row appears.
	 */
	private int expiryYear = 2016, expiryMonth = 1;
	/**
	 * Eight-character flag string; showCardFields reads index 5 to show the CVV2 row and index 6
	 * to show the expiry row.
	 */
	private String bankPara = "";
	/**
	 * Last space-stripped number handled by onCardNumberChanged, so repeated events with the same
	 * digits do nothing.
	 */
	private String lastCardNumber = "";
	/**
	 * Set false on every new card number; submitBind is blocked until setCodeSent makes it true.
	 */
	private boolean codeSent = false;
	/**
	 * A third of the screen height, set in initData; layout bottom shifts larger than this count
	 * as the keyboard opening or closing.
	 */
	private int keyboardThreshold = 0;
	private View rootLayout;
	private int screenHeight = 0;
	TextView.OnEditorActionListener editorActionListener = new BankcardBindEditorListener(this);
	/**
	 * Gates the keyboard-hide re-check in onLayoutChange; only setWatchLayout changes it.
	 */
	private boolean watchLayout = false;
	
	OnFocusChangeListener focusListener = new BankcardBindFocusListener(this);
	
	private TextWatcher cardNumberWatcher = new BankcardNumberWatcher(this);
	
	/**
	 * Numbers recorded through setLastQueryNo and setLastVerifyNo; checkCardNo uses them to skip
	 * repeat checks and resetState clears both.
	 */
	private String lastQueryNo = "";
	private String lastVerifyNo = "";

	/**
	 * These static accessors give the listener, task and dialog objects built with this activity
	 * access to its private fields and methods; each setter returns the value it stores.
	 */
	public static int setExpiryMonth(BankcardBindActivity activity, int month) {
		activity.expiryMonth = month;
		return month;
	}

	public static EditText getCardNumberInput(BankcardBindActivity activity) {
		return activity.cardNumberInput;
	}

	public static CardNoCheckTask setCardNoCheckTask(BankcardBindActivity activity, CardNoCheckTask task) {
		activity.cardNoCheckTask = task;
		return task;
	}

	public static List setBankItems(BankcardBindActivity activity, List items) {
		activity.bankItems = items;
		return items;
	}

	public static void onCardNumberChanged(BankcardBindActivity activity, String cardNo) {
		activity.onCardNumberChanged(cardNo);
	}

	public static void checkCardNo(BankcardBindActivity activity, String cardNo, boolean query) {
		activity.checkCardNo(cardNo, query);
	}

	public static void parseBankList(BankcardBindActivity activity, JSONObject handler, boolean query) {
		activity.parseBankList(handler, query);
	}

	public static void applyCardInfo(BankcardBindActivity activity, JSONObject handler, boolean query, String cardNo) {
		activity.applyCardInfo(handler, query, cardNo);
	}

	public static boolean setWatchLayout(BankcardBindActivity activity, boolean watch) {
		activity.watchLayout = watch;
		return watch;
	}

	public static int setExpiryYear(BankcardBindActivity activity, int year) {
		activity.expiryYear = year;
		return year;
	}

	public static String setLastQueryNo(BankcardBindActivity activity, String cardNo) {
		activity.lastQueryNo = cardNo;
		return cardNo;
	}

	public static void resetState(BankcardBindActivity activity) {
		activity.resetState();
	}

	public static boolean setCodeSent(BankcardBindActivity activity, boolean sent) {
		activity.codeSent = sent;
		return sent;
	}

	public static CountdownController getCountdownController(BankcardBindActivity activity) {
		return activity.countdownController;
	}

	public static String setLastVerifyNo(BankcardBindActivity activity, String cardNo) {
		activity.lastVerifyNo = cardNo;
		return cardNo;
	}

	public static BankCard getBankCard(BankcardBindActivity activity) {
		return activity.bankCard;
	}

	public static void setToken(BankcardBindActivity activity, String token) {
		activity.setToken(token);
	}

	public static void finishWithResult(BankcardBindActivity activity) {
		activity.finishWithResult();
	}

	public static int getExpiryMonth(BankcardBindActivity activity) {
		return activity.expiryMonth;
	}

	public static int getExpiryYear(BankcardBindActivity activity) {
		return activity.expiryYear;
	}

	public static TextView getValidDateView(BankcardBindActivity activity) {
		return activity.validDateView;
	}

	public static Button getSendSmsButton(BankcardBindActivity activity) {
		return activity.sendSmsButton;
	}

	/**
	 * Views are looked up before resetState runs, since it changes their visibility; sendSms sets
	 * a fresh CountdownListener again before each start.
	 */
	private void initViews() {
		nextButton = (Button) this.findViewById(R.id.bt_bindcard_next);
		cardNumberInput = (InputEditText) this.findViewById(R.id.et_cardnum);
		cardHolderInput = (InputEditText) this.findViewById(R.id.et_card_holder);
		binView = this.findViewById(R.id.bankcard_bin);
		binView.setVisibility(View.GONE);
		validateLayout = this.findViewById(R.id.layout_validate);
		validDateView = (TextView) this.findViewById(R.id.tv_valid_date);
		cvv2Layout = this.findViewById(R.id.layout_cvv2);
		cvv2Input = (InputEditText) this.findViewById(R.id.et_cvv2);
		phoneInput = (InputEditText) this.findViewById(R.id.et_phone);
		verifyCodeInput = (InputEditText) this.findViewById(R.id.et_verify_code);
		sendSmsButton = (Button) this.findViewById(R.id.bt_get_sms);
		protocolView = (TextView) this.findViewById(R.id.tv_bindcard_protocol);
		cardHolderLayout = (View) this.findViewById(R.id.layout_card_holder);
		rootLayout = (View) this.findViewById(R.id.bankcard_bind_root_layout);
		
		countdownController = new CountdownController();
		countdownController.setListener(new CountdownListener(this));
		
		resetState();
	}

	private void bindListeners() {
		setBackListener(new BankcardBindBackListener(this));
		this.cardNumberInput.addTextChangedListener(cardNumberWatcher);
		this.cardNumberInput.setOnEditorActionListener(editorActionListener);
		this.cardNumberInput.setOnFocusChangeListener(focusListener);
		this.validDateView.setOnClickListener(this);
		this.sendSmsButton.setOnClickListener(this);
		this.protocolView.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mana_activity_bankcard_bind);
		userInfo = BankcardSessionHolder.getHandler2();
		// A statUser of "0" gets the real-name title; titleRes keeps the same string so
		// finishWithResult can pass it to ResultActivity.
		if (userInfo.getStatUser().equals("0")) {
			setTitle(R.string.mana_real_name_auth);
			titleRes = R.string.mana_real_name_auth;

		} else {
			setTitle(R.string.mana_add_bankcard);
			titleRes = R.string.mana_add_bankcard;
		}

		// initViews must come first, because bindListeners and initData both use the views it
		// finds.
		initViews();
		bindListeners();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is the ResultActivity started by finishWithResult; when it reports OK this
		// screen closes with OK as well.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Attaching the listener here lets onLayoutChange watch the root layout height while the
		// screen is visible.
		this.rootLayout.addOnLayoutChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initData() {
		if (!TextUtils.isEmpty(userInfo.getUserName())) {
			cardHolderInput.setText(userInfo.getUserName());
			cardHolderInput.setEnabled(false);
		}
		// For a display 1920 pixels tall the threshold becomes 640.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		keyboardThreshold = screenHeight / 3;

	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

		// A zero bottom means there is no earlier layout to compare against.
		if (oldBottom == 0 || bottom == 0) {
			return;
		}
		// With threshold 640, a bottom going from 1920 to 1100 (shrink 820) counts as keyboard
		// shown; going back from 1100 to 1920 counts as hidden and, if watchLayout, re-runs
		// onCardNumberChanged, which returns at once when the digits are unchanged.
		if (oldBottom - bottom > keyboardThreshold) {
			// keyboard shown, nothing to do
		} else if (bottom - oldBottom > keyboardThreshold) {
			// keyboard hidden: re-check the entered card number
			if (watchLayout) {
				onCardNumberChanged(cardNumberInput.getText().toString());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopCountdown();
	}

	private void checkCardNo(String cardNo, boolean query) {
		// A new check starts only when no task is running for this exact number, and a query
		// (query true) is skipped if the number equals lastVerifyNo while a non-query is skipped
		// if it equals lastQueryNo. Any older task is cancelled first so only one check is in
		// flight.
		if ((this.cardNoCheckTask == null || !this.cardNoCheckTask.lastCardNo.equals(cardNo)) && (query || this.lastQueryNo == null || !this.lastQueryNo.equals(cardNo)) && (!query || this.lastVerifyNo == null || !this.lastVerifyNo.equals(cardNo))) {
			if (cardNoCheckTask != null) {
				cardNoCheckTask.cancel(true);
				cardNoCheckTask = null;
			}
			startCardNoCheck(cardNo, query);
		}

	}

	private void parseBankList(JSONObject handler, boolean query) {
		// A query response carries no list here, so only the busy toast is shown.
		if (query) {
			ToastUtil.showToast(BankcardBindActivity.this, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
			return;
		}
		// Both the list and bankPara are reset before parsing, so a response that fails before any
		// entry leaves an empty list and onCardNumberChanged falls back to selectedBank.
		bankPara = "";
		bankItems = new ArrayList<BankItem>();
		JSONArray bankList = null;
		try {
			// bank_list arrives as a string holding a JSON array; a missing or malformed value
			// leaves bankList null and triggers the toast below.
			bankList = new JSONArray(handler.optString("bank_list"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (bankList == null || bankList.length() <= 0) {
			ToastUtil.showToast(BankcardBindActivity.this, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
			return;
		}

		try {
			int i = 0;
			while (i < bankList.length()) {
				JSONObject temp = bankList.getJSONObject(i);
				BankItem bankItem = new BankItem();
				bankItem.setBankCode(temp.optString("bank_code"));
				bankItem.setBankName(temp.optString("bank_name"));
				bankItem.setCardType(temp.optString("card_type"));
				String cardlen = temp.optString("card_length");
				// card_length must pass SdkFacade.isValidPhone before Integer.valueOf is applied;
				// an entry that fails shows the toast and ends parsing.
				if (!TextUtils.isEmpty(cardlen) && (SdkFacade.isValidPhone(cardlen))) {
					bankItem.setCardLength(Integer.valueOf(cardlen));
				} else {
					ToastUtil.showToast(BankcardBindActivity.this, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
					return;
				}
				bankItems.add(bankItem);
				i++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证卡号
	 */
	private void startCardNoCheck(String cardNo, boolean flagQuery) {
		JSONObject session = new JSONObject();
		try {
			RegistInfo user = (RegistInfo) AppState.getUser();
			session.put("card_no", cardNo);
			session.put("user_id", user.getMessage());
			session.put("oid_partner", user.getCode());
			session.put("sdk_token", AppState.getChannel());
			// flag_query is "0" for a query and "1" otherwise; pay_type "D" is added only when
			// PayFlagUtils.isOnlyDigitalFlag holds, and a JSONException is only logged, so the
			// task runs with whatever fields were set.
			session.put("flag_query", flagQuery ? "0" : "1");
			if(PayFlagUtils.isOnlyDigitalFlag()){
				session.put("pay_type", "D");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The running task is kept so checkCardNo and resetState can cancel it.
		cardNoCheckTask = (CardNoCheckTask) new BindCardNoCheckTask(BankcardBindActivity.this, BankcardBindActivity.this, flagQuery, cardNo).execute(session);
	}

	private void setToken(String token) {
		this.token = token;
	}

	private void stopCountdown() {
		// Only a running countdown is stopped; this is called on every card change and on destroy.
		if (countdownController != null && !countdownController.isFinished()) {
			countdownController.stop();
		}
	}

	private void resetState() {
		// Every card-dependent row and the next button are hidden, any running check is cancelled
		// and both remembered numbers are cleared so the next check is not skipped.
		this.validateLayout.setVisibility(View.GONE);
		this.binView.setVisibility(View.GONE);
		cardHolderLayout.setVisibility(View.GONE);
		this.cvv2Layout.setVisibility(View.GONE);
		this.nextButton.setVisibility(View.GONE);
		if (cardNoCheckTask != null) {
			cardNoCheckTask.cancel(true);
			cardNoCheckTask = null;
		}
		this.lastQueryNo = "";
		this.lastVerifyNo = "";
	}

	/**
	 * 更改卡样式
	 */
	private void showCardFields() {
		// A bank must already be chosen, either by applyCardInfo or by the length match in
		// onCardNumberChanged.
		if (selectedBank == null) {
			return;
		}
		
		int mType = getIntent().getIntExtra("type", 1);
		// 类型为2或3时不接受信用卡
		if ("1".equals(selectedBank.getCardType())) {
			if (mType == 2 || mType == 3) {
				ToastUtil.showToast(BankcardBindActivity.this, "请输入正确的借记卡卡号", Toast.LENGTH_LONG);
				return;
			}
		}
		// A missing or wrong-length bankPara falls back by card type: "0" gives "11011001" (index
		// 5 and 6 are '0', so CVV2 and expiry stay hidden), any other type gives "11011111" (both
		// shown).
		if(TextUtils.isEmpty(bankPara) || bankPara.length() != 8){
			bankPara = "0".equals(selectedBank.getCardType())?"11011001":"11011111";
		}
		cardHolderLayout.setVisibility(View.VISIBLE);
		binView.setVisibility(View.VISIBLE);
		// The phone field is cleared because it belonged to the previous card.
		phoneInput.setText("");

		if ('1' == bankPara.charAt(5)) {
			this.cvv2Layout.setVisibility(View.VISIBLE);
			cvv2Input.setText("");
		} else {
			this.cvv2Layout.setVisibility(View.GONE);
		}

		if ('1' == bankPara.charAt(6)) {
			validateLayout.setVisibility(View.VISIBLE);
			expiryYear = SdkFacade.getCurrentYear();
			expiryMonth = SdkFacade.getCurrentMonth();
			validDateView.setText(expiryMonth + "月/" + expiryYear + "年");
		} else {
			validateLayout.setVisibility(View.GONE);
		}

		verifyCodeInput.setText("");

		nextButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// No click acts before userInfo is loaded in onCreate.
		if(userInfo == null)
			return;
		int id = v.getId();
		if (id == R.id.bt_bindcard_next) { // 下一步
			submitBind();
		} else if (id == R.id.tv_valid_date) { // 有效期
			this.showExpiryPicker();
		} else if (id == R.id.bt_get_sms) { // 获取验证码
			sendSms();
		} else if (id == R.id.tv_bindcard_protocol) { // 查看协议
			if(selectedBank == null){
				return;
			}
			// The protocol query needs the selected bank's code, so nothing happens without a
			// bank.
			new ProtocolLauncher(this, selectedBank.getBankCode()).queryProtocols();
		}
	}

	private void onCardNumberChanged(String cardNo) {
		// Spaces are removed so formatted input such as "6222 0000 1111 2222" compares as 16
		// digits.
		String acNo = cardNo.replace(" ", "");
		//如果与上次输入的卡号相同则不触发
		if (lastCardNumber.equals(acNo)) {
			return;
		}
		lastCardNumber = acNo;
		// A new number invalidates any sent code, the phone and code fields and the running
		// countdown.
		codeSent = false;
		phoneInput.setText("");
		verifyCodeInput.setText("");
		stopCountdown();
		// With a list loaded, the first entry whose card length equals the digit count is chosen
		// and a query check starts; with lengths 16 and 19 listed, 16 digits picks the 16 entry.
		// Without a list the existing selectedBank is used, where a length of 0 accepts any
		// number.
		if (this.bankItems != null && this.bankItems.size() > 0) {
			selectedBank = null;
			for (int i = 0; i < bankItems.size(); i++) {
				BankItem bi = bankItems.get(i);
				if (acNo.length() == bi.getCardLength()) {
					selectedBank = bi;
					break;
				}
			}
			if (this.selectedBank != null) {
				this.checkCardNo(acNo, true);
			} else {
				ToastUtil.showToast(BankcardBindActivity.this, "请输入有效的银行卡号", Toast.LENGTH_SHORT);
				return;
			}
		} else {
			if (selectedBank == null) {
				return;
			}
			if (selectedBank.getCardLength() == 0 || acNo.length() == selectedBank.getCardLength()) {
				this.showCardFields();
			} else {
				ToastUtil.showToast(BankcardBindActivity.this, "请输入有效的银行卡号", Toast.LENGTH_SHORT);
			}
		}
	}

	private void showExpiryPicker() {
		// Any open picker is dismissed so only one is shown; the new one starts at the current
		// expiryYear and expiryMonth.
		if (this.expiryDialog != null && this.expiryDialog.isShowing()) {
			this.expiryDialog.dismiss();
		}
		this.expiryDialog = ExpiryDatePickerDialog.showExpiryDialog(BankcardBindActivity.this, expiryYear, expiryMonth, new ExpiryDateChangeListener(this));
	}

	private void applyCardInfo(JSONObject handler, boolean query, String cardNo) {
		// Fills bankCode, bankPara and a fresh selectedBank from a card-check response; an empty
		// bank_para falls back to the same per-type defaults as showCardFields.
		String cardType = handler.optString("card_type");
		bankCode = handler.optString("bank_code");
		String bankName = handler.optString("bank_name");
		bankPara = handler.optString("bank_para");
		if(TextUtils.isEmpty(bankPara)){
			// 按卡类型取默认值
			bankPara = "0".equals(cardType)?"11011001":"11011111";
		}
		this.selectedBank = new BankItem();
		selectedBank.setBankName(bankName);
		selectedBank.setBankCode(handler.optString("bank_code"));
		selectedBank.setCardType(cardType);
		String cardlen = handler.optString("card_length");
		// card_length is applied only when it passes the same check as in parseBankList; otherwise
		// it is left unset.
		if (!TextUtils.isEmpty(cardlen) && (SdkFacade.isValidPhone(cardlen))) {
			selectedBank.setCardLength(Integer.valueOf(cardlen));
		}
		// Only a query response shows the card fields.
		if (query) {
			this.showCardFields();
		}
		// bankCard is rebuilt on every response; sendSms refuses to run until it exists.
		this.bankCard = new BankCard();
		bankCard.setCardHolder(handler.optString("bank_code"));
		bankCard.setBankCode(handler.optString("bank_name"));
		bankCard.setMobile(handler.optString("card_type"));
		bankCard.setCardType(handler.optString("card_length"));
		bankCard.setBankPara(handler.optString("bank_para"));
	}
	
	/**
	 * 发送短信
	 */
	private void sendSms() {
		// Card, CVV2 and phone are validated first; the countdown then starts before the request
		// is sent, with a fresh CountdownListener each time.
		if (this.bankCard == null || !validateCardAndPhone()) {
			return;
		}
		if (this.countdownController != null) {
			this.countdownController.setListener(new CountdownListener(this));
			this.countdownController.start();
		}
		String cardNo = cardNumberInput.getText().toString().replace(" ", "");

		JSONObject session = new JSONObject();

		try {
			RegistInfo user = (RegistInfo) AppState.getUser();
			session.put("user_id", user.getMessage());
			session.put("oid_partner", user.getCode());
			session.put("sdk_token", AppState.getChannel());
			// pay_type comes from the value applyCardInfo stored with setMobile, which is the
			// response's card_type.
			session.put("pay_type", PayFlagUtils.getPayFlag(bankCard.getMobile())); 
			session.put("api_version", "1.0"); 
			// The stripped number is stored on bankCard, which finishWithResult hands back to type
			// 2 or 3 callers.
			bankCard.setCardNumber(cardNo);
			session.put("card_no", cardNo);
			session.put("bind_mob", phoneInput.getText().toString().replace(" ", ""));
			// vali_date and cvv2 are sent only when showCardFields made their rows visible.
			if(this.validateLayout.getVisibility() == View.VISIBLE){
				session.put("vali_date", FormatUtils.formatExpiry(expiryMonth, expiryYear));
			}
			if(this.cvv2Layout.getVisibility() == View.VISIBLE){
				session.put("cvv2", cvv2Input.getText().toString().trim());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new BankcardOpenAuthCallback(BankcardBindActivity.this, BankcardBindActivity.this).execute(session);

	}

	private boolean validateCardAndPhone() {

		String tmp = this.cardNumberInput.getText().toString().replace(" ", "");
		String msg = "请输入有效的银行卡号";
		// The card number must be 13 to 19 digits after spaces are removed.
		if (TextUtils.isEmpty(tmp) || tmp.length() < 13 || tmp.length() > 19) {
			ToastUtil.showToast(BankcardBindActivity.this, msg, Toast.LENGTH_SHORT);
			return false;
		}
		// CVV2 needs at least 3 characters, checked only when its row is shown.
		if(this.cvv2Layout.getVisibility() == View.VISIBLE){
			tmp = this.cvv2Input.getText().toString().replace(" ", "");
			if(tmp.length() < 3){
				ToastUtil.showToast(BankcardBindActivity.this, "请输入正确的CVV2", Toast.LENGTH_SHORT);
				return false;
			}
		}
		msg = "请输入正确的手机号";
		tmp = this.phoneInput.getText().toString().replace(" ", "");
		// Phone validity is decided by SdkFacade.isValidHost.
		if (!SdkFacade.isValidHost(tmp)) {
			ToastUtil.showToast(BankcardBindActivity.this, msg, Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	/**
	 * 提交短信验证码完成绑卡
	 */
	private void submitBind() {
		// Fields are re-validated because they can be edited after the code was sent; the request
		// pairs the token stored by setToken with the typed code.
		if (!validateVerifyCode()) {
			return;
		}
		JSONObject session = new JSONObject();
		try {
			RegistInfo user = (RegistInfo) AppState.getUser();
			session.put("oid_partner", user.getCode());
			session.put("sdk_token", AppState.getChannel());
			session.put("token", token);
			session.put("user_id", user.getMessage());
			session.put("verify_code", verifyCodeInput.getText().toString().replace(" ", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new BindCardVerifyTask(BankcardBindActivity.this, BankcardBindActivity.this, R.string.mana_processing).execute(session);
	}

	/**
	 * 输入信息有效性验证
	 */
	private boolean validateVerifyCode() {

		// Checks run in order: codeSent must be true, card and phone must pass again, then the
		// code must be non-empty and at least 4 characters after trimming.
		if (!this.codeSent) {
			ToastUtil.showToast(BankcardBindActivity.this, "请先获取短信验证码", Toast.LENGTH_SHORT);
			return false;
		}
		if (!validateCardAndPhone()) {
			return false;
		}
		String tmp = null;
		tmp = this.verifyCodeInput.getText().toString().trim();
		if (TextUtils.isEmpty(tmp)) {
			ToastUtil.showToast(BankcardBindActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT);
			return false;
		}
		if (tmp.length() < 4) {
			ToastUtil.showToast(BankcardBindActivity.this, "短信验证码最小长度为4位", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	/**
	 * 绑定成功
	 */
	private void finishWithResult() {
		// Intent type 2 or 3 returns the new card to the caller as the bankcard extra; other types
		// open ResultActivity with type 4 and request 100, and onActivityResult closes this screen
		// once it reports OK.
		int mType = getIntent().getIntExtra("type", 1);
		if (mType == 2 || mType == 3) {
			Intent intent = new Intent();
			intent.putExtra("bankcard", bankCard);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Intent result = new Intent();
			result.setClass(BankcardBindActivity.this, ResultActivity.class);
			result.putExtra("type", 4);
			result.putExtra("title", titleRes);
			startActivityForResult(result, 100);
		}
	}

}
