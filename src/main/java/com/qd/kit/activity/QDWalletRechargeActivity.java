/*
 * Lets the logged-in user top up a wallet from a bound bank card through three signed calls to
 * QDClient.walletMethod. On start it fetches the user's cards, keeps agreement_list and builds a
 * bottom picker whose choice sets selectedIndex; the screen closes if there is no card. Pressing
 * next with a non-empty amount fetches a license, RSA public key and random key/value, which set
 * up the PassGuardEdit in a password dialog. Confirming sends the encrypted password, the chosen
 * card's agreement data and the amount as a prepay request. Success opens the success screen and
 * returns the amount to the caller.
 */
package com.qd.kit.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppUtils;
import com.google.gson.JsonArray;
import unnamed.DateTimeFormatUtil;
import unnamed.DecimalDigitsFilter;
import com.google.gson.JsonObject;
import unnamed.SdkFacade;

public class QDWalletRechargeActivity extends QDBaseActivity {
    static {
        // Loads the native PassGuard library once, when the class is initialised, before any
        // password field is created.
        System.loadLibrary("PassGuard");
    }


    /**
     * These three views are assigned by QDWalletRechargeActivity_.onViewChanged before initViews
     * runs.
     */
    View titleBar14;

    EditText amountEdit;

    TextView bankCardText;

    /**
     * Cards from the userbankcard reply; each element is an object read for bank_name, card_no,
     * card_type, no_agree and bind_mobile. It is assigned only when the list is non-empty.
     */
    private JsonArray agreementList;
    /**
     * Index into agreementList of the chosen card; stays 0, which matches the first label shown in
     * bankCardText, until the picker reports another position.
     */
    private int selectedIndex;
    private QDAlertView bankPicker;

    /**
     * Replaced by a new field each time showPasswordDialog rebuilds the dialog.
     */
    private PassGuardEdit passwordEdit;

    /**
     * Values from the latest createRandomFactor reply; randomValue and rsaPublicKey configure the
     * password field, and randomKey is sent back unchanged in the prepay request.
     */
    private String license;
    private String rsaPublicKey;
    private String randomKey;
    private String randomValue;

    private AlertDialog passwordDialog;

    /**
     * Runs once the subclass has bound the views, so the card fetch starts as soon as the layout
     * exists.
     */
    public void initViews() {
        findViews(titleBar14);
        titleView.setText("充值");

        // The amount text is later sent verbatim as money_order, so this filter and the empty
        // check in onClick are the only shaping applied to it.
        amountEdit.setFilters(new InputFilter[] {new DecimalDigitsFilter()});

        loadBankCards();
    }

    /**
     * Every request here follows the same pattern: show loading, build a JsonObject, pass it
     * through AppUtils.sign, send it by method name, and dismiss loading first in both callbacks.
     * A transport error here closes the screen, since recharge cannot go on without a card.
     */
    private void loadBankCards() {
        getLoadingDialog().show();

        JsonObject jsonNode = new JsonObject();
        jsonNode.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        jsonNode.addProperty("oid_partner", "YOUR_OID_PARTNER");

        // sign returns the object that is sent, so the result must replace jsonNode.
        jsonNode = AppUtils.sign(jsonNode);

        QDClient.getInstance().walletMethod("userbankcard", jsonNode.toString(), new QDResultCallBack() {
            @Override
            public void onError(String errorMsg) {
                getLoadingDialog().dismiss();

                // The error string is parsed as an integer code and mapped to a message by
                // AppUtils.getErrorMessage.
                QDUtil.showToast(context, AppUtils.getErrorMessage(context, QDStringUtil.strToInt(errorMsg)));

                finish();
            }

            @Override
            public void onSuccess(Object s) {
                getLoadingDialog().dismiss();

                handleBankCardResult((String) s);
            }
        });
    }

    /**
     * A ret_code of "0000", compared ignoring case, means success; any other code shows ret_msg
     * and closes. A missing or empty agreement_list both show the bind-a-card prompt and close, so
     * showBankCardPicker always gets at least one card and bankCardList[0] exists.
     */
    private void handleBankCardResult(String s) {
        JsonObject jsonNode = QDGson.getGson().fromJson(s, JsonObject.class);
        String retCode = jsonNode.get("ret_code").getAsString();

        if (retCode.equalsIgnoreCase("0000")) {
            if (jsonNode.has("agreement_list")) {
                JsonArray remoteAgreementList = jsonNode.get("agreement_list").getAsJsonArray();

                if (remoteAgreementList.size() == 0) {
                    QDUtil.showToast(context, "您还没有绑定银行卡，请先去绑定");

                    finish();
                } else {
                    agreementList = remoteAgreementList;

                    showBankCardPicker();
                }
            } else {
                QDUtil.showToast(context, "您还没有绑定银行卡，请先去绑定");

                finish();
            }
        } else {
            String retMsg = jsonNode.get("ret_msg").getAsString();

            QDUtil.showToast(context, retMsg);

            finish();
        }
    }

    /**
     * Each label is the bank name followed by the card number in brackets; for example, a
     * bank_name of "X" and a card_no of "1234" give "X(1234)". The first label is shown at once to
     * match the default selectedIndex, and a picker choice updates both the index and the shown
     * label.
     */
    private void showBankCardPicker() {
        String[] bankCardList = new String[agreementList.size()];

        for (int i=0; i<bankCardList.length; i++) {
            JsonObject agreement = agreementList.get(i).getAsJsonObject();

            String bankName = agreement.get("bank_name").getAsString();

            String cardNo = agreement.get("card_no").getAsString();

            bankCardList[i] = bankName + "(" + cardNo + ")";
        }

        bankCardText.setText(bankCardList[0]);

        bankPicker = new QDAlertView.Builder().setContext(context)
                .setStyle(QDAlertView.Style.Bottom).setOptions(bankCardList)
                .setItemClickListener(new QDAlertView.ItemClickListener() {
                    @Override
                    public void onItemClick2(String s, int position) {
                        selectedIndex = position;

                        bankCardText.setText(s);
                    }
                }).setCancelOnTouchOutside(true).build();
    }

    // Handles clicks of the next button and the bank card button.
    public void onClick(View view) {
        // The only check is that the amount is non-empty. Each press of next fetches a fresh
        // random factor, so every password dialog is keyed with new values.
        int id = view.getId();
        if (id == R.id.nextButton) {
            final String amount = amountEdit.getText().toString();

            if (TextUtils.isEmpty(amount)) {
                QDUtil.showToast(context, "请先填写充值金额");

                return;
            }

            requestRandomFactor();
        } else if (id == R.id.bankCardButton) {
            hideKeyboard();

            bankPicker.show2();
        }
    }

    /**
     * Asks the server for the values the password field needs before any password can be typed. On
     * a transport error it only hides the loading dialog and leaves the screen as it is.
     */
    private void requestRandomFactor() {
        getLoadingDialog().show();

        JsonObject jsonNode = new JsonObject();
        jsonNode.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        jsonNode.addProperty("oid_partner", "YOUR_OID_PARTNER");
        jsonNode.addProperty("api_version", "1.0");
        jsonNode.addProperty("source", "ANDROID");
        jsonNode.addProperty("pkg_name", "com.qd.kit");
        jsonNode.addProperty("app_name", "闪信");

        jsonNode = AppUtils.sign(jsonNode);

        QDClient.getInstance().walletMethod("createRandomFactor", jsonNode.toString(), new QDResultCallBack() {
            @Override
            public void onError(String errorMsg) {
                getLoadingDialog().dismiss();
            }

            @Override
            public void onSuccess(Object s) {
                getLoadingDialog().dismiss();

                handleRandomFactorResult((String) s);
            }
        });
    }

    /**
     * Order matters: showPasswordDialog creates the passwordEdit that initPassGuard configures,
     * and the dialog is shown last so the field is keyed before the user can type.
     */
    private void handleRandomFactorResult(String s) {
        JsonObject jsonNode = QDGson.getGson().fromJson(s, JsonObject.class);
        String retCode = jsonNode.get("ret_code").getAsString();

        if (retCode.equalsIgnoreCase("0000")) {
            license = jsonNode.get("license").getAsString();
            rsaPublicKey = jsonNode.get("rsa_public_content").getAsString();
            randomKey = jsonNode.get("random_key").getAsString();
            randomValue = jsonNode.get("random_value").getAsString();

            showPasswordDialog();

            initPassGuard();

            passwordDialog.show();
        } else {
            String retMsg = jsonNode.get("ret_msg").getAsString();

            QDUtil.showToast(context, retMsg);
        }
    }

    /**
     * Builds, but does not show, a new dialog each time, replacing passwordEdit and
     * passwordDialog. The back key can cancel it; touches outside cannot.
     */
    private void showPasswordDialog() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw_password, null);

        passwordEdit = (PassGuardEdit) dialogView.findViewById(R.id.ppEdit3);
        final Button confirmButton = (Button) dialogView.findViewById(R.id.confirmButton);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setCancelable(true);
        passwordDialog = builder.create();
        passwordDialog.setCanceledOnTouchOutside(false);

        // Confirm starts disabled. The watcher enables it with the green background as soon as the
        // field has any character, and disables it and turns it grey again when the field is
        // empty.
        confirmButton.setEnabled(false);

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.button_gray);
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundResource(R.drawable.button_green);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialogView.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordDialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordDialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before submitting, so the loading dialog shown by
                // submitRecharge is not hidden behind it.
                passwordDialog.dismiss();

                submitRecharge();
            }
        });
    }

    /**
     * The license is set statically on PassGuardEdit, while the cipher key and public key are set
     * on this field only. randomValue is the cipher key; randomKey is not given to the field. The
     * four boolean setters are all turned off.
     */
    private void initPassGuard() {
        PassGuardEdit.setLicense(license);
        passwordEdit.setCipherKey(randomValue);
        passwordEdit.setPublicKey(rsaPublicKey);
        passwordEdit.setClip(false);
        passwordEdit.setButtonPress(false);
        passwordEdit.setButtonPressAnim(false);
        passwordEdit.setWatchOutside(false);
        passwordEdit.c();
    }

    /**
     * Reads the chosen card at selectedIndex and builds the signed prepay request. The amount is
     * read again from the field at this point, not from the value checked in onClick.
     */
    private void submitRecharge() {
        JsonObject agreement = agreementList.get(selectedIndex).getAsJsonObject();

        getLoadingDialog().show();

        JsonObject jsonNode = new JsonObject();
        jsonNode.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        jsonNode.addProperty("oid_partner", "YOUR_OID_PARTNER");
        jsonNode.addProperty("busi_partner", "110001");
        jsonNode.addProperty("api_version", "1.1");
        // A new GUID with its dashes removed, so each submit carries a new order number.
        jsonNode.addProperty("no_order", QDUtil.newGuid().replace("-", ""));
        jsonNode.addProperty("dt_order", SdkFacade.getTimestamp());
        jsonNode.addProperty("name_goods", "充值");
        jsonNode.addProperty("money_order", amountEdit.getText().toString());
        jsonNode.addProperty("notify_url", AppUtils.encode("http://[webserver]:8001/api/[domain]/envelope/wallet_recharge_notify.html"));
        // risk_item is itself a JSON string nested as a string value inside this request.
        jsonNode.addProperty("risk_item", buildRiskItem(QDLoginInfo.getInstance().getUserId()));
        jsonNode.addProperty("pay_type", agreement.get("card_type").getAsString());
        jsonNode.addProperty("no_agree", agreement.get("no_agree").getAsString());
        jsonNode.addProperty("bind_mob", agreement.get("bind_mobile").getAsString());
        // The field's RSA/AES ciphertext is sent, not the plain password, together with the
        // randomKey from the same factor reply.
        jsonNode.addProperty("pwd_pay", passwordEdit.getRSAAESCiphertext());
        jsonNode.addProperty("random_key", randomKey);

        jsonNode = AppUtils.sign(jsonNode);

        QDClient.getInstance().walletMethod("bankcardprepay", jsonNode.toString(), new QDResultCallBack() {
            @Override
            public void onError(String errorMsg) {
                getLoadingDialog().dismiss();

                QDUtil.showToast(context, AppUtils.getErrorMessage(context, QDStringUtil.strToInt(errorMsg)));
            }

            @Override
            public void onSuccess(Object s) {
                getLoadingDialog().dismiss();

                handleRechargeResult((String) s);
            }
        });
    }

    /**
     * On success it opens the success screen with the amount and the card label from bankCardText,
     * which is the bank name plus card number, not just the number. It then returns the amount as
     * RESULT_OK data under "price" and closes. On failure it shows ret_msg and keeps the screen
     * open so the user can try again.
     */
    private void handleRechargeResult(String s) {
        JsonObject jsonNode = QDGson.getGson().fromJson(s, JsonObject.class);
        String retCode = jsonNode.get("ret_code").getAsString();

        if (retCode.equalsIgnoreCase("0000")) {
            QDWalletRechargeSuccessActivity_.createIntentBuilder(context)
                    .extra("price", amountEdit.getText().toString())
                    .extra("cardNo", bankCardText.getText().toString()).start();

            Intent intent = new Intent();
            intent.putExtra("price", amountEdit.getText().toString());
            setResult(RESULT_OK, intent);

            finish();
        } else {
            String retMsg = jsonNode.get("ret_msg").getAsString();

            QDUtil.showToast(context, retMsg);
        }
    }

    /**
     * Collects profile details into a flat map and serialises it with org.json. HashMap gives no
     * fixed key order in the output. ucreatetime is read as seconds and multiplied by 1000 to get
     * milliseconds before formatting as yyyyMMddHHmmss; for example, 1500000000 becomes
     * 1500000000000.
     */
    private String buildRiskItem(String userNo) {
        Map<String, String> riskItems = new HashMap<String, String>();

        String bindPhone = QDLoginInfo.getInstance().getBindPhone();
        // The config value is cast directly to String. strToLong then turns it into the seconds
        // value used below.
        String userCreateTime = (String) QDLoginInfo.getInstance().getConfig().get("ucreatetime");

        riskItems.put("frms_ware_category", "1016");
        riskItems.put("user_info_mercht_userno", userNo);
        riskItems.put("user_info_bind_phone", bindPhone);
        riskItems.put("user_info_dt_register", DateTimeFormatUtil.formatTimeMillis(QDStringUtil.strToLong(userCreateTime) * 1000L, "yyyyMMddHHmmss"));
        riskItems.put("goods_name", "充值");
        riskItems.put("user_info_full_name", QDLoginInfo.getInstance().getFullName());
        riskItems.put("user_info_id_type", "0");
        riskItems.put("user_info_id_no", QDLoginInfo.getInstance().getIdNo());
        riskItems.put("user_info_identify_type", "3");
        riskItems.put("user_info_identify_state", "1");

        JSONObject jsonObject = new JSONObject(riskItems);

        return jsonObject.toString();
    }
}
