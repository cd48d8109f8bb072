/*
 * Runs the find-password step where the user must re-enter a bank card and pass SMS verification.
 * Card-number input arrives through a text watcher, an editor-action listener, a focus listener
 * and a keyboard-hide check, and all of it ends in onCardNoChanged. From there queryBank starts a
 * background lookup, and the result is applied by parseBankList or parseBankCard, which fill
 * selectedBank, bankCode and bankPara. showBindFields then uses bankPara to reveal the form,
 * requestSmsCode sends the SMS request and starts a countdown, and submitBind sends the code. The
 * static bridge methods at the end let code outside the class read and write this private state
 * and call the private steps.
 */
package com.garvira.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvira.pay.model.BankCard;
import com.garvira.pay.model.BankItem;
import com.garvira.pay.widget.InputEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qd.kit.R;
import unnamed.FindPwdBindCloseListener;
import unnamed.FindPwdEditorActionListener;
import unnamed.FindPwdFocusListener;
import unnamed.FindPwdTextWatcher;
import unnamed.FindPwdBankListTask;
import unnamed.FindPwdSmsTask;
import unnamed.FindPwdSmsVerifyTask;
import unnamed.FindPwdNoopClickListener;
import unnamed.YearMonthPickListener;
import unnamed.FindPwdCountdownListener;
import unnamed.CashierCardNoCheckTask;
import unnamed.PayPreferences;
import unnamed.CardFormatter;
import unnamed.PayUtils;
import unnamed.CashierCountdownController;
import unnamed.IdCardValidator;
import unnamed.StringParamValidator;
import unnamed.PayTypeUtil;
import unnamed.Account;
import unnamed.AgreementRequest;
import unnamed.ToastUtil;
import unnamed.DateSelectDialog;
import unnamed.CommonDialogHelper;

/**
 * Handles clicks itself for the info icons, validity picker, SMS, next and agreement views, and
 * listens to layout changes of the root view so it can tell when the soft keyboard closes.
 */
public class FindPwdBindActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {

   /**
    * Its layout-change events are the only keyboard signal used here. The listener is attached in
    * onResume.
    */
   private View rootLayout; // 软键盘监听布局

   // 查询银行借记卡
   private CashierCardNoCheckTask bankQueryTask; // 查询银行task
   /**
    * Card number of the last lookup with the non-binding flag. queryBank skips a repeat query with
    * the same number. clearFormFields resets it to empty, and code outside the class can set it
    * through setLastBankQuery.
    */
   private String lastBankQuery = ""; // 最后一个查询银行的卡号
   /**
    * Same as lastBankQuery, but for lookups with the binding flag, so each of the two query kinds
    * is deduplicated separately.
    */
   private String lastSmsQuery = ""; // 最后一次按绑卡方式查询的卡号

   // 绑卡信息
   private Account session; // 存储userNo,partnerId等
   /**
    * Set true when showBindFields reveals the form and false when clearFormFields resets it. No
    * method in this class reads it.
    */
   private boolean bindingActive = false; // 当前在绑定界面
   /**
    * Card passed in the intent under "bankcard". When it is present, the entered card must match
    * it. When it is null, the card is instead checked against the "binded_bankcards" list.
    */
   private BankCard bankCard; // 指定银行卡信息
   /**
    * Mirrors whether the CVV2 row was shown, so requestSmsCode adds "cvv2" only when bankPara
    * asked for it.
    */
   private boolean hasCvv2 = false; // 是否显示了CVV2
   /**
    * Mirrors whether the validity row was shown, so requestSmsCode adds "vali_date" only when
    * needed.
    */
   private boolean hasValidity = false; // 是否显示了有效期
   /**
    * Set false whenever the card number changes. Code outside the class sets it through
    * setSmsSent. validateSmsCode refuses to submit until it is true.
    */
   private boolean smsSent = false; // 短信发送成功
   /**
    * True only until the first showBindFields call, so name and ID are cleared the first time the
    * form appears but kept on later reveals.
    */
   private boolean fieldsFresh = true; // 标记是否第一次输入银行卡信息
   /**
    * Last unmasked cardholder name. validateBindForm keeps this value when the field text contains
    * "*", so a masked prefill still validates against the stored value.
    */
   private String acctName = ""; // 持卡人姓名
   /**
    * Last unmasked ID number, handled the same way as acctName.
    */
   private String idNo = ""; // 证件号码
   /**
    * Eight-character flag string from the bank lookup. showBindFields reads positions 4, 5 and 6
    * as the phone, CVV2 and validity switches.
    */
   private String bankPara; // 绑卡参数
   private int screenHeight = 0; // 屏幕的高度
   /**
    * One third of the screen height. A bottom edge that grows by more than this counts as the
    * keyboard closing; for example, on a 1920-pixel screen the threshold is 640.
    */
   private int keyboardThreshold = 0; // 键盘的阈值
   /**
    * Expiry month and year as picked. They start at the current month, are reset whenever the
    * validity row is shown, and can be written from outside through the static setters.
    */
   private int expiryYear, expiryMonth; // 有效期
   private CashierCountdownController countdownTimer; // 倒计时控制类
   /**
    * Bank code from the last lookup. checkCardNoBound compares it with the bound cards, and the
    * agreement request on the protocol link uses it.
    */
   private String bankCode; // 所选银行卡编码
   /**
    * Stores the card type in its code slot ("0" debit, "1" credit), the bank code in its logo
    * slot, and the required card length in its type. Later checks read it that way.
    */
   private BankItem selectedBank; // 所选银行卡信息（绑新卡时）
   /**
    * Banks returned by a non-binding lookup. When it is non-empty, onCardNoChanged picks an entry
    * by matching card length.
    */
   private List<BankItem> bankList; // 绑新卡时，银行列表
   /**
    * Space-stripped card number last handled by onCardNoChanged, so repeated events for the same
    * text do nothing.
    */
   private String cardNo = ""; // 记录上次输入的卡号

   // 定义控件
   private View layoutBankBelong; // 隶属银行布局
   private View layoutBankSelect; // 选择银行布局（无）
   private View layoutUsername; // 持卡人姓名
   private View layoutIdCard; // 证件号码
   private View layoutCardValidity; // 有效期
   private View layoutCvv2; // CVV2
   private View layoutPhone; // 手机号码
   private View layoutVerifyCode; // 短信验证码
   private View layoutServiceProtocol; // 服务与协议

   private EditText etCardNo; // 卡号
   private EditText etUsername; // 持卡人姓名
   private EditText etIdCard; // 证件号码
   private EditText etCvv2; // CVV2
   private EditText etPhone; // 手机号码
   private EditText etVerifyCode; // 短信验证码
   private TextView tvValidity; // 有效期显示框
   private TextView tvServiceProtocol; // 服务与协议

   private ImageView ivUsernameInfo; // 持卡人姓名图标
   private ImageView ivIdCardInfo; // 证件号码图标
   private ImageView ivValidityInfo; // 有效期图标
   private ImageView ivCvv2Info; // CVV2图标
   private ImageView ivBankInfo; // 银行信息图标
   private Button btNext; // 下一步按钮
   private Button btObtainSms; // 获取短信按钮

   /**
    * 初始化控件
    */
   private void initWidget() {
      layoutBankBelong = findViewById(R.id.layout_bank_belong);
      layoutBankSelect = findViewById(R.id.layout_bank_select);
      layoutUsername = findViewById(R.id.layout_username);
      layoutIdCard = findViewById(R.id.layout_idcard);
      layoutCardValidity = findViewById(R.id.layout_card_validity);
      layoutCvv2 = findViewById(R.id.layout_CVV2);
      layoutPhone = findViewById(R.id.layout_phone);
      layoutVerifyCode = findViewById(R.id.layout_verify_code);
      layoutServiceProtocol = findViewById(R.id.layout_service_protocol);

      // The edit fields are cast to InputEditText, so the layout must declare that widget type for
      // these IDs or the cast fails at runtime.
      etCardNo = (InputEditText) findViewById(R.id.et_cardno);
      etUsername = (InputEditText) findViewById(R.id.et_username);
      etIdCard = (InputEditText) findViewById(R.id.et_idcard);
      etCvv2 = (InputEditText) findViewById(R.id.et_cvv2);
      etPhone = (InputEditText) findViewById(R.id.et_phone);
      etVerifyCode = (InputEditText) findViewById(R.id.et_verify_code);

      ivUsernameInfo = (ImageView) findViewById(R.id.iv_username_info);
      ivIdCardInfo = (ImageView) findViewById(R.id.iv_idcard_info);
      ivValidityInfo = (ImageView) findViewById(R.id.iv_validity_info);
      ivCvv2Info = (ImageView) findViewById(R.id.iv_cvv2_info);
      tvValidity = (TextView) findViewById(R.id.tv_validity);

      // The validity starts at the current month and year. It is shown as month first, then year,
      // with the Chinese unit characters.
      expiryYear = PayUtils.currentYear();
      expiryMonth = PayUtils.currentMonth();
      tvValidity.setText(expiryMonth + "月" + "/" + expiryYear + "年");

      btObtainSms = (Button) findViewById(R.id.bt_obtain_sms);
      btNext = (Button) findViewById(R.id.bt_next);
      ivBankInfo = (ImageView) findViewById(R.id.iv_bank_info);

      // A single countdown controller serves the activity. Its listener is attached here and
      // attached again each time an SMS is requested.
      countdownTimer = new CashierCountdownController();
      countdownTimer.setListener(new FindPwdCountdownListener(this));

      tvServiceProtocol = (TextView) findViewById(R.id.tv_service_protocol);

      rootLayout = findViewById(R.id.pwd_bind_root_layout);
   }

   /**
    * The order matters: widgets must exist before listeners are bound, and readBankCardFromIntent
    * sets hints on etCardNo, so it runs last. The account is loaded first because later requests
    * read it.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.agg_activity_find_pwd_bind);
      setTitle(R.string.agg_find_pwd);
      session = PayPreferences.loadAccount(this);

      initWidget();
      bindListeners();
      readBankCardFromIntent();
   }

   /**
    * 获取intent信息，并且显示绑卡信息
    */
   private void readBankCardFromIntent() {
      Intent intent = getIntent();
      // A null extra is allowed. In that case there is no card to match and the user may enter any
      // card that is not already bound.
      bankCard = intent.getParcelableExtra("bankcard");
      if (bankCard != null) {
         // Card type "1" is labelled as a credit card and any other value as a debit card. The
         // hint shows the bank name, the type and the stored card number.
         String cardType = "1".equals(bankCard.cardType) ? "信用卡" : "借记卡";
         String cardDetail = bankCard.bankName + " " + cardType + "(" + bankCard.cardNo + ")";
         etCardNo.setHint(cardDetail);

         // Builds selectedBank from the preset card so length checks and showBindFields work
         // before any lookup returns. The card length is stored only when it is numeric, otherwise
         // the type stays at its default.
         selectedBank = new BankItem();
         selectedBank.setBankName(bankCard.bankName);
         selectedBank.setBankLogo(bankCard.bankCode);
         selectedBank.setBankCode(bankCard.cardType);
         String cardLength = bankCard.cardLength;
         if (!TextUtils.isEmpty(cardLength) && StringParamValidator.isNumeric(cardLength)) {
            selectedBank.setType(Integer.valueOf(cardLength));
         }
      }

      // 获取屏幕高度
      Display display = getWindowManager().getDefaultDisplay();
      // The screen height is measured once here, so the keyboard threshold does not follow later
      // rotation.
      screenHeight = display.getHeight();
      keyboardThreshold = screenHeight / 3;
   }

   /**
    * 绑定监听器
    */
   private void bindListeners() {
      // The card field gets all three input hooks, and name and ID share the same focus listener.
      setBackClickListener(new FindPwdBindCloseListener(this));
      etCardNo.addTextChangedListener(cardNoWatcher);
      etCardNo.setOnEditorActionListener(editorActionListener);
      etCardNo.setOnFocusChangeListener(focusChangeListener);
      etUsername.setOnFocusChangeListener(focusChangeListener);
      etIdCard.setOnFocusChangeListener(focusChangeListener);

      ivUsernameInfo.setOnClickListener(this);
      ivIdCardInfo.setOnClickListener(this);
      ivValidityInfo.setOnClickListener(this);
      ivCvv2Info.setOnClickListener(this);
      tvValidity.setOnClickListener(this);
      ivBankInfo.setOnClickListener(this);
      btNext.setOnClickListener(this);
      btObtainSms.setOnClickListener(this);
      tvServiceProtocol.setOnClickListener(this);
   }

   /**
    * 输入卡号键盘监听类
    */
   TextView.OnEditorActionListener editorActionListener = new FindPwdEditorActionListener(this);

   /**
    * 标记软键盘是否显示
    */
   private boolean keyboardShown = false;

   /**
    * 软键盘布局的变化监听
    * 
    * 软键盘收起时，若已标记软键盘显示，则根据输入的卡号查询银行卡
    */
   @Override
   public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
         int oldBottom) {
      // A zero bottom comes from an unmeasured layout pass, so the height difference would be
      // meaningless.
      if (oldBottom == 0 || bottom == 0)
         return;
      // The bottom edge moves down by more than a third of the screen only when the keyboard
      // hides. For example, with a 1920 screen, going from 1100 to 1920 is a change of 820, which
      // is more than 640, so the entered card is processed.
      if ((bottom - oldBottom) > keyboardThreshold) {
         // 软键盘退出
         if (keyboardShown) {
            onCardNoChanged(etCardNo.getText().toString());
         }
      }
   }

   /**
    * 输入框焦点监听
    */
   View.OnFocusChangeListener focusChangeListener = new FindPwdFocusListener(this);

   /**
    * 输入银行卡号的监听
    */
   private TextWatcher cardNoWatcher = new FindPwdTextWatcher(this);

   /**
    * 查询银行卡
    * 
    * @param cardNo 银行卡号
    * @param isBindNewCard 是否按绑卡方式查询
    */
   public void queryBank(String cardNo, boolean isBindNewCard) {
      // There are three early exits: a task for the same number is already running, or the last
      // completed query of the same kind used this number. Only when none applies is a running
      // task for a different number cancelled and a new one started.
      if (bankQueryTask != null && bankQueryTask.cardNo.equals(cardNo)) {
         return;
      }
      if (!isBindNewCard && lastBankQuery != null && lastBankQuery.equals(cardNo)) {
         return;
      }
      if (isBindNewCard && lastSmsQuery != null && lastSmsQuery.equals(cardNo)) {
         return;
      }
      if (bankQueryTask != null) {
         bankQueryTask.cancel(true);
         bankQueryTask = null;
      }
      requestBankQuery(cardNo, isBindNewCard);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request code 1 with RESULT_OK passes success back to the caller and closes this screen.
      if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
         setResult(Activity.RESULT_OK);
         finish();
      }
   }

   /**
    * 解析银行列表数据，并存入list
    */
   private void parseBankList(JSONObject jsonRet, boolean act) {
      // 非绑卡查询时解析银行列表
      if (!act) { // 找回密码，需要隐藏该布局
         layoutBankSelect.setVisibility(View.GONE);
         layoutBankBelong.setVisibility(View.GONE);

         // Cleared so showBindFields falls back to the default flags from selectedBank's card
         // type.
         bankPara = "";// 请空bankPara
         bankList = new ArrayList<BankItem>();
         JSONArray jsonArray = null;
         try { // 解析银行卡信息
            // A missing or invalid "bank_list" leaves jsonArray null and goes to the busy toast
            // below.
            jsonArray = new JSONArray(jsonRet.optString("bank_list"));
         } catch (JSONException e1) {
            e1.printStackTrace();
         }
         if (null != jsonArray && jsonArray.length() > 0) {
            try {
               for (int i = 0; i < jsonArray.length(); i++) {
                  JSONObject bankJson = jsonArray.getJSONObject(i);
                  BankItem bankItem = new BankItem();
                  bankItem.setBankLogo(bankJson.optString("bank_code"));
                  bankItem.setBankName(bankJson.optString("bank_name"));
                  bankItem.setBankCode(bankJson.optString("card_type"));
                  String cardLength = bankJson.optString("card_length");
                  // One entry without a numeric length aborts parsing. The banks added before it
                  // stay in bankList.
                  if (TextUtils.isEmpty(cardLength) || !StringParamValidator.isNumeric(cardLength)) {
                     ToastUtil.showToast(this, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
                     return;
                  } else {
                     bankItem.setType(Integer.valueOf(cardLength));
                  }
                  bankList.add(bankItem);
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         } else {
            ToastUtil.showToast(this, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
            return;
         }
      } else {
         ToastUtil.showToast(this, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
      }
   }

   /**
    * 解析数据，并设置标志信息
    */
   private void parseBankCard(JSONObject jsonRet, boolean act, String cardNo) {
      String cardType = jsonRet.optString("card_type");
      bankCode = jsonRet.optString("bank_code");
      layoutBankSelect.setVisibility(View.GONE);
      layoutBankBelong.setVisibility(View.VISIBLE);

      TextView tvBankName = (TextView) findViewById(R.id.tv_bank_name);
      TextView tvCardType = (TextView) findViewById(R.id.tv_card_type);
      String bankName = jsonRet.optString("bank_name");
      tvBankName.setText(bankName);
      if ("0".equals(cardType)) {
         tvCardType.setText(R.string.agg_debit);
      } else if ("1".equals(cardType)) {
         tvCardType.setText(R.string.agg_credit);
      }

      // Returns early for credit cards the channel cannot use, so bankPara, the form and
      // selectedBank are left unchanged.
      if (PayTypeUtil.isCreditNotSupported(Account.payChannel) && "1".equals(cardType)) { // 不支持信用卡
         ToastUtil.showToast(this, "不支持信用卡，请使用借记卡", Toast.LENGTH_SHORT);
         return;
      } else {
         ImageView iv_bank_info = (ImageView) findViewById(R.id.iv_bank_info);
         iv_bank_info.setOnClickListener(this);
      }
      // 只有当顺利通过校验的时候，才显示剩余表单。
      if (null == bankCard || (act ? checkCardNoBound(cardNo) : bankCard.bankCode.equals(bankCode) && bankCard.cardType.equals(cardType))) {// 没有绑卡，不管绑卡还是修改
         bankPara = jsonRet.optString("bank_para");
         if (TextUtils.isEmpty(bankPara)) {
            // Without "bank_para", the flags fall back by card type. "11011001" for debit shows
            // phone but no CVV2 or validity. "11011111" for credit shows all three.
            bankPara = "0".equals(cardType) ? "11011001" : "11011111";
         }
         if (act && checkCardNoBound(cardNo)) { // 绑卡接口
            showBindFields();
         }
         // Only replaced when there is no preset card, because the preset card already defined
         // selectedBank in readBankCardFromIntent.
         if (null == bankCard) {
            selectedBank = new BankItem();
            selectedBank.setBankName(bankName);
            selectedBank.setBankLogo(jsonRet.optString("bank_code"));
            selectedBank.setBankCode(cardType);
            String cardLength = jsonRet.optString("card_length");
            if (!TextUtils.isEmpty(cardLength) && StringParamValidator.isNumeric(cardLength)) {
               selectedBank.setType(Integer.valueOf(cardLength));
            }
         }
      } else { // 与已绑银行卡不一致
         ToastUtil.showToast(this, "请输入有效的已绑银行卡卡号", Toast.LENGTH_SHORT);
         return;
      }
   }

   /**
    * 卡号输入变化，处理卡号变化
    * 
    * @param cardNumber 输入的卡号
    */
   private void onCardNoChanged(String cardNumber) {
      // Spaces are stripped so formatted and raw input compare equal. The number is remembered
      // before anything else, so later duplicate events exit at the check above.
      final String cardNo = cardNumber.replace(" ", "");
      if (this.cardNo.equals(cardNo)) {
         return;
      }
      this.cardNo = cardNo;

      // Any new number invalidates an earlier SMS. The sent flag, phone and code are cleared and a
      // running countdown is stopped.
      smsSent = false;
      etPhone.setText("");
      etVerifyCode.setText("");

      cancelCountdown();

      if (null != bankList && bankList.size() > 0) {
         // Takes the first bank whose required length equals the input length. If none match,
         // selectedBank keeps its earlier value.
         for (int i = 0; i < bankList.size(); i++) {
            BankItem bankItem = bankList.get(i);
            if (cardNo.length() == bankItem.getType()) {
               selectedBank = bankItem;
               break;
            }
         }
         // Fails when no bank is selected, or when there is a preset card and checkCardNoBound
         // rejects the number. Otherwise a binding lookup is started.
         if (selectedBank == null || ((bankCard == null || checkCardNoBound(cardNo)) == false)) {// 没有找到对应的银行 Bank Item 或者未通过校验
            ToastUtil.showToast(this, "请输入有效的已绑银行卡卡号", Toast.LENGTH_SHORT);
            return;
         } else {
            queryBank(cardNo, true);
            return;
         }
      } else if (null != selectedBank) {
         // A stored length of 0 accepts any length. For example, with a type of 16, a 16-digit
         // number goes on to checkCardNoBound, while 15 digits shows the invalid-card toast.
         if (selectedBank.getType() == 0 || cardNo.length() == selectedBank.getType()) {
            if (checkCardNoBound(cardNo))
               showBindFields();
         } else {
            ToastUtil.showToast(this, "请输入有效的银行卡号", Toast.LENGTH_SHORT);
            return;
         }
      }
   }

   /**
    * 请求后台接口，获取银行卡信息
    */
   private void requestBankQuery(String cardNumber, boolean act) {
      final String cardNo = cardNumber;
      JSONObject jsonObj = new JSONObject();
      try {
         jsonObj.put("card_no", cardNo);
         jsonObj.put("oid_userno", session.userNo);
         jsonObj.put("oid_partner", session.partnerId);
         jsonObj.put("token", PayPreferences.loadLoginToken(this));
         // "flag_query" is "0" for a binding lookup and "1" otherwise, matching the act flag the
         // task carries back.
         jsonObj.put("flag_query", act ? "0" : "1");
         jsonObj.put("pay_type", PayTypeUtil.getPayType(Account.payChannel));
      } catch (JSONException e) {
         e.printStackTrace();
      }

      // The task is stored so queryBank can detect duplicates and cancel it, and so
      // clearFormFields can cancel it too.
      bankQueryTask = (CashierCardNoCheckTask) new FindPwdBankListTask(this, this, act, cardNo).execute(jsonObj);
   }

   /**
    * 重置绑卡界面
    */
   private void clearFormFields() {
      layoutBankBelong.setVisibility(View.GONE);
      layoutBankSelect.setVisibility(View.GONE);
      layoutUsername.setVisibility(View.GONE);
      layoutIdCard.setVisibility(View.GONE);
      layoutCardValidity.setVisibility(View.GONE);
      layoutCvv2.setVisibility(View.GONE);
      layoutPhone.setVisibility(View.GONE);
      layoutVerifyCode.setVisibility(View.GONE);
      layoutServiceProtocol.setVisibility(View.GONE);
      btNext.setVisibility(View.GONE);
      bindingActive = false;
      if (bankQueryTask != null) {
         bankQueryTask.cancel(true);
         bankQueryTask = null;
      }
      lastBankQuery = "";
      lastSmsQuery = "";
   }

   /**
    * 按绑卡参数显示绑卡所需的表单项
    */
   private void showBindFields() {
      // A missing or wrong-length bankPara is rebuilt from selectedBank's card type. With neither
      // available, nothing is shown.
      if (bankPara == null || bankPara.length() != 8) {
         if (selectedBank == null)
            return;
         bankPara = "0".equals(selectedBank.getBankCode()) ? "11011001" : "11011111";
      }
      layoutUsername.setVisibility(View.VISIBLE);
      layoutIdCard.setVisibility(View.VISIBLE);
      if (fieldsFresh) {
         etUsername.setText("");
         etIdCard.setText("");
      }

      // Position 4 controls the phone row. Like the CVV2 row, it is emptied each time it is shown.
      char status = bankPara.charAt(4);
      if ('1' == status) {
         // 手机号
         layoutPhone.setVisibility(View.VISIBLE);
         etPhone.setText("");
      } else {
         layoutPhone.setVisibility(View.GONE);
      }

      status = bankPara.charAt(5);
      if ('1' == status) {
         // CVV2
         layoutCvv2.setVisibility(View.VISIBLE);
         etCvv2.setText("");
         hasCvv2 = true;
      } else {
         layoutCvv2.setVisibility(View.GONE);
         hasCvv2 = false;
      }

      // Position 6 controls validity. Showing it resets the expiry to the current month, which
      // drops any earlier pick.
      status = bankPara.charAt(6);
      if ('1' == status) {
         // 有效期
         layoutCardValidity.setVisibility(View.VISIBLE);
         expiryYear = PayUtils.currentYear();
         expiryMonth = PayUtils.currentMonth();
         tvValidity.setText(expiryMonth + "月" + "/" + expiryYear + "年");
         hasValidity = true;
      } else {
         layoutCardValidity.setVisibility(View.GONE);
         hasValidity = false;
      }

      layoutVerifyCode.setVisibility(View.VISIBLE);
      etVerifyCode.setText("");
      layoutServiceProtocol.setVisibility(View.VISIBLE);

      btNext.setVisibility(View.VISIBLE);

      // fieldsFresh is cleared after the reveal, so later calls keep what the user typed in name
      // and ID.
      fieldsFresh = false;
      bindingActive = true;
   }

   /**
    * 校验绑卡表单数据
    * 
    * @return 校验是否通过
    */
   private boolean validateBindForm() {
      String ret = "";
      String cardNumber = etCardNo.getText().toString().replace(" ", "");
      if (TextUtils.isEmpty(cardNumber)) {
         ret = "请输入有效的银行卡号";
      } else if (cardNumber.length() < 13 || cardNumber.length() > 19) {
         ret = "请输入有效的银行卡号";
      } else {
         // Each later check runs only while its row is visible and no earlier check has failed, so
         // only the first error is shown.
         if (layoutUsername.getVisibility() == View.VISIBLE) {
            String name = etUsername.getText().toString().replace(" ", "");
            // Text containing "*" is treated as masked and leaves acctName unchanged. The check
            // then uses the stored value, which must itself be non-empty and valid.
            if (!name.contains("*")) {
               acctName = name;
            }
            if (TextUtils.isEmpty(acctName) || !StringParamValidator.isValidName(acctName)) {
               ret = "请输入正确的姓名";
            }
         }
         if (ret.length() == 0 && layoutIdCard.getVisibility() == View.VISIBLE) {
            String id = etIdCard.getText().toString().replace(" ", "");
            if (!id.contains("*")) {
               idNo = id;
            }
            if (TextUtils.isEmpty(idNo) || !IdCardValidator.isValidIdCard(idNo)) {
               ret = "请输入正确的证件号码";
            }
         }
         if (ret.length() == 0 && layoutPhone.getVisibility() == View.VISIBLE) {
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
               ret = "请输入正确的手机号";
            } else if (!StringParamValidator.isValidPhone(phone)) {
               ret = "请输入正确的手机号";
            }
         }
         if (ret.length() == 0 && layoutCvv2.getVisibility() == View.VISIBLE) {
            String strCvv2 = etCvv2.getText().toString().replace(" ", "");
            // CVV2 must be exactly three characters after spaces are removed.
            if (TextUtils.isEmpty(strCvv2) || strCvv2.length() != 3) {
               ret = "请输入正确的CVV2";
            }
         }
         if (ret.length() == 0 && layoutCardValidity.getVisibility() == View.VISIBLE) {

         }
      }

      // 校验未通过，提示用户。
      if (ret.length() > 0) {
         ToastUtil.showToast(this, ret, Toast.LENGTH_SHORT);
         return false;
      }
      return true;
   }

   /**
    * 校验短信发送状态及表单数据
    * 
    * @return 校验是否通过
    */
   private boolean validateSmsCode() {
      String ret = "";
      // Order: an SMS must have been sent, then the whole bind form is checked again, then the
      // code must be at least four characters.
      if (smsSent) {
         if (!validateBindForm()) {
            return false;
         }
         if (layoutVerifyCode.getVisibility() == View.VISIBLE) {
            String smsCode = etVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
               ret = "请输入短信验证码";
            } else if (smsCode.length() < 4) {
               ret = "短信验证码最小长度为4位";
            }
         }
      } else {
         ret = "请先获取短信验证码";
      }

      // 校验未通过，提示用户
      if (ret.length() > 0) {
         ToastUtil.showToast(this, ret, Toast.LENGTH_SHORT);
         return false;
      }
      return true;
   }

   /**
    * 校验银行卡号
    * 
    * @param cardNumber 银行卡号
    * @return 是否通过校验
    */
   private boolean checkCardNoBound(String cardNumber) {
      String cardNo = null;
      // Only the last four digits are compared. A number of 10 or fewer characters has no suffix
      // and is rejected. For example, "1234567890123" gives "0123".
      if (cardNumber.length() > 10) {
         cardNo = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
      }
      if (TextUtils.isEmpty(cardNo)) {
         ToastUtil.showToast(this, "请输入有效的银行卡号", Toast.LENGTH_SHORT);
         return false;
      }

      if (selectedBank == null) {
         ToastUtil.showToast(this, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
         return false;
      }
      // With a preset card, the number must match its bank code, last four digits and card type.
      // With no preset card, it must not match any entry in "binded_bankcards".
      if (bankCard != null) {// 只需校验与流程提供的卡进行校验
         if (!(bankCard.bankCode.equals(bankCode) && bankCard.cardNo.equals(cardNo) && bankCard.cardType.equals(selectedBank.getBankCode()))) {
            ToastUtil.showToast(this, "请输入有效的已绑银行卡卡号", Toast.LENGTH_SHORT);
            return false;
         }
         return true;
      }
      
      List<BankCard> bankCards = getIntent().getParcelableArrayListExtra("binded_bankcards");// 校验是否在已有银行卡中已绑定
      // No list, or an empty one, means nothing can clash, so the card passes.
      if (bankCards == null || bankCards.size() <= 0) {
         // 未绑定的，直接提交吧
         return true;
      }
      for (int i = 0; i < bankCards.size(); i++) {
         String lastFour = bankCards.get(i).cardNo;
         String bankCodeVal = bankCards.get(i).bankCode;
         String cardType = bankCards.get(i).cardType;
         // A card counts as a clash only when bank code, last four digits and card type all match.
         if (bankCodeVal.equals(bankCode) && cardNo.equals(lastFour) && cardType.equals(selectedBank.getBankCode())) {
            ToastUtil.showToast(this, "请输入有效的银行卡号", Toast.LENGTH_SHORT);
            return false;
         }
      }
      return true;
   }

   /**
    * 转到绑卡短信请求接口
    */
   private void requestSmsCode() {
      // The form is validated first, so acctName and idNo hold current values before they are
      // copied into the request.
      if (!validateBindForm()) {
         return;
      }

      JSONObject requestJson = new JSONObject();
      try {
         requestJson.put("oid_partner", session.partnerId);
         requestJson.put("token", PayPreferences.loadLoginToken(this));
         requestJson.put("oid_userno", session.userNo);
         requestJson.put("card_no", etCardNo.getText().toString().replace(" ", ""));
         requestJson.put("bind_mob", etPhone.getText().toString().replace(" ", ""));
         requestJson.put("acct_name", acctName);
         requestJson.put("id_type", "0");
         requestJson.put("id_no", idNo);
         if (hasValidity) {
            requestJson.put("vali_date", CardFormatter.formatExpiry(expiryMonth, expiryYear));
         }
         if (hasCvv2) {
            requestJson.put("cvv2", etCvv2.getText().toString().trim());
         }
         // This check sits inside the try, so a missing bank returns before the task or countdown
         // starts.
         if (selectedBank == null) {// 如果选择银行为null，提示
            ToastUtil.showToast(this, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
            return;
         }
         // Here pay_type also depends on the card type, unlike the lookup request.
         requestJson.put("pay_type", PayTypeUtil.getPayType(Account.payChannel, selectedBank.getBankCode()));
      } catch (JSONException e) {
         e.printStackTrace();
      }

      // The countdown starts as soon as the task is launched, without waiting for its result.
      new FindPwdSmsTask(this, this, R.string.agg_processing).execute(requestJson);
      // 启动倒计时
      if (countdownTimer != null) {
         countdownTimer.setListener(new FindPwdCountdownListener(this));
         countdownTimer.startCountdown();
      }
   }

   /**
    * 绑卡，转到短信接口
    */
   private void submitBind() {
      if (!validateSmsCode()) {
         return;
      }

      JSONObject bindJson = new JSONObject();
      try {
         bindJson.put("oid_partner", session.partnerId);
         bindJson.put("token", PayPreferences.loadLoginToken(this));
         bindJson.put("oid_userno", session.userNo);
         // Sends the SMS token stored in preferences together with the typed code. It must come
         // from the earlier SMS request for verification to refer to it.
         bindJson.put("sms_token", PayPreferences.loadSmsToken(this));
         bindJson.put("verify_code", etVerifyCode.getText().toString().trim());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      new FindPwdSmsVerifyTask(this, this, R.string.agg_processing).execute(bindJson);
   }

   /**
    * 取消计时器
    */
   private void cancelCountdown() {
      // Stops only while a countdown is running, so calls at other times do nothing.
      if (countdownTimer != null && !countdownTimer.isReady()) {
         countdownTimer.stopCountdown();
      }
   }

   /**
    * 处理点击事件
    */
   @Override
   public void onClick(View v) {

      // Name and ID share one explanation dialog. The other info icons, the validity text and the
      // two buttons each open their own action.
      if (R.id.iv_username_info == v.getId() || R.id.iv_idcard_info == v.getId()) { // 显示持卡人提示文字
         showCardholderExplain();
      } else if (R.id.iv_validity_info == v.getId()) { // 显示有效期提示文字
         showValidityExplain();
      } else if (R.id.iv_cvv2_info == v.getId()) { // 显示CVV2提示文字
         showCvv2Explain();
      } else if (R.id.tv_validity == v.getId()) { // 显示选择有效期对话框
         showValidityPicker();
      } else if (R.id.bt_obtain_sms == v.getId()) { // 获取短信
         requestSmsCode();
      } else if (R.id.bt_next == v.getId()) { // 下一步
         submitBind();
      } else if (R.id.tv_service_protocol == v.getId()) { // 服务条款
         // Agreements are fetched for bankCode, which is null until a lookup has set it.
         new AgreementRequest(this, bankCode).requestAgreements(); 
      }
   }

   /**
    * 显示持卡人说明
    */
   private void showCardholderExplain() {
      CommonDialogHelper.showMessageDialog(this, R.string.agg_cardholder_explain, null, explainClickListener,
            R.string.agg_cardholder_explain_title);
   }

   /**
    * 点击有效期，显示日历选择控件
    */
   private void showValidityPicker() {
      // Opens with the current expiry, and the listener receives the picked year and month.
      DateSelectDialog.showDateSelect(this, expiryYear, expiryMonth, new YearMonthPickListener(this));
   }

   /**
    * 显示有效期说明
    */
   private void showValidityExplain() {
      CommonDialogHelper.showMessageDialog(this, R.string.agg_validity_explain, null, explainClickListener,
            R.string.agg_validity_explain_title);
   }

   /**
    * 显示CVV2说明
    */
   private void showCvv2Explain() {
      CommonDialogHelper.showMessageDialog(this, R.string.agg_CVV2_explain, null, explainClickListener,
            R.string.agg_CVV2_explain_title);
   }

   /**
    * 销毁时取消计时器
    */
   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Stops the countdown so it does not keep running for a destroyed activity.
      cancelCountdown();
   }

   /**
    * 开始监听布局
    */
   @Override
   protected void onResume() {
      super.onResume();
      // Registered in onResume, after onCreate has looked up rootLayout.
      rootLayout.addOnLayoutChangeListener(this);
   }
   
   /**
    * The static methods below give code outside the class access to private fields and steps. Each
    * setter returns the value it assigned.
    */
   public static EditText getCardNoInput(FindPwdBindActivity activity) {
      return activity.etCardNo;
   }
   
   public static TextView getValidityView(FindPwdBindActivity activity) {
      return activity.tvValidity;
   }
   
   public static Button getObtainSmsButton(FindPwdBindActivity activity) {
      return activity.btObtainSms;
   }
   
   public static int getExpiryMonth(FindPwdBindActivity activity) {
      return activity.expiryMonth;
   }
   
   public static int getExpiryYear(FindPwdBindActivity activity) {
      return activity.expiryYear;
   }
   
   public static int setExpiryYear(FindPwdBindActivity activity, int expiryYear) {
      return activity.expiryYear = expiryYear;
   }
   
   public static int setExpiryMonth(FindPwdBindActivity activity, int expiryMonth) {
      return activity.expiryMonth = expiryMonth;
   }
   
   public static CashierCardNoCheckTask setBankQueryTask(FindPwdBindActivity activity, CashierCardNoCheckTask obj) {
      return activity.bankQueryTask = obj;
   }
   
   /**
    * Delegates to clearFormFields, which also cancels the lookup and resets both query memories.
    */
   public static void resetForm(FindPwdBindActivity activity) {
      activity.clearFormFields();
   }
   
   public static List setBankList(FindPwdBindActivity activity, List list) {
      return activity.bankList = list;
   }
   
   public static void handleCardNoInput(FindPwdBindActivity activity, String para) {
      activity.onCardNoChanged(para);
   }
   
   /**
    * Delegates to parseBankList, which acts only when act is false.
    */
   public static void loadBankList(FindPwdBindActivity activity, JSONObject jsonRet, boolean act) {
      activity.parseBankList(jsonRet, act);
   }
   
   /**
    * Delegates to parseBankCard, which may reveal the form and replace bankPara and selectedBank.
    */
   public static void applyBankInfo(FindPwdBindActivity activity, JSONObject jsonRet, boolean act, String cardNo) {
      activity.parseBankCard(jsonRet, act, cardNo);
   }
   
   public static boolean setKeyboardShown(FindPwdBindActivity activity, boolean keyboardShown) {
      return activity.keyboardShown = keyboardShown;
   }
   
   public static EditText getUsernameInput(FindPwdBindActivity activity) {
      return activity.etUsername;
   }
   
   public static String getAcctName(FindPwdBindActivity activity){
      return activity.acctName;
   }
   
   public static String setAcctName(FindPwdBindActivity activity, String acctName) {
      return activity.acctName = acctName;
   }
   public static EditText getIdCardInput(FindPwdBindActivity activity) {
      return activity.etIdCard;
   }
   
   public static String getIdNo(FindPwdBindActivity activity) {
      return activity.idNo;
   }
   public static String setIdNo(FindPwdBindActivity activity, String idNo) {
      return activity.idNo = idNo;
   }
   
   public static String setLastBankQuery(FindPwdBindActivity activity, String lastBankQuery) {
      return activity.lastBankQuery = lastBankQuery;
   }
   
   public static String setLastSmsQuery(FindPwdBindActivity activity, String lastSmsQuery) {
      return activity.lastSmsQuery = lastSmsQuery;
   }
   
   public static boolean setSmsSent(FindPwdBindActivity activity, boolean sent) {
      return activity.smsSent = sent;
   }
   
   public static void stopCountdown(FindPwdBindActivity activity) {
      activity.cancelCountdown();
   }
   
   /**
    * Shared by the three explanation dialogs as their button handler.
    */
   private View.OnClickListener explainClickListener = new FindPwdNoopClickListener(this);
}
