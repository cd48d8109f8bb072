/*
 * Lets the user withdraw wallet balance to a bank card. onCreate looks up the views, attaches the
 * listeners and shows the daily limits passed in as intent extras. Every onResume sends a
 * card-list request through CashoutCardListTask, and showBankCards makes the first card in the
 * list the selected payCard. Submitting checks the amount against the balance and the
 * per-withdrawal cap, then hands the money, card and cashoutType to EnterPayPwdActivity under
 * request code 2. The type picker uses request code 4, a request-code-3 result replaces the chosen
 * card, and the public static accessors give helper classes built with this activity access to its
 * private state.
 */
package com.garlevel.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevel.base.BaseActivity;
import com.garvira.pay.widget.InputEditText;
import com.garlevel.wallet.model.BankCard;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AmountMath;
import unnamed.AppState;
import unnamed.BankCardDialogs;
import unnamed.BankCardResult;
import unnamed.BankcardSessionHolder;
import unnamed.CashoutAmountWatcher;
import unnamed.CashoutBankLogoTask;
import unnamed.CashoutCardListTask;
import unnamed.CashoutCardResultListener;
import unnamed.CashoutCloseListener;
import unnamed.FormatUtils;
import unnamed.RegistInfo;
import unnamed.PayFlagUtils;
import com.qd.kit.R;
import unnamed.ToastUtil;
import unnamed.UserInfo;

public class CashoutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Sent to the password screen as the "cashouttype" extra; besides "1" and "2" it can become
	 * "3", the tomorrow option, from the SDK version flags or from the type picker.
	 */
	private String cashoutType = "2";// 1 代表实时提现， 2 代表当日提现
	/**
	 * Session user record from BankcardSessionHolder; its getBalance() string is the spendable
	 * amount used for the prompt, the upper-limit check and the remaining-balance calculation.
	 */
	private UserInfo balance;
	/**
	 * Per-withdrawal cap from the "maxDealMoney" extra; when it is missing or empty, submitCashout
	 * skips this check.
	 */
	private String maxDealMoney = "";
	private ArrayList<BankCard> bankCards = new ArrayList<BankCard>();

	/**
	 * Card chosen for the withdrawal, wrapped with the constant 1; null until showBankCards or a
	 * request-code-3 result sets it, and submitCashout refuses to continue while it is null.
	 */
	private BankCardResult payCard;
	private View bankCardSelectLayout;
	private ImageView bankIconView;
	private ImageView arrowView;
	private TextView detailView, moneyPromptView, allMoneyView, bankNameView,
			bankInfoView, cashoutTypeView;
	private EditText moneyInput;
	/** 选择提现类型 */
	private View cashoutTypeLayout;
	private Button nextButton;

	/**
	 * Static bridges for helper classes that receive this activity; each setter stores the value
	 * and returns it unchanged.
	 */
	public static String describeCard(CashoutActivity host, BankCard card) { return host.buildCardDescription(card); }
	public static ArrayList getBankCards(CashoutActivity host) { return host.bankCards; }
	public static EditText getMoneyInput(CashoutActivity host) { return host.moneyInput; }
	public static BankCardResult setPayCard(CashoutActivity host, BankCardResult value) { host.payCard = value; return value; }
	public static BankCardResult getPayCard(CashoutActivity host) { return host.payCard; }
	public static ArrayList setBankCards(CashoutActivity host, ArrayList value) { host.bankCards = value; return value; }
	public static ImageView getBankIconView(CashoutActivity host) { return host.bankIconView; }
	public static void loadBankLogo(CashoutActivity host, String name) { host.loadBankLogo(name); }
	public static void showBankCards(CashoutActivity host, List cards) { host.showBankCards(cards); }
	public static TextView getBankNameView(CashoutActivity host) { return host.bankNameView; }
	public static TextView getBankInfoView(CashoutActivity host) { return host.bankInfoView; }
	public static Button getNextButton(CashoutActivity host) { return host.nextButton; }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mana_activity_cashout);
		setTitle(R.string.mana_balance_cashout);
		balance = BankcardSessionHolder.getHandler2();
		showPermissionDialog();
		bindListeners();
		showCashoutInfo();
	}

	/**
	 * Despite its name, this only looks up the views. The SDK version string holds one '0'/'1'
	 * flag per cashout type, and when exactly one flag is set there is nothing to choose, so the
	 * picker arrow is hidden.
	 */
	private void showPermissionDialog() {
		bankCardSelectLayout = findViewById(R.id.layout_bankcard_select);
		detailView = (TextView)findViewById(R.id.tv_cashout_detail);
		moneyPromptView = (TextView)findViewById(R.id.tv_cashout_money_prompt);
		allMoneyView = (TextView)findViewById(R.id.tv_cashout_all_money);
		moneyInput = (InputEditText)findViewById(R.id.et_cashout_money);
		cashoutTypeLayout = findViewById(R.id.layout_cashout_type);
		nextButton = (Button)findViewById(R.id.bt_cashout_next);
		cashoutTypeView = (TextView)findViewById(R.id.tv_cashout_type);
		bankIconView = (ImageView)findViewById(R.id.iv_bankcard_icon);
		bankNameView = (TextView)findViewById(R.id.bankcard_select_bank_name);
		bankInfoView = (TextView)findViewById(R.id.bankcard_select_bank_info);
		arrowView = (ImageView)findViewById(R.id.iv_cashout_arrow);
		String sdkVersion = AppState.getSdkVersion();
		if ("100".equals(sdkVersion) || "010".equals(sdkVersion) ||
				"001".equals(sdkVersion)) {
			arrowView.setVisibility(View.INVISIBLE);
		}
	}

	private void bindListeners() {
		setBackListener(new CashoutCloseListener(this));
		bankCardSelectLayout.setOnClickListener(this);
		moneyInput.addTextChangedListener(new CashoutAmountWatcher(this));
		nextButton.setOnClickListener(this);
		allMoneyView.setOnClickListener(this);
		// Mirrors the arrow rule: with a single enabled type the type row gets no click listener,
		// so the picker cannot be opened.
		String sdkVersion = AppState.getSdkVersion();
		if (!"100".equals(sdkVersion) && !"010".equals(sdkVersion) &&
				!"001".equals(sdkVersion)) {
			cashoutTypeLayout.setOnClickListener(this);
		}
	}

	private void showCashoutInfo() {
		maxDealMoney = getIntent().getStringExtra("maxDealMoney");
		detailView.setText("今日剩余可提现" + getIntent().getStringExtra("availableTimes") + 
				"次，本次最高可提现" + maxDealMoney + "元");
		moneyPromptView.setText("可提现金额：" + balance.getBalance() + "元");
		// The version string needs at least three characters, or charAt throws.
		String sdkVersion = AppState.getSdkVersion();
		// Position 1 is checked before 0, and 0 before 2, so "110" yields type "2". With "000" no
		// branch runs, cashoutType stays "2" and the label keeps its layout text.
		if ('1' == sdkVersion.charAt(1)) {
			cashoutType = "2";
			cashoutTypeView.setText(R.string.mana_cashout_today);
		} else if ('1' == sdkVersion.charAt(0)) {
			cashoutType = "1";
			cashoutTypeView.setText(R.string.mana_cashout_real_time);
		} else if ('1' == sdkVersion.charAt(2)) {
			cashoutType = "3";
			cashoutTypeView.setText(R.string.mana_cashout_tomorrow);
		}
	}

	private String buildCardDescription(BankCard card) {
		// Card 6222020200012345678 with getMobile() returning "0" gives "借记卡    尾号5678"; any other
		// getMobile() value gives 信用卡, and numbers shorter than four digits are shown whole.
		if (card == null) return "";
		String cardNo = card.getCardNumber();
		if (cardNo.length() >= 4) cardNo = cardNo.substring(cardNo.length() - 4);
		String typeName = "0".equals(card.getMobile()) ? "借记卡" : "信用卡";
		return typeName + "    尾号" + cardNo;
	}

	/**
	 * An empty or null list shows the no-card row. Otherwise the first card always becomes
	 * payCard, so each call discards a card picked earlier.
	 */
	private void showBankCards(List<BankCard> cards) {
		if (cards == null || cards.size() <= 0) {
			findViewById(R.id.selected_bankcard).setVisibility(View.GONE);
			findViewById(R.id.selected_balance).setVisibility(View.GONE);
			findViewById(R.id.selected_no_bankcard).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.selected_no_bankcard).setVisibility(View.GONE);
			findViewById(R.id.selected_balance).setVisibility(View.GONE);
			findViewById(R.id.selected_bankcard).setVisibility(View.VISIBLE);
			payCard = new BankCardResult(1, cards.get(0));
			BankCard card = cards.get(0);
			loadBankLogo(card.getBankCode());
			bankNameView.setText(card.getBankCode());
			String text = buildCardDescription(card);
			bankInfoView.setText(text);
		}
	}

	private void loadBankLogo(String bankCode) {
		// The getDeviceId() value serves as the logo base path; when it is empty the bundled
		// default logo is shown and nothing is fetched.
		String base = AppState.getDeviceId();
		if (TextUtils.isEmpty(base)) {
			bankIconView.setImageResource(R.drawable.mana_default_bank_logo);
			return;
		}
		// A slash is added only when missing: base "b" or "b/" with code "ABC" both give
		// "b/ABC.png".
		if ((base.endsWith("/") == true)) {
			base = AppState.getDeviceId() + bankCode + ".png";
		} else {
			base = AppState.getDeviceId() + "/" + bankCode + ".png";
		}
		CashoutBankLogoTask task = new CashoutBankLogoTask(this);
		task.execute(base);
	}

	private void selectBankCard() {
		// Opens the card chooser with the current list and selection; CashoutCardResultListener
		// receives the pick.
		BankCardDialogs.showBankCardDialog(this, bankCards, payCard,
				new CashoutCardResultListener(this), "", false);
	}

	private void submitCashout() {
		String money = moneyInput.getText().toString().trim();
		// Rejects empty, zero and negative amounts first; a non-numeric string makes Float.valueOf
		// throw NumberFormatException.
		if (TextUtils.isEmpty(money) || (Float.valueOf(money) <= 0)) {
			ToastUtil.showToast(this, "请输入正确的金额", Toast.LENGTH_SHORT);
			return;
		}
		BigDecimal moneyField = new BigDecimal(money);
		// Exact BigDecimal comparison: "100.01" against a balance of "100" gives compareTo 1 and
		// stops with the over-limit toast. An empty balance skips this check.
		if (!TextUtils.isEmpty(balance.getBalance())
				&& moneyField.compareTo(new BigDecimal(
						balance.getBalance())) > 0) {
			showAmountExceeded();
			return;
		}
		if (!TextUtils.isEmpty(maxDealMoney)
				&& moneyField.compareTo(new BigDecimal(
						maxDealMoney)) > 0) {
			showAmountExceeded();
			return;
		}
		// The card check comes after the amount checks, so an invalid amount is reported even when
		// no card is chosen.
		if (payCard == null) {
			ToastUtil.showToast(this, "请选择银行卡", Toast.LENGTH_SHORT);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(CashoutActivity.this, EnterPayPwdActivity.class);
		intent.putExtra("type", 4);// 2 充值，4 提现，6 支付
		intent.putExtra("money", money);
		intent.putExtra("bankcard", payCard.getBankCard());
		intent.putExtra("cashouttype", cashoutType);// 1 实时提现， 2 当日提现
		// Request code 2 matches the success branch in onActivityResult.
		startActivityForResult(intent, 2);
	}

	private void showAmountExceeded() {
		ToastUtil.showToast(this,
				"提现金额超限", Toast.LENGTH_SHORT);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_bankcard_select) {
			selectBankCard();
		} else if (v.getId() == R.id.bt_cashout_next) {
			submitCashout();
		} else if (v.getId() == R.id.tv_cashout_all_money) {
			// Copying the full balance into the input also fires CashoutAmountWatcher, as any
			// setText on the field does.
			if ((balance != null) && (!TextUtils.isEmpty(balance.getBalance()))) {
				moneyInput.setText(balance.getBalance());
			}
		} else if (v.getId() == R.id.layout_cashout_type) {
			Intent intent = new Intent();
			intent.putExtra("cashoutType", cashoutType);
			intent.setClass(CashoutActivity.this, CashoutTypeActivity.class);
			// The picker returns its choice in the "cashoutType" extra under request code 4.
			startActivityForResult(intent, 4);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// After a successful withdrawal, the remaining balance (balance minus the entered
			// amount, e.g. "100" minus "30") is formatted and handed to
			// BankcardSessionHolder.reportError before the screen closes with RESULT_OK.
			String money = moneyInput.getText().toString().trim();
			String vBalance = FormatUtils.formatAmount(AmountMath.subtractAmounts(balance.getBalance(), money));
			BankcardSessionHolder.reportError(vBalance);
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			if (data == null)
				return;
			// Shows the card row, hides the others, then fills in the returned card as
			// showBankCards does; that card becomes payCard.
			findViewById(R.id.selected_bankcard).setVisibility(View.VISIBLE);
			findViewById(R.id.selected_balance).setVisibility(View.GONE);
			findViewById(R.id.selected_no_bankcard).setVisibility(View.GONE);

			BankCard card = data.getParcelableExtra("bankcard");
			loadBankLogo(card.getBankCode());
			bankNameView.setText(card.getBankCode());
			String text = buildCardDescription(card);
			bankInfoView.setText(text);
			payCard = new BankCardResult(1, card);

		} else if (requestCode == 4 && resultCode == RESULT_OK) {
			if (data == null)
				return;
			// A value other than "1", "2" or "3" is stored but leaves the label as it was.
			cashoutType = data.getStringExtra("cashoutType");
			updateCashoutTypeLabel();
		}
	}

	private void updateCashoutTypeLabel() {
		if ("1".equals(cashoutType)) {
			cashoutTypeView.setText(R.string.mana_cashout_real_time);
		} else if ("2".equals(cashoutType)) {
			cashoutTypeView.setText(R.string.mana_cashout_today);
		} else if ("3".equals(cashoutType)) {
			cashoutTypeView.setText(R.string.mana_cashout_tomorrow);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The request is rebuilt on every resume, so returning from the password or picker screen
		// refreshes the card list. A JSONException is only logged, and the partly filled request
		// is still sent.
		JSONObject data = new JSONObject();
		try {
			RegistInfo user = (RegistInfo) AppState.getUser();
			data.put("oid_partner", user.getOidPartner());
			data.put("user_id", user.getUserId());
			data.put("sdk_token", AppState.getChannel());
			// pay_type "D" is added only when PayFlagUtils.isOnlyDigitalFlag() is true.
			if (PayFlagUtils.isOnlyDigitalFlag()) {
				data.put("pay_type", "D");
			}
			data.put("cashcard_flag", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CashoutCardListTask task = new CashoutCardListTask(this, this,
				R.string.mana_loading);
		task.execute(data);
	}

}
