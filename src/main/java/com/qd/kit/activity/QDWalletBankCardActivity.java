/*
 * Lists the user's bound bank cards and lets them add or unbind one, all through signed JSON calls
 * made with QDClient.walletMethod. initView loads the cards into BankCardListAdapter and adds a
 * footer that opens the bind screen with request code 1024; a successful bind reloads the list.
 * Unbinding is a chain: showUnbindSheet records selectedPosition, and the sheet's option fetches a
 * random factor and PassGuard settings. The password dialog is then built and configured, and its
 * confirm button sends the encrypted password to remove the card at that position. Each response
 * counts as success only when ret_code equals "0000", ignoring case.
 */
package com.qd.kit.activity;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.passguard.PassGuardEdit;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.view.QDAlertView;

import unnamed.AppUtils;
import unnamed.BankCardListAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class QDWalletBankCardActivity extends QDBaseActivity {

    /**
     * Bound before initView runs, together with emptyView and titleBar, so initView may use all
     * three.
     */
    ListView bankCardList;

    LinearLayout emptyView;

    View titleBar;

    /**
     * Holds the card JSON objects; unbindCard reads no_agree from the card at selectedPosition and
     * deletes that entry on success.
     */
    private BankCardListAdapter adapter;

    /**
     * Starts the card request, attaches the adapter and the add-card footer to the list, and
     * prepares the unbind sheet so showUnbindSheet can use it later.
     */
    public void initView() {
        findViews(titleBar);
        titleView.setText("我的银行卡");

        loadBankCards();
        // Inflated with a null parent, so the footer takes no layout params from the list.
        View footer = LayoutInflater.from(context).inflate(R.layout.qd_footer_add_bank_card, null);
        adapter = new BankCardListAdapter(context);
        bankCardList.setAdapter(adapter);
        bankCardList.addFooterView(footer);
        createUnbindDialog();

        // Request code 1024 must match the check in the subclass's onActivityResult, which routes
        // the result to onBindResult.
        footer.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QDWalletBankCardBindActivity_.createIntentBuilder(context).startForResult(1024);
            }
        });
    }

    /**
     * Shows the loading dialog, and both callbacks dismiss it. On success the cards go into the
     * adapter and the list replaces the empty view; an absent or zero-length agreement_list leaves
     * the views as they are.
     */
    private void loadBankCards() {
        getLoadingDialog().show();
        JsonObject data = new JsonObject();
        data.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        data.addProperty("oid_partner", "YOUR_OID_PARTNER");
        // The object returned by AppUtils.sign replaces data, and its string form becomes the
        // request body.
        data = AppUtils.sign(data);
        QDClient.getInstance().walletMethod("userbankcard", data.toString(), new QDResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The callback result is cast to String and then parsed as JSON.
                onResponse((String) o);
            }

            @Override
            public void onError(String errorInfo) {
                getLoadingDialog().dismiss();
            }

            public void onResponse(String responseInfo) {
                getLoadingDialog().dismiss();
                JsonObject result = QDGson.getGson().fromJson(responseInfo, JsonObject.class);
                // equalsIgnoreCase accepts "0000" in any letter case; any other code shows ret_msg
                // as a toast.
                if (result.get("ret_code").getAsString().equalsIgnoreCase("0000")) {
                    if (result.has("agreement_list")) {
                        JsonArray cards = result.get("agreement_list").getAsJsonArray();
                        if (cards.size() != 0) {
                            emptyView.setVisibility(View.GONE);
                            bankCardList.setVisibility(View.VISIBLE);
                            adapter.setCards(cards);
                        }
                    }
                } else {
                    QDUtil.showToast(context, result.get("ret_msg").getAsString());
                }
            }
        });
    }

    /**
     * Receives the bind screen's result code; only RESULT_OK, which that screen sets after a
     * successful bind, reloads the list.
     */
    public void onBindResult(int result) {
        if (result == RESULT_OK) loadBankCards();
    }

    /**
     * Same launch as the footer button, with the same request code 1024.
     */
    public void onAddCardClick() {
        QDWalletBankCardBindActivity_.createIntentBuilder(context).startForResult(1024);
    }

    // 解绑银行卡

    private QDAlertView unbindSheet;

    /**
     * Bottom-style sheet with a single option; picking it starts the unbind chain by requesting a
     * random factor. Touching outside the sheet closes it.
     */
    private void createUnbindDialog() {
        unbindSheet = new QDAlertView.Builder().setContext(context)
                .setStyle(QDAlertView.Style.Bottom).setOptions(new String[]{"解除绑定"})
                .setItemClickListener(new QDAlertView.ItemClickListener() {
                    @Override
                    public void onItemClick2(String item, int position) {
                        requestRandomFactor();
                    }
                }).setCancelOnTouchOutside(true).build();
    }

    /**
     * Assigned only in showUnbindSheet and read later by unbindCard, after the whole password
     * round trip.
     */
    private int selectedPosition;

    /**
     * Called with a card's list position, which is kept for the entire unbind sequence.
     */
    public void showUnbindSheet(int position) {
        selectedPosition = position;
        unbindSheet.show();
    }


    //短密码

    private AlertDialog passwordDialog;
    /**
     * Assigned anew each time showPasswordDialog runs; initPassGuard and unbindCard use the latest
     * instance.
     */
    private PassGuardEdit passwordInput;

    /**
     * Builds a new dialog on every call but does not show it; the caller shows it after
     * initPassGuard. The back key cancels the dialog, but outside touches do not.
     */
    private void showPasswordDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.qd_dialog_pay_password, null);
        passwordInput = (PassGuardEdit) view.findViewById(R.id.password);
        final Button confirm = (Button) view.findViewById(R.id.btn_confirm);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);

        passwordDialog = builder.create();
        passwordDialog.setCanceledOnTouchOutside(false);

        // Confirm starts disabled and is enabled, with another background, only while the field
        // holds at least one character.
        confirm.setEnabled(false);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    confirm.setEnabled(false);
                    confirm.setBackgroundResource(R.drawable.qd_room_member_title_bg);
                } else {
                    confirm.setEnabled(true);
                    confirm.setBackgroundResource(R.drawable.qd_route_open_btn_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordDialog.dismiss();
            }
        });
        // The forgot-password link only closes the dialog here.
        view.findViewById(R.id.forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, shows the loading dialog, and sends the unbind request with
                // the ciphertext still held by passwordInput.
                passwordDialog.dismiss();
                getLoadingDialog().show();
                unbindCard();
            }
        });
    }

    // 获取随机数

    private String license;
    /**
     * Set together with license, randomKey and randomValue from the random-factor response;
     * initPassGuard consumes them.
     */
    private String rsaPublicKey;

    /**
     * First network step of unbinding. Its success response supplies the PassGuard license, the
     * RSA public key, the random key and the random value.
     */
    private void requestRandomFactor() {
        getLoadingDialog().show();
        JsonObject data = new JsonObject();
        data.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        data.addProperty("oid_partner", "YOUR_OID_PARTNER");
        data.addProperty("api_version", "1.0");
        data.addProperty("source", "ANDROID");
        data.addProperty("pkg_name", "com.qd.kit");
        data.addProperty("app_name", "闪信");
        data = AppUtils.sign(data);
        QDClient.getInstance().walletMethod("createRandomFactor", data.toString(), new QDResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                onResponse((String) o);
            }

            @Override
            public void onError(String errorInfo) {
                getLoadingDialog().dismiss();
            }

            public void onResponse(String responseInfo) {
                getLoadingDialog().dismiss();
                JsonObject result = QDGson.getGson().fromJson(responseInfo, JsonObject.class);

                if (result.get("ret_code").getAsString().equalsIgnoreCase("0000")) {
                    license = result.get("license").getAsString();
                    rsaPublicKey = result.get("rsa_public_content").getAsString();
                    randomKey = result.get("random_key").getAsString();
                    randomValue = result.get("random_value").getAsString();

                    // showPasswordDialog must run before initPassGuard, which configures the
                    // passwordInput it creates; show comes last so the field is already
                    // configured.
                    showPasswordDialog();
                    initPassGuard();
                    passwordDialog.show();
                } else {
                    QDUtil.showToast(context, result.get("ret_msg").getAsString());
                }
            }
        });
    }

    /**
     * randomKey is sent back to the server with the unbind request; randomValue only becomes the
     * input's cipher key.
     */
    private String randomKey;
    private String randomValue;

    /**
     * Applies the server-issued values: the license is set statically on PassGuardEdit, the random
     * value becomes the cipher key and the RSA key the public key. Clip, button press, press
     * animation and outside watching are switched off.
     */
    private void initPassGuard() {
        PassGuardEdit.setLicense(license);
        passwordInput.setCipherKey(randomValue);
        passwordInput.setPublicKey(rsaPublicKey);
        passwordInput.setClip(false);
        passwordInput.setButtonPress(false);
        passwordInput.setButtonPressAnim(false);
        passwordInput.setWatchOutside(false);
        passwordInput.c();
    }

    /**
     * Sends the card's no_agree, randomKey and the password ciphertext from getRSAAESCiphertext.
     * On success the card at selectedPosition is removed, and once none remain the empty view
     * replaces the list.
     */
    private void unbindCard() {
        getLoadingDialog().show();
        JsonObject data = new JsonObject();
        data.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        data.addProperty("oid_partner", "YOUR_OID_PARTNER");
        data.addProperty("no_agree", adapter.getCard(selectedPosition).get("no_agree").getAsString());
        data.addProperty("random_key", randomKey);
        data.addProperty("pwd_pay", passwordInput.getRSAAESCiphertext());
        data = AppUtils.sign(data);
        QDClient.getInstance().walletMethod("bankcardunbind", data.toString(), new QDResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                onResponse((String) o);
            }

            @Override
            public void onError(String errorInfo) {
                getLoadingDialog().dismiss();
            }

            public void onResponse(String responseInfo) {
                getLoadingDialog().dismiss();
                JsonObject result = QDGson.getGson().fromJson(responseInfo, JsonObject.class);

                if (result.get("ret_code").getAsString().equalsIgnoreCase("0000")) {
                    adapter.deleteCard(selectedPosition);
                    // For example, unbinding the only card drops the count to 0, which shows the
                    // empty view.
                    if (adapter.getCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        bankCardList.setVisibility(View.GONE);
                    }
                } else {
                    QDUtil.showToast(context, result.get("ret_msg").getAsString());
                }
            }
        });
    }

    // native library behind PassGuardEdit
    static {
        // Runs when the class is initialized, before any PassGuardEdit call made by its instances.
        System.loadLibrary("PassGuard");
    }
}
