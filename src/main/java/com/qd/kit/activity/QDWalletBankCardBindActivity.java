/*
 * Collects a card number, a mobile number and a verification code, and binds the card through two
 * signed wallet calls. The send-code button validates the inputs and requests a code; a successful
 * reply stores a token and starts a 60-second Handler countdown before a resend is allowed.
 * Submitting sends the token with the typed code, and on success opens the success screen, returns
 * RESULT_OK to the caller and finishes. The code request also carries a JSON risk item built from
 * the logged-in user's profile.
 */
package com.qd.kit.activity;

import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDStringUtil;
import com.eldanix.base.util.QDUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.DateTimeFormatUtil;
import com.google.gson.JsonObject;
import unnamed.TitledInputHolder;

public class QDWalletBankCardBindActivity extends QDBaseActivity {
    private Handler handler = new Handler();
    /**
     * Counts up in 1000 ms steps; the click handler resets it to 1000 before each send.
     */
    private int elapsedMillis;
    /**
     * Each run shows the seconds left and reposts itself one second later until elapsedMillis
     * reaches 60000, then re-enables the view as a resend link. Starting from 1000, it shows 59s,
     * 58s and so on down to 1s, and the run at 60000 ends it.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (elapsedMillis < 60 * 1000) {
                sendCodeView.setText((60 * 1000 - elapsedMillis) / 1000 + "s");
                elapsedMillis += 1000;
                handler.postDelayed(countdownTask, 1000);
            } else {
                sendCodeView.setText("再次发送");
                sendCodeView.setEnabled(true);
            }
        }
    };

    View bankCardRow;

    View holderRow;

    View mobileRow;

    View codeRow;

    Button submitButton;

    View titleBar;

    /**
     * Loaded from string resources before the views are bound.
     */
    String emptyPhoneMsg;

    String invalidPhoneMsg;

    /**
     * Each row helper wraps its row view in a TitledInputHolder and keeps the input it later
     * reads.
     */
    public void initView() {
        findViews(titleBar);
        titleView.setText("添加银行卡");

        initBankCardRow();
        initHolderRow();
        initMobileRow();
        initCodeRow();
    }

    private EditText cardNoInput;

    private void initBankCardRow() {
        TitledInputHolder holder = new TitledInputHolder(bankCardRow);
        holder.titleView.setText("银行卡");
        holder.inputView.setHint("请输入银行卡号");
        cardNoInput = holder.inputView;
        holder.inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void initHolderRow() {
        TitledInputHolder holder = new TitledInputHolder(holderRow);
        holder.titleView.setText("持卡人");
        String full_name = QDLoginInfo.getInstance().getFullName();
        // Masks the first character of the full name, so "ABC" shows as "*BC". The name needs at
        // least one character, and the field is read-only.
        holder.inputView.setText("*" + full_name.substring(1));
        holder.inputView.setEnabled(false);
    }

    private EditText mobileInput;

    private void initMobileRow() {
        TitledInputHolder holder = new TitledInputHolder(mobileRow);
        holder.titleView.setText("手机号");
        mobileInput = holder.inputView;
        holder.inputView.setHint("请输入手机号");
        holder.inputView.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private EditText codeInput;
    private TextView sendCodeView;

    /**
     * The row's unit view serves as both the send-code button and the countdown label.
     */
    private void initCodeRow() {
        TitledInputHolder holder = new TitledInputHolder(codeRow);
        holder.titleView.setText("验证码");
        holder.unitView.setVisibility(View.VISIBLE);
        sendCodeView = holder.unitView;
        holder.inputView.setHint("请输入验证码");
        codeInput = holder.inputView;
        holder.inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        holder.unitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset here so the countdown started after a successful send begins at 59
                // seconds.
                elapsedMillis = 1000;

                // The checks run in order: card number, empty mobile, a match of the letter
                // pattern, then a length under 7. The first failure shows a toast and nothing is
                // sent.
                if (!AppUtils.isBankCardNo(cardNoInput.getText().toString())) {
                    QDUtil.showToast(context, "请输入正确的银行卡号");
                    return;
                }

                String mobile = mobileInput.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    QDUtil.showToast(context, emptyPhoneMsg);
                    return;
                } else {
                    Pattern p = Pattern.compile("[a-zA-z]");
                    Matcher m = p.matcher(mobile);
                    if (m.find()) {
                        QDUtil.showToast(context, invalidPhoneMsg);
                        return;
                    } else if (TextUtils.isEmpty(mobile) || mobile.length() < 7) {
                        QDUtil.showToast(context, invalidPhoneMsg);
                        return;
                    }
                }

                // Disabled during the request. An error or failure reply enables it again; after a
                // success, the countdown enables it when it ends.
                sendCodeView.setEnabled(false);
                sendAuthCode();
            }
        });
    }

    /**
     * Only checks that a code was typed; token holds whatever the last successful send stored, or
     * null if none has succeeded.
     */
    public void onSubmitClick() {
        if (TextUtils.isEmpty(codeInput.getText().toString())) {
            QDUtil.showToast(context, "请先输入验证码");
            return;
        }
        bindCard();
    }

    /**
     * On success it opens the success screen, sets RESULT_OK so the list screen reloads, and
     * finishes this screen.
     */
    private void bindCard() {
        getLoadingDialog().show();
        JsonObject data = new JsonObject();
        data.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        data.addProperty("oid_partner", "YOUR_OID_PARTNER");
        data.addProperty("token", token);
        data.addProperty("verify_code", codeInput.getText().toString());
        data = AppUtils.sign(data);
        QDClient.getInstance().walletMethod("bankcardauthverfy", data.toString(), new QDResultCallBack() {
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
                    QDUtil.showToast(context, "添加成功");
                    QDWalletBindBankCardSuccessActivity_.createIntentBuilder(context).start();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    QDUtil.showToast(context, result.get("ret_msg").getAsString());
                }
            }
        });
    }

    /**
     * Issued by a successful bankcardopenauth reply; each new successful send replaces it.
     */
    private String token;

    private void sendAuthCode() {
        getLoadingDialog().show();
        JsonObject data = new JsonObject();
        data.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        data.addProperty("oid_partner", "YOUR_OID_PARTNER");
        data.addProperty("api_version", "1.0");
        data.addProperty("card_no", cardNoInput.getText().toString());
        data.addProperty("bind_mob", mobileInput.getText().toString());
        data.addProperty("risk_item", buildRiskItem(QDLoginInfo.getInstance().getUserId()));
        data = AppUtils.sign(data);
        QDClient.getInstance().walletMethod("bankcardopenauth", data.toString(), new QDResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                onResponse((String) o);
            }

            @Override
            public void onError(String errorInfo) {
                getLoadingDialog().dismiss();
                sendCodeView.setEnabled(true);
            }

            public void onResponse(String responseInfo) {
                getLoadingDialog().dismiss();
                JsonObject result = QDGson.getGson().fromJson(responseInfo, JsonObject.class);

                if (result.get("ret_code").getAsString().equalsIgnoreCase("0000")) {
                    QDUtil.showToast(context, "发送成功");
                    // post runs the task on a later pass of the message loop, so the label is also
                    // set right away; with elapsedMillis at 1000, both show 59s.
                    handler.post(countdownTask);
                    sendCodeView.setText((60 * 1000 - elapsedMillis) / 1000 + "s");
                    token = result.get("token").getAsString();
                } else {
                    QDUtil.showToast(context, result.get("ret_msg").getAsString());
                    sendCodeView.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending task stops the countdown from touching the label after the activity
        // is destroyed.
        handler.removeCallbacks(countdownTask);
    }

    // risk-control data sent along with the card binding request
    private String buildRiskItem(String uid) {
        Map<String, String> map = new HashMap<>();
        String mobile = QDLoginInfo.getInstance().getBindPhone();
        // ucreatetime is read as a string of seconds, multiplied by 1000 into milliseconds and
        // formatted as yyyyMMddHHmmss.
        String create_time = (String) QDLoginInfo.getInstance().getConfig().get("ucreatetime");

        map.put("frms_ware_category", "1016");
        map.put("user_info_mercht_userno", uid);
        map.put("user_info_bind_phone", mobile);
        map.put("user_info_dt_register", DateTimeFormatUtil.formatTimeMillis(QDStringUtil.strToLong(create_time) * 1000L, "yyyyMMddHHmmss"));
        map.put("goods_name", "红包");
        map.put("user_info_full_name", QDLoginInfo.getInstance().getFullName());
        map.put("user_info_id_type", "0");
        map.put("user_info_id_no", QDLoginInfo.getInstance().getIdNo());
        map.put("user_info_identify_type", "3");
        map.put("user_info_identify_state", "1");

        // The map is serialized with org.json, so the risk item becomes a JSON string nested as
        // one property of the signed request.
        return new JSONObject(map).toString();
    }
}
