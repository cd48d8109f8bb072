/*
 * First registration step: binding a phone number and entering an SMS verification code. The user
 * record in AppState must be present, or the page closes at once; otherwise its value prefills the
 * phone field. Tapping the SMS button checks the number, starts the countdown and sends a check
 * request through RegistAccountCheckCallback. The next button submits the code together with the
 * stored token through RegistAccountQueryCallback. The static helpers let outside callback and
 * listener classes reach private state and steps, such as the countdown, smsSent, the token, the
 * SMS request, the password page and the finishing message.
 */
package com.garlevel.wallet.regist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlevel.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AgreementRequester;
import unnamed.AppState;
import unnamed.RegistCountdownController;
import com.qd.kit.R;
import unnamed.RegistAccountCheckCallback;
import unnamed.RegistAccountCloseListener;
import unnamed.RegistAccountCountdownListener;
import unnamed.RegistAccountQueryCallback;
import unnamed.RegistAccountSmsCallback;
import unnamed.RegistAccountTextWatcher;
import unnamed.RegistInfo;
import unnamed.SdkFacade;
import unnamed.ToastUtil;

/**
 * 注册入口页 绑定手机号和输入短信验证码页面
 */
public class RegistAccountActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;//手机号码输入框
    private EditText codeInput;//验证码输入框
    private Button nextButton;//下一步按钮
    private Button smsButton;//短信获取按钮

    /**
     * Gates the next button together with the code length. Nothing in this class sets it except
     * setSmsSent.
     */
    private boolean smsSent = false;// 是否已发送短信验证码

    /**
     * Only assigned through setToken, so it is null until that runs. submitVerifyCode sends it as
     * "token".
     */
    private String token;// 提交验证码时使用的token

    private RegistInfo userInfo;// 用户信息

    private TextView protocolText;// 协议信息链接

    /**
     * Created once in initViews and kept for the whole page. Its listener is replaced before each
     * start, and onDestroy stops it unless resend is already enabled.
     */
    private RegistCountdownController countDown;

    /**
     * Static accessors for the callback and listener classes that hold this activity.
     */
    public static RegistCountdownController getCountDown(RegistAccountActivity activity) {
        return activity.countDown;
    }

    public static Button getSmsButton(RegistAccountActivity activity) {
        return activity.smsButton;
    }

    public static void setSmsSent(RegistAccountActivity activity, boolean smsSent) {
        activity.smsSent = smsSent;
    }

    public static void setToken(RegistAccountActivity activity, String token) {
        activity.token = token;
    }

    public static void refreshNextButton(RegistAccountActivity activity) {
        activity.updateNextButton();
    }

    public static void triggerRequestSms(RegistAccountActivity activity) {
        activity.requestSmsCode();
    }

    public static void startPasswordPage(RegistAccountActivity activity, JSONObject json) {
        activity.startPasswordActivity(json);
    }

    public static void finishWithResult(RegistAccountActivity activity, JSONObject json) {
        activity.notifyAndFinish(json);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_activity_regist);
        setTitle(R.string.regist_title);

        initViews();// 初始化视图组建
        bindListeners();// 绑定事件
        // Runs after initViews because it writes into phoneInput. Without a user it calls finish,
        // but onCreate still returns normally, with userInfo left null.
        showPermissionDialog();// 填充用户信息
    }

    /**
     * 填充用户信息，无用户信息时关闭页面
     */
    private void showPermissionDialog() {
        if (AppState.getUser() == null) {
            finish();
            return;
        }
        userInfo = (RegistInfo) AppState.getUser();
        // The value read by getSex is what goes into the phone field. When it is non-empty the
        // field is locked so the bound number can't be edited.
        String phone = userInfo.getSex();
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setEnabled(false);
        }

    }

    /**
     * 跳转到设置新密码的页面
     *
     * @param json
     */
    private void startPasswordActivity(JSONObject json) {
        Intent intent = new Intent();
        intent.setClass(RegistAccountActivity.this, RegistPasswordActivity.class);
        // Only the response's token is forwarded; optString yields an empty string when the key is
        // missing.
        intent.putExtra("token", json.optString("token"));

        // Request code 1 is the one onActivityResult acts on.
        startActivityForResult(intent, 1);
    }

    /**
     * Builds the partner, sdk_token and user_id fields shared by every request here. hasSvf true
     * adds flag_check "0", which happens when the password page returns without an error.
     */
    private void sendSms(boolean hasSvf) {
        String partner = userInfo.getArea();
        String sdk_token = AppState.getChannel();
        String user_id = userInfo.getMobile();

        JSONObject tempObj = new JSONObject();

        try {
            tempObj.put("oid_partner", partner);
            tempObj.put("sdk_token", sdk_token);
            tempObj.put("user_id", user_id);

            if (hasSvf) {
                tempObj.put("flag_check", "0");
            }
        } catch (JSONException ex) {
            // A failed put is only printed, and the request is still executed with whatever fields
            // were added.
            ex.printStackTrace();
        }

        // 显示处理中
        int messageId = R.string.regist_processing;

        RegistAccountCheckCallback openCallback = new RegistAccountCheckCallback(this, this, messageId, hasSvf);
        openCallback.execute(tempObj);
    }

    /**
     * 初始化视图组建
     */
    private void initViews() {
        phoneInput = findViewById(R.id.et_regist_mob_bind);
        codeInput = findViewById(R.id.et_regist_verify_code);

        smsButton = findViewById(R.id.bt_regist_get_sms);
        smsButton.setText(R.string.regist_get_sms);

        nextButton = findViewById(R.id.bt_regist_next);

        // A single controller serves every resend. restartCountdownAndSend re-attaches a fresh
        // listener before each start.
        countDown = new RegistCountdownController();
        countDown.setCallback(new RegistAccountCountdownListener(this));

        protocolText = findViewById(R.id.tv_regist_protocol);

    }

    /**
     * 通知处理器并关闭当前页面
     */
    private void notifyAndFinish(JSONObject json) {
        // The handler gets the message with what=1 before the page closes, so the receiver is told
        // even if nothing else follows.
        sendMessage2(1, json);
        finish();
    }

    private void bindListeners() {
        setBackListener(new RegistAccountCloseListener(this));
        smsButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Starts disabled; updateNextButton enables it once its conditions hold.
        nextButton.setEnabled(false);

        // 更新下一步按钮
        codeInput.addTextChangedListener(new RegistAccountTextWatcher(this));
        // 协议按钮
        protocolText.setOnClickListener(this);
    }

    /**
     * 更新下一步按钮状态
     */
    private void updateNextButton() {
        String code = codeInput.getText().toString().trim();
        // Both conditions are needed. For example, "123456" after smsSent is true enables the
        // button, but "12345", or any code before smsSent is set, keeps it disabled. Surrounding
        // spaces are trimmed, so " 123456 " also counts as six.
        nextButton.setEnabled(smsSent && code.length() == 6);
    }

    /**
     * 启动倒计时并发送请求
     */
    private void restartCountdownAndSend() {
        // The null check guards against this running before initViews has created the controller.
        if (countDown != null) {
            countDown.setCallback(new RegistAccountCountdownListener(this));
            countDown.start();
        }

        // hasSvf is false on a manual resend, so no flag_check field is added.
        this.sendSms(false);
    }

    /**
     * 提交验证码
     */
    private void submitVerifyCode() {
        String verifyCode = codeInput.getText().toString().trim();

        String partner = userInfo.getArea();
        String sdk_token = AppState.getChannel();
        String user_id = userInfo.getMobile();

        JSONObject tempObj = new JSONObject();

        try {
            tempObj.put("oid_partner", partner);
            tempObj.put("sdk_token", sdk_token);
            tempObj.put("user_id", user_id);
            // While token is still null, JSONObject.put with a null value removes the key instead
            // of storing it, so the request goes out without "token".
            tempObj.put("token", token);
            tempObj.put("verify_code", verifyCode);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // 显示处理中
        int messageId = R.string.regist_processing;

        RegistAccountQueryCallback openCallback = new RegistAccountQueryCallback(this, this, messageId);
        openCallback.execute(tempObj);
    }

    /**
     * 发送验证码
     */
    private void requestSmsCode() {
        // The typed number is sent as mob_bind, separately from user_id, which comes from the user
        // record.
        String mobile = phoneInput.getText().toString().trim();

        String partner = userInfo.getArea();
        String sdk_token = AppState.getChannel();
        String user_id = userInfo.getMobile();

        JSONObject tempObj = new JSONObject();

        try {
            tempObj.put("oid_partner", partner);
            tempObj.put("sdk_token", sdk_token);
            tempObj.put("user_id", user_id);
            tempObj.put("mob_bind", mobile);
            // flag_send is always "0" here.
            tempObj.put("flag_send", "0");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // 短信回调
        RegistAccountSmsCallback openCallback = new RegistAccountSmsCallback(this, this);
        openCallback.execute(tempObj);
    }

    /**
     * Silently drops the message when AppState has no handler; otherwise it posts what and obj to
     * that handler.
     */
    protected void sendMessage2(int what, JSONObject obj) {
        if (AppState.getHandler() == null) {
            return;
        }
        Message message = AppState.getHandler().obtainMessage();
        message.what = what;
        message.obj = obj;
        AppState.getHandler().sendMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only to the password page (request code 1) returning RESULT_OK; any other result
        // leaves this page as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A "type" of "error" forwards AppState.getConfig() and closes. Any other OK result,
            // including one with no data, repeats the check with hasSvf true.
            if (data != null && "error".equals(data.getStringExtra("type"))) {
                notifyAndFinish(AppState.getConfig());
            } else {
                sendSms(true);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_regist_get_sms) {// 获取短信
            // 验证手机号是否合法
            if (!SdkFacade.isValidHost(phoneInput.getText().toString().trim())) {
                ToastUtil.showToast(this, "请输入正确的手机号码", 0);
                return;
            }
            // 倒计时控制器启动
            this.restartCountdownAndSend();
        } else if (v.getId() == R.id.bt_regist_next) {// 提交验证码
            this.submitVerifyCode();
        } else if (v.getId() == R.id.tv_regist_protocol) {// 查询协议
            // A new requester is made on each tap, with "0" passed as given.
            new AgreementRequester(this, "0").requestAgreements();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is stopped only while resend is not yet enabled.
        if (countDown != null && !countDown.isResendEnabled()) {
            countDown.stop();
        }
    }
}
