/*
 * Recharge screen. On each onResume it requests the user's bank cards through
 * RechargeBankCardCallback. The public static accessors expose the card list, the current
 * selection and the card views to that callback and to the listener classes. The user picks a card
 * from a dialog or from a result under request code 3, then enters an amount that is checked
 * against the optional "maxRecharge" extra. Confirming opens EnterPayPwdActivity under request
 * code 2, and a successful result there adds the amount to the session balance and closes this
 * screen with RESULT_OK.
 */
package com.garlevel.wallet.activity;

import android.app.Activity;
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

import unnamed.RegistInfo;
import com.qd.kit.R;
import unnamed.AppState;
import unnamed.AmountMath;
import unnamed.BankCardDialogs;
import unnamed.BankCardResult;
import unnamed.BankcardSessionHolder;
import unnamed.FormatUtils;
import unnamed.PayFlagUtils;
import unnamed.RechargeBackListener;
import unnamed.RechargeBankCardCallback;
import unnamed.RechargeCardListener;
import unnamed.RechargeInputWatcher;
import unnamed.RechargeLogoCallback;
import unnamed.ToastUtil;
import unnamed.UserInfo;

/**
 * 充值界面
 */

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView bankIcon;
    private TextView bankNameText;
    private TextView bankInfoText;
    private View bankcardSelectLayout;
    private TextView maxRechargeText;
    private EditText moneyInput;
    private Button nextButton;

    /**
     * Starts as an empty list so the card dialog has a list before any request returns;
     * setBankCards replaces it as a whole.
     */
    private ArrayList<BankCard> bankCards = new ArrayList<BankCard>();
    /**
     * Stays null until a card is shown or picked; submitRecharge refuses to continue while it is
     * null.
     */
    private BankCardResult selectedCard = null;

    /**
     * Set once in showMaxRecharge from the intent; null or empty means submitRecharge skips the
     * limit check.
     */
    private String maxRecharge;

    /**
     * Static accessors for the callback and listener classes that hold this activity.
     */
    public static ArrayList<BankCard> getBankCards(RechargeActivity activity) {
        return activity.bankCards;
    }

    public static void setBankCards(RechargeActivity activity, ArrayList<BankCard> cards) {
        activity.bankCards = cards;
    }

    public static void showBankCards(RechargeActivity activity, List<BankCard> cards) {
        activity.updateCardView(cards);
    }

    public static BankCardResult getSelectedCard(RechargeActivity activity) {
        return activity.selectedCard;
    }

    public static void setSelectedCard(RechargeActivity activity, BankCardResult card) {
        activity.selectedCard = card;
    }

    public static void loadBankIcon(RechargeActivity activity, String id) {
        activity.loadBankLogo(id);
    }

    public static String getCardDescription(RechargeActivity activity, BankCard card) {
        return activity.describeCard(card);
    }

    public static ImageView getBankIcon(RechargeActivity activity) {
        return activity.bankIcon;
    }

    public static TextView getBankNameText(RechargeActivity activity) {
        return activity.bankNameText;
    }

    public static TextView getBankInfoText(RechargeActivity activity) {
        return activity.bankInfoText;
    }

    public static EditText getMoneyInput(RechargeActivity activity) {
        return activity.moneyInput;
    }

    public static Button getNextButton(RechargeActivity activity) {
        return activity.nextButton;
    }

    /**
     * Returns "" for a null card. Otherwise it keeps the last four characters of getCardNumber()
     * when there are at least four, and labels the card as debit when getMobile() is "0", else
     * credit. Example: a number ending "5678" with getMobile() "0" gives "借记卡    尾号5678".
     */
    private String describeCard(BankCard card) {
        if (card == null) return "";
        // getCardNumber() must not return null, or the length check throws.
        String cardId = card.getCardNumber();
        if (cardId.length() >= 4) {
            cardId = cardId.substring(cardId.length() - 4);
        }
        String result = "0".equals(card.getMobile()) ? "借记卡" : "信用卡";

        return result + "    " + "尾号" + cardId;
    }

    private void showPermissionDialog() {
        bankcardSelectLayout = findViewById(R.id.layout_bankcard_select);
        maxRechargeText = (TextView) findViewById(R.id.tv_recharge_max);
        moneyInput = (InputEditText) findViewById(R.id.et_recharge_money);
        nextButton = (Button) findViewById(R.id.bt_recharge_next);

        bankIcon = (ImageView) findViewById(R.id.iv_bankcard_icon);
        bankNameText = (TextView) findViewById(R.id.bankcard_select_bank_name);
        bankInfoText = (TextView) findViewById(R.id.bankcard_select_bank_info);
    }
    
    /**
     * For a non-empty list, shows the card pane, hides the other two panes and selects the first
     * card with type 1, replacing any earlier choice. For a null or empty list, only the no-card
     * pane is shown and selectedCard keeps its old value.
     */
    private void updateCardView(List<BankCard> bankCards){
    	if (bankCards != null && bankCards.size() > 0) {
            findViewById(R.id.selected_no_bankcard).setVisibility(View.GONE);
            findViewById(R.id.selected_balance).setVisibility(View.GONE);
            findViewById(R.id.selected_bankcard).setVisibility(View.VISIBLE);

            selectedCard = new BankCardResult(1, bankCards.get(0));

        /* init result views. */ {
            // The shown card is the same one just stored in selectedCard, so the display and the
            // value sent on submit agree.
            BankCard card = bankCards.get(0);
            loadBankLogo(card.getCardHolder());
            bankNameText.setText(card.getBankCode());

            String cardDescription = describeCard(card);
            bankInfoText.setText(cardDescription);
        }
        } else {
            findViewById(R.id.selected_bankcard).setVisibility(View.GONE);
            findViewById(R.id.selected_balance).setVisibility(View.GONE);
            findViewById(R.id.selected_no_bankcard).setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        setBackListener(new RechargeBackListener(this));
        bankcardSelectLayout.setOnClickListener(this);
        moneyInput.addTextChangedListener(new RechargeInputWatcher(this));
        nextButton.setOnClickListener(this);
    }

    /**
     * Builds the logo address from AppState.getDeviceId(). When that is empty, the default
     * drawable is used and no request is made. Otherwise "/" is added only if missing, then the id
     * and ".png": a base of "a" or "a/" with id "b" both give "a/b.png".
     */
    private void loadBankLogo(String id) {
    	String logoUrl = AppState.getDeviceId();
    	if (TextUtils.isEmpty(logoUrl)) {
            // 默认银行卡logo
            bankIcon.setImageResource(R.drawable.mana_default_bank_logo);
            
            return;
        }
        logoUrl += logoUrl.endsWith("/") ? "" : "/";
        logoUrl += id;
        logoUrl += ".png";

        RechargeLogoCallback callback = new RechargeLogoCallback(this);
        callback.execute(logoUrl);
    }

    private void showMaxRecharge() {
        maxRecharge = getIntent().getStringExtra("maxRecharge");

        // INVISIBLE hides the label but keeps its layout space; with a limit of "500" the label
        // reads "本次最多可充值500元".
        if (TextUtils.isEmpty(maxRecharge)) {
            maxRechargeText.setVisibility(View.INVISIBLE);
        } else {
            maxRechargeText.setText("本次最多可充值" + maxRecharge + "元");
        }
    }

    /**
     * Opens the selection dialog with the current list and selection; RechargeCardListener
     * receives the user's choice.
     */
    private void openCardSelect() {
    	RechargeCardListener listener = new RechargeCardListener(this);
    	String hint = "";
    	boolean special = false;
    	
        BankCardDialogs.showBankCardDialog(this, bankCards,selectedCard, listener,hint,special);
    }

    private void submitRecharge() {
        String money = moneyInput.getText().toString().trim();
        // The trimmed text is parsed with Float.valueOf, and an empty field or a value of zero or
        // less is refused with a toast.
        if (TextUtils.isEmpty(money) || Float.valueOf(money) <= 0) {
            ToastUtil.showToast(this, "请输入正确的金额", Toast.LENGTH_SHORT);
            return;
        }

        if (!TextUtils.isEmpty(maxRecharge)) {
            // BigDecimal compares the amount exactly. With a limit of "500", "500.00" passes
            // because compareTo ignores scale, while "500.01" shows the limit toast.
            BigDecimal max = new BigDecimal(maxRecharge);
            BigDecimal amount = new BigDecimal(money);

            if (amount.compareTo(max) > 0) {
                showMaxRechargeTip();
                return;
            }
        }

        // The card check comes last, so an amount error is reported before a missing card.
        if (selectedCard == null) {
            ToastUtil.showToast(this, "请选择银行卡", Toast.LENGTH_SHORT);
            return;
        }

        // Request code 2 hands the amount and the selected card to EnterPayPwdActivity with type 2.
        Intent intent = new Intent();
        // The amount goes on as the trimmed string that passed the checks; onActivityResult reads
        // the field again when this request returns.
        intent.setClass(this, EnterPayPwdActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("money", money);
        intent.putExtra("bankcard", selectedCard.getBankCard());
        startActivityForResult(intent, 2);
    }

    private void showMaxRechargeTip() {
        ToastUtil.showToast(this, "本次最多可充值" + maxRecharge + "元", Toast.LENGTH_SHORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 delivers a card chosen on another screen. The result must carry a
        // "bankcard" extra, which becomes the new selection and fills the card views, just as
        // updateCardView does.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                findViewById(R.id.selected_bankcard).setVisibility(View.VISIBLE);
                findViewById(R.id.selected_balance).setVisibility(View.GONE);
                findViewById(R.id.selected_no_bankcard).setVisibility(View.GONE);
                
                BankCard card = data.getParcelableExtra("bankcard");
                loadBankLogo(card.getCardHolder());
                bankNameText.setText(card.getBankCode());
                
                String cardDescription = describeCard(card);
                bankInfoText.setText(cardDescription);
                
                selectedCard = new BankCardResult(1, card);
            }
        } else if (requestCode == 2) {
        	if (resultCode == Activity.RESULT_OK) {
        		// 充值成功
        		String money = moneyInput.getText().toString().trim();
        		UserInfo userInfo = BankcardSessionHolder.getHandler2();
        		double balance = AmountMath.addAmounts(userInfo.getBalance(), money);
        		
        		BankcardSessionHolder.reportInfo(FormatUtils.formatAmount(balance));
        		BankcardSessionHolder.reportError(FormatUtils.formatAmount(balance));
        		
        		setResult(Activity.RESULT_OK);
        		
        		finish();
        	}
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_bankcard_select) {
            openCardSelect();
        } else if (v.getId() == R.id.bt_recharge_next) {
            submitRecharge();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mana_activity_recharge);
        setTitle(R.string.mana_recharge);
        // Views are bound before listeners and the limit label are set up; the card list itself is
        // requested in onResume, which runs after this.
        showPermissionDialog();
        initListeners();
        showMaxRecharge();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the card list is fetched again each time the user returns to
        // this screen. pay_type "D" is added only when PayFlagUtils reports the digital-only flag.
        JSONObject object = new JSONObject();
		try {
			RegistInfo result = (RegistInfo) AppState.getUser();
			object.put("oid_partner", result.getCode());
            object.put("user_id", result.getMessage());
            object.put("sdk_token", AppState.getChannel());

            if (PayFlagUtils.isOnlyDigitalFlag()) {
                object.put("pay_type", "D");
            }
        } catch (JSONException e) {
			e.printStackTrace();
		}
        
        RechargeBankCardCallback callback = new RechargeBankCardCallback(this, this, R.string.mana_loading);
        callback.execute(object);
    }
}
