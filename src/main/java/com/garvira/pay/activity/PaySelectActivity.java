/*
 * Cashier screen that shows the goods name and amount from PayConfig.payHelper and lets the user
 * pay from the balance (payType 1) or with a bound card (payType 2). The entrance_type extra sets
 * the starting mode, and a non-empty "bankcards" list switches to card mode. Tapping the
 * pay-method layout queries cards through BankCardListCallback, and the selection dialog uses
 * PaySelectListener; public setters and getters expose the selection state to other classes.
 * startPay either sends a password-free card payment through SmsSendCallback or opens
 * PayPwdActivity. onResume redraws balance mode, or re-queries pay types in card mode after a
 * forgot-password result.
 */
package com.garvira.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvira.pay.model.BankCard;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Account;
import unnamed.BankCardDialogHelper;
import unnamed.BankCardItem;
import unnamed.BankCardListCallback;
import unnamed.PayConfig;
import unnamed.PayPreferences;
import unnamed.PaySelectListener;
import unnamed.PayTypeQueryTask;
import unnamed.PayTypeUtil;
import com.qd.kit.R;
import unnamed.SelectBackListener;
import unnamed.SmsSendCallback;
import unnamed.ToastUtil;

/**
 * 收银台(支付方式选择)Activity
 */
public class PaySelectActivity extends BaseActivity implements
		View.OnClickListener {
	//订单名称text
	private TextView goodsNameText;
	//支付金额text
	private TextView moneyText;
	//余额text
	private TextView balanceText;
	//银行名称text
	private TextView bankNameText;
	//卡号尾号text
	private TextView cardTailText;
	//支付说明text
	private TextView declarationText;
	//余额支付箭头图片
	private ImageView balanceArrow;
	//支付方式选择整体布局
	private View payLayout;
	//银行卡布局
	private View bankCardLayout;
	//余额布局
	private View balanceLayout;
	//确定按钮
	private Button payButton;
	//商家信息
	private Account merchantInfo;
	//选择的支付银行卡
	private BankCardItem selectedCard = null;
	/**
	 * Starts at 1 and becomes 2 only through showBankCard with a non-empty list or through
	 * setPayType.
	 */
	private int payType = 1;
	/**
	 * Set to true when PayPwdActivity returns the "findPwd" type. Nothing in this class sets it
	 * back to false.
	 */
	private boolean pwdSet = false;

	//入口类型
	private int entranceType;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agg_activity_pay_select);
        setTitle(R.string.agg_title);
        //加载商家信息
        merchantInfo = PayPreferences.loadAccount(this);
        // 初始化界面控件
        initViews();
        // 绑定监听
        setListeners();
    }

	/**
	 * onResume runs after onCreate and again after each return from a child screen. Android calls
	 * onActivityResult before onResume, so a pwdSet set there is already seen by this refresh.
	 */
	@Override
    protected void onResume() {
        super.onResume();
        refreshPayView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 1, data carrying type "findPwd" only sets the flag and keeps the screen open.
        // Data with any other type does nothing. Null data means the password screen finished
        // successfully, so this screen closes too.
        if (requestCode == 1 && resultCode == RESULT_OK) { //密码支付
            if (data != null){
                if ("findPwd".equals(data.getStringExtra("type"))){ //忘记密码
                    pwdSet = true;
                }
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 3 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

	@Override
    public void onClick(View v) {
	    int viewId = v.getId();
	    if (R.id.bt_pay == viewId){ //确定支付
            startPay();
        } else if (R.id.layout_pay_select == viewId){ //支付方式选择
            loadPayTypes();
        }
    }

    /**
	 * 方法描述：初始化界面控件
	 * @return void
	 */
	private void initViews(){
		goodsNameText = (TextView) super.findViewById(R.id.tv_name_goods);
		// PayConfig.payHelper must already be set before this activity is created.
		goodsNameText.setText(PayConfig.payHelper.getGoodsName());

		moneyText = (TextView) super.findViewById(R.id.tv_money);
		// The displayed amount comes from payHelper, while startPay and payByBankCard use the
		// "money_order" intent extra.
		moneyText.setText("￥" + PayConfig.payHelper.getMoneyOrder());

		bankNameText = (TextView) super.findViewById(R.id.tv_bankcard_bank_name);
		cardTailText = (TextView) super.findViewById(R.id.tv_bankcard_tail);
		payLayout = super.findViewById(R.id.layout_pay_select);
		bankCardLayout = super.findViewById(R.id.layout_bankcard_select);
		balanceLayout = super.findViewById(R.id.layout_balance);
		payButton = (Button) super.findViewById(R.id.bt_pay);
		declarationText = (TextView) super.findViewById(R.id.tv_select_declaration);

		//获取入口类型
		entranceType = getIntent().getIntExtra("entrance_type", 1);

		// With balanceOnlyFlag "1" and a userType other than INDIVIDUAL_BUSINESSES, the arrow is
		// hidden and the method layout is disabled, and a disabled view delivers no clicks. The
		// same check is repeated in refreshPayView.
		if (entranceType == 2){ //入口2表示余额支付
            payType = 1;
            balanceLayout.setVisibility(View.VISIBLE);
            bankCardLayout.setVisibility(View.GONE);
            balanceText = (TextView) super.findViewById(R.id.tv_payment_balance);
            balanceText.setText(getString(R.string.agg_pay_balance, merchantInfo.balance));
            declarationText.setText(R.string.agg_llwallet);
            if ("1".equals(merchantInfo.balanceOnlyFlag) && !"INDIVIDUAL_BUSINESSES".equals(merchantInfo.userType)){
                balanceArrow = (ImageView) super.findViewById(R.id.iv_balance_arrow_right);
                balanceArrow.setVisibility(View.GONE);
                payLayout.setEnabled(false);
            }
        } else if (entranceType == 1){ //入口1表示银行卡支付
            // If entrance 1 brings no cards, payType stays 1, so the following onResume shows the
            // balance view. Any entrance value other than 1 or 2 behaves the same way.
            showBankCard(getIntent().getParcelableArrayListExtra("bankcards")); //显示选中的银行卡信息
        }

	}

    /**
     * 方法描述：刷新支付界面
     * @return void
     */
    private void refreshPayView(){
        // Balance mode is fully redrawn on every resume. Card mode does nothing unless pwdSet is
        // true.
        switch (payType){
            case 1: //余额支付
                balanceLayout.setVisibility(View.VISIBLE);
                bankCardLayout.setVisibility(View.GONE);
                balanceText = (TextView) super.findViewById(R.id.tv_payment_balance);
                balanceText.setText(getString(R.string.agg_pay_balance, merchantInfo.balance));
                declarationText.setText(R.string.agg_llwallet);
                if ("1".equals(merchantInfo.balanceOnlyFlag) && !"INDIVIDUAL_BUSINESSES".equals(merchantInfo.userType)){
                    balanceArrow = (ImageView) super.findViewById(R.id.iv_balance_arrow_right);
                    balanceArrow.setVisibility(View.GONE);
                    payLayout.setEnabled(false);
                }
                break;
            case 2: //银行卡支付
                // This sends the same request as loadPayTypes but through PayTypeQueryTask.
                // Because pwdSet is never cleared, every later resume in card mode sends the query
                // again.
                if (pwdSet){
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
                    new PayTypeQueryTask(this, this, R.string.agg_processing).execute(json);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 方法描述：绑定监听器
     * @return void
     */
    private void setListeners() {
        super.setBackClickListener(new SelectBackListener(this)); //返回或取消按钮监听
        payLayout.setOnClickListener(this); //支付方式按钮监听
        payButton.setOnClickListener(this); //确定按钮监听
    }
	
	/**
	 * 方法描述：加载信息
	 * @return void
	 */
	private void loadPayTypes(){
	    // Requests the first page (offset 0) of at most 100 cards. The callback is expected to
	    // call back into showBankCardList.
	    JSONObject json = new JSONObject();
        try {
            json.put("oid_partner", merchantInfo.oidPartner);
            json.put("token", PayPreferences.loadLoginToken(this));
            json.put("oid_userno", merchantInfo.oidUserNo);
            json.put("pay_type", PayTypeUtil.getPayType(Account.payMode));
            json.put("offset", "0");
            json.put("maxrecordes", "100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BankCardListCallback queryTask = new BankCardListCallback(this, this, R.string.agg_processing);
        queryTask.execute(json);
	}
		
	
	/**
	 * 方法描述：显示银行卡列表
	 * @param cardList
	 * @return void
	 */
	private void showCardList(List<BankCard> cardList){
        PaySelectListener bankClickListener = new PaySelectListener(this);
        // Entrance 2 passes the balance and true to the dialog, entrance 1 passes "" and false.
        // Any other entrance value shows no dialog.
        if (entranceType == 2){ //余额支付
            BankCardDialogHelper.showBankCardSelect(this, cardList, selectedCard, bankClickListener, merchantInfo.balance, true);
        } else if (entranceType == 1){ //银行卡支付
            BankCardDialogHelper.showBankCardSelect(this, cardList, selectedCard, bankClickListener, "", false);
        }
    }
	
	/**
	 * 方法描述：显示银行卡数据
	 * @param cards
	 * @return void
	 */
	private void showBankCard(ArrayList<BankCard> cards) {
	    // A null or empty list returns early and leaves payType, the layouts and selectedCard
	    // unchanged.
	    if (cards == null || cards.size() == 0) { //没有数据不显示
            return;
        } else {
            payType = 2;
            balanceLayout.setVisibility(View.GONE);
            bankCardLayout.setVisibility(View.VISIBLE);
            selectedCard = new BankCardItem(1, cards.get(0));
            bankNameText.setText(selectedCard.getCard().bankName);
            // The tail label shows card.cardNo exactly as stored on the card.
            cardTailText.setText("尾号：" + selectedCard.getCard().cardNo);
            declarationText.setText(R.string.agg_pay_bank_card);
        }
	}
	
	/**
	 * 方法描述：提示余额不足
	 * @return void
	 */
	private void showBalanceInsufficient() {
	    String message = "可用余额:" + merchantInfo.balance + "元";
	    ToastUtil.showToast(this, message, Toast.LENGTH_SHORT);
    }
	
	/**
	 * 方法描述：开始支付
	 * @return void
	 */
	private void startPay(){
		// 获取支付金额
		String moneyOrder = getIntent().getStringExtra("money_order");
		// Worked example: amount "100.00" against balance "50.5" gives compareTo > 0, so the toast
		// is shown and nothing is paid. Equal values such as "100" and "100.00" compare as 0 and
		// pass. An empty balance skips the check.
		BigDecimal payMoneyBigDecimal = new BigDecimal(moneyOrder);
		// 检测余额是否大于等于付款金额
		if (payType == 1
				&& !TextUtils.isEmpty(merchantInfo.balance)
				&& payMoneyBigDecimal.compareTo(new BigDecimal(merchantInfo.balance)) > 0) {
			// 余额不足
			showBalanceInsufficient();
		} else {
			//判断是否设置交易密码
			if (payType == 2 && "0".equals(merchantInfo.payPwdFlag)){ //未设置交易密码调用免密支付
				payByBankCard();
			} else { //设置交易密码正常交易
				Intent intent = new Intent();
				intent.putExtra("no_order",
						getIntent().getStringExtra("no_order"));// 商户订单号
				intent.putExtra("money_order", moneyOrder);// 自定义金额
				intent.putExtra("payType", payType);// 支付类型
				// 快捷支付
				if (payType == 2) {
					intent.putExtra("bankcard", selectedCard.getCard());// 银行卡
				}
				intent.setClass(PaySelectActivity.this, PayPwdActivity.class);
				// PayPwdActivity answers request code 1 with RESULT_OK and no data on success, or
				// with type "findPwd" after the forgot-password flow.
				startActivityForResult(intent, 1);
			}
		}

    }
	
	/**
	 * 方法描述：免密快捷支付
	 * @return void
	 */
	private void payByBankCard() {
        JSONObject paymentInfo = new JSONObject();
        BankCard card = selectedCard.getCard();
        // 商户订单号
        String noOrder = getIntent().getStringExtra("no_order");
        // 自定义金额
        String moneyOrder = getIntent().getStringExtra("money_order");

        try {
            paymentInfo.put("oid_partner", merchantInfo.oidPartner);
            paymentInfo.put("token", PayPreferences.loadLoginToken(this));
            paymentInfo.put("oid_userno", merchantInfo.oidUserNo);
            paymentInfo.put("pay_type", PayTypeUtil.getCardPayType(Account.payMode, card.cardType));// 绑卡支付
            paymentInfo.put("no_order", noOrder);// 商户订单号
            paymentInfo.put("money_order", moneyOrder);// 支付金额
            paymentInfo.put("card_no", card.cardNo);// 支付卡号
            paymentInfo.put("id_type", "0");// 持卡人身份类型
            paymentInfo.put("bank_code", card.bankCode);// 银行代码
            paymentInfo.put("bind_mob", card.bindMobile);// 银行预留手机号
            paymentInfo.put("vali_date", card.valiDate);// 卡有效期
            paymentInfo.put("cvv2", card.cvv2);// CVV2
            paymentInfo.put("no_agree", card.noAgree);// 快捷支付签约协议号
            // Unlike the card request in PayPwdActivity, this one has no pwd_pay. It adds
            // acct_name and id_no, but only when they are non-empty.
            if(!TextUtils.isEmpty(merchantInfo.acctName)){
                paymentInfo.put("acct_name", merchantInfo.acctName);// 用户姓名
            }
            if(!TextUtils.isEmpty(merchantInfo.idNo)){
                paymentInfo.put("id_no", merchantInfo.idNo);// 身份证号
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Besides the request, the callback is given the order number, the amount and the selected
        // card.
        new SmsSendCallback(this, this, R.string.agg_processing, noOrder, moneyOrder, card).execute(paymentInfo);
    }

	/**
	 * 方法描述：显示传入的银行卡数据
	 * @param cards
	 * @return void
	 */
	public void updateBankCard(ArrayList<BankCard> cards) {
		// Goes through showBankCard, so a non-empty list switches the screen to card mode and
		// selects the first card.
		showBankCard(cards);
	}

	/**
	 * 方法描述：显示传入的银行卡列表
	 * @param cardList
	 * @return void
	 */
	public void showBankCardList(List<BankCard> cardList) {
		showCardList(cardList);
	}

	/**
	 * 方法描述：Getter
	 * @return TextView bankNameText
	 */
	public TextView getBankNameText() {
		return bankNameText;
	}

	/**
	 * 方法描述：Getter
	 * @return TextView balanceText
	 */
	public TextView getBalanceText() {
		return balanceText;
	}

	/**
     * 方法描述：Getter
     * @return TextView cardTailText
     */
    public TextView getCardTailText() {
        return cardTailText;
    }

	/**
	 * 方法描述：Getter
	 * @return View bankCardLayout
	 */
	public View getBankCardLayout() {
		return bankCardLayout;
	}

	/**
	 * 方法描述：Getter
	 * @return View balanceLayout
	 */
	public View getBalanceLayout() {
		return balanceLayout;
	}

	/**
	 * 方法描述：设置支付方式
	 * @param payType
	 * @return void
	 */
	public void setPayType(int payType) {
		// Only the field changes here. Views are redrawn only by later calls such as
		// refreshPayView, which redraws balance mode.
		this.payType = payType;
	}

	/**
	 * 方法描述：Getter
	 * @return BankCardItem selectedCard
	 */
	public BankCardItem getSelectedCard() {
		return selectedCard;
	}

	/**
	 * 方法描述：Setter
	 * 
	 * @return void
	 */
	public void setSelectedCard(BankCardItem selectedCard) {
		this.selectedCard = selectedCard;
	}

	/**
	 * 方法描述：Getter
	 * 
	 * @return Account merchantInfo
	 */
	public Account getMerchantInfo() {
		return merchantInfo;
	}
}
