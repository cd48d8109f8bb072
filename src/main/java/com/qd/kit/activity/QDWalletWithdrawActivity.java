/*
 * Runs a wallet withdrawal screen. It loads the user's bound bank cards, lets the user pick a card
 * and a payout mode, shows the fee and the net amount as the amount is typed, and submits the
 * withdrawal with an encrypted payment password. Control passes through three chained wallet
 * calls: initViews starts the bank-card query, the confirm button requests a random factor, and
 * that reply opens the password dialog whose confirm button sends the cash-out request. The
 * agreement list, selected card, pay mode, fee and random-factor fields are shared across these
 * steps, so each step relies on the earlier reply having filled them.
 */
package com.qd.kit.activity;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDStringUtil;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.view.QDAlertView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.SdkFacade;
import unnamed.AvatarCardHolder;
import unnamed.AppUtils;
import unnamed.DecimalDigitsFilter;

/**
 * 提现
 */
public class QDWalletWithdrawActivity extends QDBaseActivity {

    View titleBar;

    TextView bankNameText;

    EditText amountInput;

    View payModeRow;

    TextView receiveAmountText;

    TextView feeText;

    TextView arrivalHintText;

    LinearLayout feeLayout;

    View feeDivider;

    /**
     * Upper bound for the typed amount in onClick; it is filled from the "price" extra and stays 0
     * when that extra is absent, so any positive amount is then rejected.
     */
    double balance;

    /**
     * Format string for the fee label, loaded from resources before the views are bound so that
     * initViews can use it.
     */
    String feeFormat;

    /**
     * Holds 1 for real-time payout or 3 for T+1; it is sent as paytime_type and also decides
     * whether a fee is charged.
     */
    private int payMode;
    private PassGuardEdit passwordInput;
    private QDAlertView bankPicker;
    private QDAlertView modePicker;
    private AlertDialog dialog;
    /**
     * Index into agreementList; it starts at 0, which matches the first card that showBankPicker
     * shows by default.
     */
    private int selectedBankIndex;
    /**
     * Both config values stay 0 when their keys are missing, which makes the computed fee 0.
     */
    private int cashoutMinLimit;
    private int withdrawalRate;
    /**
     * Fee in currency units, recomputed on every amount change and read again when the request is
     * submitted.
     */
    private double fee;
    /**
     * Bank card entries from the server; each entry supplies bank_name and card_no for display and
     * no_agree for the cash-out request.
     */
    private JsonArray agreementList;

    /**
     * These four values come from the random-factor reply and are used to set up password
     * encryption; random_key is sent back with the withdrawal.
     */
    private String randomKey;
    private String randomValue;
    private String license;
    private String rsaPublicKey;
    private TextView payModeText;
    private String[] payModes = new String[]{"实时到账", "T+1到账"};

    static {
        // The native library must be loaded before any PassGuardEdit is used, so it is loaded once
        // when the class is initialised.
        System.loadLibrary("PassGuard");
    }

    public void initViews() {
        initTitleBar(titleBar);
        titleView.setText("提现");
        // Input filter that limits how the amount can be typed.
        amountInput.setFilters(new InputFilter[]{new DecimalDigitsFilter()});
        initPayMode();
        // The mode picker is built here, but the bank picker is only built after the card list
        // arrives.
        showPayModePicker();
        feeText.setText(String.format(feeFormat, 0));

        Map<String, String> wallet = QDLoginInfo.getInstance().getConfig();
        if (wallet.containsKey("wallet_withdrawal_rate")) {
            this.withdrawalRate = QDStringUtil.strToInt(wallet.get("wallet_withdrawal_rate"));
        }
        if (wallet.containsKey("wallet_cashoutrated_limit")) {
            this.cashoutMinLimit = QDStringUtil.strToInt(wallet.get("wallet_cashoutrated_limit"));
        }
        // Starts the chain; if the card query fails or returns no cards, the screen closes.
        queryBankCards();
    }

    private void initPayMode() {
        AvatarCardHolder holder = new AvatarCardHolder(payModeRow);
        holder.titleText.setText("到账方式");
        payModeText = holder.valueText;
        payModeText.setText(payModes[0]);
        // Matches the first option, real-time payout, shown as the default.
        payMode = 1;
    }

    private void queryBankCards() {
        getLoadingDialog().showLoading();
        JsonObject param = new JsonObject();
        param.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        param.addProperty("oid_partner", "YOUR_OID_PARTNER");
        JsonObject node = AppUtils.signParams(param);

        QDClient.getInstance().walletMethod("userbankcard", node.toString(), new QDResultCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The result is treated as a JSON string and parsed in onBankCardsLoaded.
                handleResult((String) result);
            }

            @Override
            public void onError(String error) {
                getLoadingDialog().hideLoading();
                QDUtil.showToast(context, AppUtils.getErrorMessage(context, QDStringUtil.strToInt(error)));
                finish();
            }

            public void handleResult(String result) {
                getLoadingDialog().hideLoading();
                onBankCardsLoaded(result);
            }
        });
    }

    private void onBankCardsLoaded(String result) {
        JsonObject node = QDGson.getGson().fromJson(result, JsonObject.class);
        // A ret_code of "0000" means success, compared without regard to case; any other code
        // shows the server's ret_msg and closes the screen.
        if (node.get("ret_code").getAsString().equalsIgnoreCase("0000")) {
            if (node.has("agreement_list")) {
                JsonArray list = node.get("agreement_list").getAsJsonArray();
                // An empty list and a missing list get the same message asking the user to bind a
                // card, and the screen closes.
                if (list.size() != 0) {
                    this.agreementList = list;
                    showBankPicker();

                } else {
                    QDUtil.showToast(context, "您还没有绑定银行卡，请先去绑定");
                    finish();
                }
            } else {
                QDUtil.showToast(context, "您还没有绑定银行卡，请先去绑定");
                finish();
            }
        } else {
            QDUtil.showToast(context, node.get("ret_msg").getAsString());
            finish();
        }
    }

    private void showBankPicker() {
        int count = agreementList.size();
        String[] items = new String[count];
        for (int index = 0; index < count; index++) {
            JsonObject node = agreementList.get(index).getAsJsonObject();
            items[index] = node.get("bank_name").getAsString() + "(" + node.get("card_no").getAsString() + ")";
        }
        // The first card is shown before the user picks one, matching selectedBankIndex 0.
        bankNameText.setText(items[0]);

        bankPicker = new QDAlertView.Builder().setContext(context)
                .setStyle(QDAlertView.Style.Bottom)
                .setOptions(items)
                .setItemClickListener(new QDAlertView.ItemClickListener() {

                    @Override
                    public void onItemClick2(String item, int position) {
                        selectedBankIndex = position;
                        bankNameText.setText(item);
                    }
                })
                .setCancelOnTouchOutside(true)
                .build();
    }

    private void showPayModePicker() {
        modePicker = new QDAlertView.Builder().setContext(context)
                .setStyle(QDAlertView.Style.Bottom)
                .setOptions(payModes)
                .setItemClickListener(new QDAlertView.ItemClickListener() {

                    @Override
                    public void onItemClick2(String item, int position) {
                        // Position 0 selects real-time payout, which shows the arrival hint and
                        // the fee rows; any other position selects T+1 and hides them, because no
                        // fee is sent in that mode.
                        if (position == 0) {
                            payMode = 1;
                            payModeText.setText(payModes[0]);
                            arrivalHintText.setVisibility(View.VISIBLE);
                            feeLayout.setVisibility(View.VISIBLE);
                            feeDivider.setVisibility(View.VISIBLE);
                        } else {
                            payMode = 3;
                            payModeText.setText(payModes[1]);
                            arrivalHintText.setVisibility(View.GONE);
                            feeLayout.setVisibility(View.GONE);
                            feeDivider.setVisibility(View.GONE);
                        }
                    }
                })
                .setCancelOnTouchOutside(true)
                .build();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Matches the view that the subclass binds as the bank row, so a tap opens the bank
            // picker.
            case 2131296632:
                hideKeyboard();
                bankPicker.show2();
                break;
            // Matches the pay-mode row.
            case 2131297101:
                hideKeyboard();
                modePicker.show2();
                break;
            // Matches the confirm button. The amount must be non-empty and no larger than balance;
            // only then is a random factor requested.
            case 2131296359:
                String inputMoney = amountInput.getText().toString();
                if (TextUtils.isEmpty(inputMoney)) {
                    QDUtil.showToast(context, "请先填写充值金额");
                } else if (QDStringUtil.strToDouble(inputMoney) > balance) {
                    QDUtil.showToast(context, "输入金额不能超过零钱余额");
                } else {
                    requestRandomFactor();
                }
                break;
        }
    }

    public void onAmountChanged(CharSequence text, int start, int before, int count) {
        // The listener's arguments are ignored and the text is read again from the field, so the
        // calculation always uses the current amount.
        double inputMoney = QDStringUtil.strToDouble(amountInput.getText().toString());
        // rate and minimum fee are both scaled by 10000
        fee = withdrawalRate * inputMoney;
        // The minimum is compared against the still-scaled product. Example with rate 50 and
        // minimum 20000: 100 gives 5000, below 20000, so the fee is 2.00 and the net is 98.00;
        // 1000 gives 50000, so the fee is 5.00 and the net is 995.00.
        if (fee < cashoutMinLimit) {
            fee = (double) cashoutMinLimit / 10000;
        } else {
            fee = fee / 10000;
        }
        // The net amount is clamped at 0 when the fee is larger than the amount.
        double to = inputMoney < fee ? 0 : inputMoney - fee;

        feeText.setText(String.format(feeFormat, fee));
        receiveAmountText.setText(String.format("%.2f", to));
    }

    private void requestRandomFactor() {
        getLoadingDialog().showLoading();
        JsonObject param = new JsonObject();
        param.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        param.addProperty("oid_partner", "YOUR_OID_PARTNER");
        param.addProperty("api_version", "1.0");
        param.addProperty("source", "ANDROID");
        param.addProperty("pkg_name", "com.qd.kit");
        param.addProperty("app_name", "闪信");
        JsonObject node = AppUtils.signParams(param);

        QDClient.getInstance().walletMethod("createRandomFactor", node.toString(), new QDResultCallBack() {
            @Override
            public void onSuccess(Object result) {
                handleResult((String) result);
            }

            @Override
            public void onError(String error) {
                // On failure the loading dialog is closed and nothing else happens, so the user
                // can tap confirm again.
                getLoadingDialog().hideLoading();
            }

            public void handleResult(String result) {
                getLoadingDialog().hideLoading();
                onRandomFactorLoaded(result);
            }
        });
    }

    private void onRandomFactorLoaded(String result) {
        JsonObject node = QDGson.getGson().fromJson(result, JsonObject.class);
        if (node.get("ret_code").getAsString().equalsIgnoreCase("0000")) {
            license = node.get("license").getAsString();
            rsaPublicKey = node.get("rsa_public_content").getAsString();
            randomKey = node.get("random_key").getAsString();
            randomValue = node.get("random_value").getAsString();
            // The dialog must be built first because it assigns passwordInput, which
            // configurePassGuard then configures; reversing these calls would use a field that is
            // not set yet.
            showPasswordDialog();

            configurePassGuard();
            dialog.show();
        } else {
            QDUtil.showToast(context, node.get("ret_msg").getAsString());
        }
    }

    private void configurePassGuard() {
        // The license is set on the class, while the cipher key and public key from the same reply
        // are set on this input.
        PassGuardEdit.setLicense(license);
        passwordInput.setCipherKey(randomValue);
        passwordInput.setPublicKey(rsaPublicKey);
        passwordInput.setClip(false);
        passwordInput.setButtonPress(false);
        passwordInput.setButtonPressAnim(false);
        passwordInput.setWatchOutside(false);
        passwordInput.c();
    }

    private void showPasswordDialog() {
        // A new dialog and a new password input are created for each attempt, replacing the
        // earlier ones.
        View view = LayoutInflater.from(context).inflate(R.layout.qd_wallet_password_input, null);
        passwordInput = view.findViewById(R.id.input_password);
        Button confirmBtn = view.findViewById(R.id.confirm_button);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // Confirm stays disabled until the password field has at least one character, and goes
        // back to disabled when the field is cleared.
        confirmBtn.setEnabled(false);
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() == 0) {
                    confirmBtn.setEnabled(false);
                    confirmBtn.setBackgroundResource(R.drawable.dialog_btn_confirm_disabled);
                } else {
                    confirmBtn.setEnabled(true);
                    confirmBtn.setBackgroundResource(R.drawable.dialog_btn_confirm_bg);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable text) {

            }
        });
        view.findViewById(R.id.close_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.button_forgetpw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the request is built, and the ciphertext is read
                // from the input after dismissal.
                submitWithdraw();
            }
        });
    }

    private void submitWithdraw() {
        // Uses the card chosen in the picker, or the first card if none was picked.
        JsonObject bank = agreementList.get(selectedBankIndex).getAsJsonObject();
        getLoadingDialog().showLoading();
        JsonObject param = new JsonObject();
        param.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        param.addProperty("oid_partner", "YOUR_OID_PARTNER");
        // A fresh GUID with its dashes removed gives each submission its own order number.
        param.addProperty("no_order", QDUtil.newGuid().replace("-", ""));
        param.addProperty("dt_order", SdkFacade.getTimestamp());
        // The raw typed text is sent as the order amount, not the net amount.
        param.addProperty("money_order", amountInput.getText().toString());
        param.addProperty("no_agree", bank.get("no_agree").getAsString());
        param.addProperty("pwd_pay", passwordInput.getRSAAESCiphertext());
        param.addProperty("random_key", randomKey);
        param.addProperty("info_order", "");
        param.addProperty("notify_url", AppUtils.resolveUrl("http://[webserver]:8001/api/[domain]/envelope/wallet_cash_notify.html"));
        param.addProperty("api_version", "1.2");
        param.addProperty("risk_item", buildRiskParams());
        // paytime_type 1 is real-time payout, which carries a fee; 3 is T+1
        if (payMode == 1) {
            // Locale.US keeps a period as the decimal separator whatever the device locale.
            // Example: a fee of 2.0 is sent as the partner value, then "^2.00^" followed by the
            // fee label.
            param.addProperty("fee_data", "YOUR_OID_PARTNER" + "^" + String.format(Locale.US, "%.2f", fee) + "^提现手续费");
        }
        param.addProperty("paytime_type", payMode);
        // Called last, so the object it receives already holds every property.
        JsonObject node = AppUtils.signParams(param);

        QDClient.getInstance().walletMethod("cashoutcombineapply", node.toString(), new QDResultCallBack() {
            @Override
            public void onSuccess(Object result) {
                handleResult((String) result);
            }

            @Override
            public void onError(String error) {
                getLoadingDialog().hideLoading();
                QDUtil.showToast(context, AppUtils.getErrorMessage(context, QDStringUtil.strToInt(error)));
            }

            public void handleResult(String result) {
                getLoadingDialog().hideLoading();
                onWithdrawResult(result);
            }
        });
    }

    private void onWithdrawResult(String result) {
        JsonObject node = QDGson.getGson().fromJson(result, JsonObject.class);
        if (node.get("ret_code").getAsString().equalsIgnoreCase("0000")) {
            // Real-time payouts report the net amount after the fee; T+1 reports the typed amount
            // because no fee applies.
            String amount = payMode == 1 ? receiveAmountText.getText().toString() : amountInput.getText().toString();
            QDWalletRechargeSuccessActivity_.createIntentBuilder(context)
                    .extra("price", amount)
                    .extra("cardNo", bankNameText.getText().toString())
                    .extra("isWithdraw", true)
                    .start();
            // RESULT_OK tells the calling screen that the withdrawal succeeded before this screen
            // closes.
            setResult(RESULT_OK);
            finish();
        } else {
            QDUtil.showToast(context, node.get("ret_msg").getAsString());
        }
    }

    /**
     * Collects device and network identifiers into a JSON object and returns it as a string, which
     * is then sent as the value of risk_item.
     */
    private String buildRiskParams() {
        Map<String, String> maps = new HashMap<>();
        maps.put("frms_client_chnl", "10");
        maps.put("frms_ip_addr", QDUtil.getIPAddress(context));
        maps.put("user_auth_flag", "1");
        maps.put("app_type", "1");
        maps.put("frms_imei", AppUtils.getImei(context));
        maps.put("frms_sim_id", AppUtils.getSimId(context));
        maps.put("frms_mechine_id", AppUtils.getMachineId(context));
        maps.put("frms_mac_addr", AppUtils.getMacAddress(context));
        JSONObject jsonObject = new JSONObject(maps);
        return jsonObject.toString();
    }

}
