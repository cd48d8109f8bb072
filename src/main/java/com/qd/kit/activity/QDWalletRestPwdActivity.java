/*
 * Resets the wallet payment password in three steps. On entry it fetches an encryption factor
 * (license, RSA public key, random key and random value) and configures both PassGuard keyboards
 * with it. Tapping the code button checks the card, the phone and that the two passwords match,
 * then posts the encrypted new password with card, phone, identity and device data; the reply
 * brings a token and starts a 60-second countdown on the button. Tapping submit sends that token
 * with the typed code and closes the page on success. The random key, the token and elapsedMillis
 * are shared across these calls, and every reply counts as success only when ret_code equals 0000,
 * ignoring case.
 */
package com.qd.kit.activity;

import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.AppUtils;
import com.google.gson.JsonObject;
import unnamed.PasswordInputHolder;
import unnamed.TitledInputHolder;

/**
 * 钱包支付密码重置页面。
 */
public class QDWalletRestPwdActivity extends QDBaseActivity {

    /**
     * Toast texts for an empty and an invalid phone number, read from string resources by the
     * subclass in this package before setupViews runs.
     */
    String phoneEmptyMessage;
    String phoneInvalidMessage;
    /**
     * Layout rows looked up by the subclass's view binding; each setup method wraps one of them in
     * a holder, so they must be set before setupViews.
     */
    View titleRow;
    View bankCardRow;
    View phoneRow;
    View codeRow;
    View payPwdRow;
    View confirmPwdRow;
    private PassGuardEdit payPwdInput;// 支付密码
    private PassGuardEdit confirmPwdInput;// 确认支付密码
    private EditText bankCardInput;// 银行卡号
    private EditText phoneInput;// 手机号
    private EditText codeInput;// 验证码
    /**
     * Filled from the createRandomFactor reply. randomKey travels with the encrypted password in
     * bankpaypwdset, and while it is empty the code button requests a new factor instead of
     * sending.
     */
    private String license;//license
    private String rsaPublicKey;//rsa公钥
    private String randomKey;//加密因子
    private String randomValue;

    // 加载密码键盘的本地库
    static {
        System.loadLibrary("PassGuard");
    }

    /**
     * Builds every input first and requests the encryption factor last, so both keyboards exist by
     * the time configurePassGuard runs on the reply.
     */
    public void setupViews() {
        findViews(titleRow);
        titleView.setText("重置密码");
        setupBankCardInput();
        setupPhoneInput();
        setupCodeInput();
        setupPayPwdInput();
        setupConfirmPwdInput();
        requestRandomFactor();
    }

    private void setupBankCardInput() {
        TitledInputHolder holder = new TitledInputHolder(bankCardRow);
        holder.titleView.setText("银行卡");
        bankCardInput = holder.inputView;
        bankCardInput.setHint("请输入银行卡号");
        holder.inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void setupPhoneInput() {
        TitledInputHolder holder = new TitledInputHolder(phoneRow);
        holder.titleView.setText("手机号");
        holder.inputView.setHint("请输入11位预留手机号");
        holder.inputView.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput = holder.inputView;
    }

    private void setupCodeInput() {
        TitledInputHolder holder = new TitledInputHolder(codeRow);
        holder.titleView.setText("验证码");
        // The row's unit label becomes the send-code button; as a TextView it can also show the
        // countdown text.
        holder.unitView.setVisibility(View.VISIBLE);
        sendCodeButton = holder.unitView;
        holder.inputView.setHint("请输入验证码");
        codeInput = holder.inputView;
        holder.inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        holder.unitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the countdown from one second, so the first tick shows (60000 - 1000) /
                // 1000 = 59s.
                elapsedMillis = 1000;
                // Checks run in the order card, phone, passwords, factor; the first failure shows
                // a toast and stops, so nothing is sent.
                if (!AppUtils.isValidBankCardNumber(bankCardInput.getText().toString())) {
                    QDUtil.showToast(context, "请输入正确的银行卡号");
                } else {
                    final String phone = phoneInput.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        QDUtil.showToast(context, phoneEmptyMessage);
                    } else if (!Pattern.compile("[a-zA-z]").matcher(phone).find() && !TextUtils.isEmpty(phone) && phone.length() >= 7) {
                        // The match check compares the getMD5 values of the two keyboards,
                        // ignoring case, rather than their plain text.
                        final String newPwd = payPwdInput.getMD5();
                        final String confirmPwd = confirmPwdInput.getMD5();
                        if (TextUtils.isEmpty(newPwd)) {
                            QDUtil.showToast(context, "请输入支付密码");
                        } else if (TextUtils.isEmpty(confirmPwd)) {
                            QDUtil.showToast(context, "请再次输入支付密码");
                        } else if (!newPwd.equalsIgnoreCase(confirmPwd)) {
                            QDUtil.showToast(context, "两次密码输入不一致");
                        } else if (TextUtils.isEmpty(randomKey)) {
                            QDUtil.showToast(context, "加密因子获取失败，请重试");
                            requestRandomFactor();
                        } else {
                            // Disabled before the request so repeated taps cannot send twice; the
                            // network error path and a non-0000 reply both enable it again.
                            sendCodeButton.setEnabled(false);
                            submitSetPayPwd();
                        }
                    } else {
                        QDUtil.showToast(context, phoneInvalidMessage);
                    }
                }
            }
        });
    }

    private TextView sendCodeButton;
    private Handler handler = new Handler();
    /**
     * Ticks once a second on the main-thread handler. Below 60000 ms it shows the seconds left and
     * reposts itself; at 60000 it shows the resend text and enables the button again. Starting
     * from 1000, it shows 59s down to 1s over 59 ticks.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (elapsedMillis < 60000) {
                sendCodeButton.setText((60000 - elapsedMillis) / 1000 + "s");
                elapsedMillis += 1000;
                handler.postDelayed(countdownRunnable, 1000);
            } else {
                sendCodeButton.setText("再次发送");
                sendCodeButton.setEnabled(true);
            }
        }
    };
    private int elapsedMillis;

    @Override
    protected void onDestroy() {
        // Removes pending ticks so the runnable does not touch the button after the activity is
        // destroyed.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    private void setupPayPwdInput() {
        PasswordInputHolder holder = new PasswordInputHolder(payPwdRow);
        holder.titleView.setText("支付密码");
        holder.inputView.setHint("请输入支付密码");
        payPwdInput = holder.inputView;
    }

    private void setupConfirmPwdInput() {
        PasswordInputHolder holder = new PasswordInputHolder(confirmPwdRow);
        holder.titleView.setText("确认支付密码");
        holder.inputView.setHint("请再次输入支付密码");
        confirmPwdInput = holder.inputView;
    }

    /**
     * Shows the loading dialog until one of the callbacks hides it. A failure only shows a toast
     * and leaves randomKey empty, so the next code-button tap retries.
     */
    private void requestRandomFactor() {
        getLoadingDialog().showLoading();
        JsonObject map = new JsonObject();
        map.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        map.addProperty("oid_partner", "YOUR_OID_PARTNER");
        map.addProperty("api_version", "1.0");
        map.addProperty("source", "ANDROID");
        map.addProperty("pkg_name", "com.qd.kit");
        map.addProperty("app_name", "闪信");
        // The fields pass through AppUtils.prepareRequest and are sent as a JSON string to the
        // named wallet method, as in the other two requests.
        JsonObject mapResult = AppUtils.prepareRequest(map);
        QDClient.getInstance().walletMethod("createRandomFactor", mapResult.toString(), new QDResultCallBack() {
            @Override
            public void onSuccess(Object response) {
                getLoadingDialog().hideLoading();
                handleRandomFactorResponse((String) response);
            }

            @Override
            public void onError(String error) {
                getLoadingDialog().hideLoading();
                QDUtil.showToast(context, "加密因子获取失败，请重试");
            }
        });
    }

    /**
     * On ret_code 0000 it stores all four factor values and then configures the keyboards; any
     * other code shows ret_msg and keeps the previous values.
     */
    private void handleRandomFactorResponse(String response) {
        JsonObject bean = QDGson.getGson().fromJson(response, JsonObject.class);
        String ret_code = bean.get("ret_code").getAsString();
        if (ret_code.equalsIgnoreCase("0000")) {
            String license = bean.get("license").getAsString();
            this.license = license;
            rsaPublicKey = bean.get("rsa_public_content").getAsString();
            randomKey = bean.get("random_key").getAsString();
            randomValue = bean.get("random_value").getAsString();
            configurePassGuard();
        } else {
            QDUtil.showToast(context, bean.get("ret_msg").getAsString());
        }
    }

    /**
     * Runs again for each new factor and replaces the key settings of both keyboards. The license
     * is set on the class before the per-instance settings.
     */
    private void configurePassGuard() {
        PassGuardEdit.setLicense(license);
        payPwdInput.setCipherKey(randomValue);//设置密钥
        payPwdInput.setPublicKey(rsaPublicKey);//设置公钥
        payPwdInput.setClip(false);
        payPwdInput.setButtonPress(false);//不显示手输安键盘
        payPwdInput.setButtonPressAnim(false);//不显示循环播放按键动画
        payPwdInput.setWatchOutside(false);//不监测控件外触摸
        //在以上参数设置之后调用
        payPwdInput.c();
        confirmPwdInput.setCipherKey(randomValue);//设置密钥
        confirmPwdInput.setPublicKey(rsaPublicKey);//设置公钥
        confirmPwdInput.setClip(false);
        confirmPwdInput.setButtonPress(false);//不显示手输安键盘
        confirmPwdInput.setButtonPressAnim(false);//不显示循环播放按键动画
        confirmPwdInput.setWatchOutside(false);//不监测控件外触摸
        //在以上参数设置之后调用
        confirmPwdInput.c();
    }

    /**
     * Set by a successful bankpaypwdset reply and required by paypwdverify; it stays null until a
     * code request succeeds.
     */
    private String token;

    /**
     * Sends the card and phone typed in, the account name and id number from the login info, the
     * keyboard ciphertext, the random key and device risk data; only a success reply starts the
     * code countdown.
     */
    private void submitSetPayPwd() {
        getLoadingDialog().showLoading();
        JsonObject map = new JsonObject();
        map.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        map.addProperty("oid_partner", "YOUR_OID_PARTNER");
        map.addProperty("card_no", bankCardInput.getText().toString());
        map.addProperty("bind_mob", phoneInput.getText().toString());
        map.addProperty("acct_name", QDLoginInfo.getInstance().getFullName());
        map.addProperty("id_no", QDLoginInfo.getInstance().getIdNo());
        // Only the payment keyboard's ciphertext is sent; the confirm keyboard serves only the
        // match check.
        map.addProperty("pwd_pay", payPwdInput.getRSAAESCiphertext());
        map.addProperty("random_key", randomKey);
        map.addProperty("risk_item", buildRiskItem());
        JsonObject mapResult = AppUtils.prepareRequest(map);
        QDClient.getInstance().walletMethod("bankpaypwdset", mapResult.toString(), new QDResultCallBack() {
            @Override
            public void onSuccess(Object response) {
                getLoadingDialog().hideLoading();
                handleSetPayPwdResponse((String) response);
            }

            @Override
            public void onError(String error) {
                getLoadingDialog().hideLoading();
                // Enables the button again after a network failure so the user can retry; no toast
                // is shown.
                sendCodeButton.setEnabled(true);
            }
        });
    }

    /**
     * On 0000 it starts the countdown and stores the token; otherwise it shows ret_msg and enables
     * the button again.
     */
    private void handleSetPayPwdResponse(String response) {
        JsonObject bean = QDGson.getGson().fromJson(response, JsonObject.class);
        String retCode = bean.get("ret_code").getAsString();
        if (retCode.equalsIgnoreCase("0000")) {
            QDUtil.showToast(context, "发送成功");
            // post queues the first tick for later, so the next line sets the label at once from
            // the unchanged elapsedMillis of 1000, giving 59s.
            handler.post(countdownRunnable);
            sendCodeButton.setText((60000 - elapsedMillis) / 1000 + "s");
            token = bean.get("token").getAsString();
        } else {
            QDUtil.showToast(context, bean.get("ret_msg").getAsString());
            sendCodeButton.setEnabled(true);
        }
    }

    /**
     * Packs fixed channel and flag values with the IP, IMEI, SIM id, machine id and MAC address
     * into a flat JSON string, which is sent as one string field of the request.
     */
    private String buildRiskItem() {
        final Map<String, String> riskMap = new HashMap<>();
        riskMap.put("frms_client_chnl", "10");
        riskMap.put("frms_ip_addr", QDUtil.getIPAddress(context));
        riskMap.put("user_auth_flag", "1");
        riskMap.put("app_type", "1");
        riskMap.put("frms_imei", AppUtils.getImei(context));
        riskMap.put("frms_sim_id", AppUtils.getSimId(context));
        riskMap.put("frms_mechine_id", AppUtils.getMachineId(context));
        riskMap.put("frms_mac_addr", AppUtils.getMacAddress(context));
        JSONObject jsonObject = new JSONObject(riskMap);
        return jsonObject.toString();
    }

    /**
     * Bound to the submit button. It only checks that a code was typed before verifying.
     */
    public void onSubmitClick() {
        if (TextUtils.isEmpty(codeInput.getText().toString())) {
            QDUtil.showToast(context, "请先输入验证码");
        } else {
            verifyPayPwdCode();
        }
    }

    /**
     * Sends the stored token with the typed code; on a network failure it just hides the loading
     * dialog.
     */
    private void verifyPayPwdCode() {
        getLoadingDialog().showLoading();
        JsonObject map = new JsonObject();
        map.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        map.addProperty("oid_partner", "YOUR_OID_PARTNER");
        map.addProperty("token", token);
        map.addProperty("verify_code", codeInput.getText().toString());
        JsonObject mapResult = AppUtils.prepareRequest(map);
        QDClient.getInstance().walletMethod("paypwdverify", mapResult.toString(), new QDResultCallBack() {
            @Override
            public void onSuccess(Object response) {
                getLoadingDialog().hideLoading();
                handleVerifyResponse((String) response);
            }

            @Override
            public void onError(String error) {
                getLoadingDialog().hideLoading();
            }
        });
    }

    /**
     * On 0000 it closes the page; otherwise it shows ret_msg and keeps the page open for another
     * try.
     */
    private void handleVerifyResponse(String response) {
        JsonObject bean = QDGson.getGson().fromJson(response, JsonObject.class);
        String ret_code = bean.get("ret_code").getAsString();
        if (ret_code.equalsIgnoreCase("0000")) {
            QDUtil.showToast(context, "重置成功");
            finish();
        } else {
            QDUtil.showToast(context, bean.get("ret_msg").getAsString());
        }
    }
}
