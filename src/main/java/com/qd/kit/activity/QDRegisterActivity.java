/*
 * First step of both registration and password reset. It validates a phone number, requests an SMS
 * code and runs a visible countdown before allowing a resend. It then checks the entered code and
 * moves on to account creation or to setting a new password. forgetPwd, read from the intent,
 * picks the title, the SMS type and the next screen. The countdown Runnable and the SMS error
 * callback share the send button, and onDestroy stops the countdown and resets the SMS helper.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDSmsHttpUtil;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QDRegisterActivity extends QDBaseActivity{
    View rootView;
    EditText phoneInput;
    EditText codeInput;
    Button sendCodeButton;
    Button submitButton;
    TextView tipText;
    boolean forgetPwd;
    String resendText,emptyPhoneTip,invalidPhoneTip,sendFailTip,invalidCodeTip,checkFailTip;
    /**
     * Milliseconds counted since the code was requested. It is set to 1000 on each send press and
     * raised by 1000 per countdown tick.
     */
    private int countdownMillis;
    private Handler handler = new Handler();
    /**
     * Each run shows the seconds left before 120000 ms and reschedules itself one second later.
     * Starting at 1000, the button reads 119s, then 118s, down to 1s at 119000. The next run
     * reaches 120000 and turns the button back into an enabled resend button.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if(countdownMillis < 60000*2){
                sendCodeButton.setText((60000*2 - countdownMillis)/1000+"s");
                countdownMillis += 1000 ;
                handler.postDelayed(countdownTask, 1000);
            }else {
                sendCodeButton.setBackgroundColor(Color.parseColor("#008FFD"));
                sendCodeButton.setText(resendText);
                sendCodeButton.setEnabled(true);
            }
        }
    };
    public void initView(){
        getWindow().setStatusBarColor(Color.parseColor("#F7F7F7"));
        rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        findViews(rootView);
        titleBar.setVisibility(View.GONE);
        // The reset flow hides the tip text and relabels the submit button; registration only
        // changes the title.
        if(forgetPwd){
            titleView.setText(R.string.forget_pwd);
            tipText.setVisibility(View.GONE);
            submitButton.setText(R.string.next_step);
        }else
            titleView.setText(R.string.perfect_info);
        // The SMS helper's base address is built from the trimmed login server with the fixed port
        // 8001. It must be set here, before any send or check call.
        QDSmsHttpUtil.getInstance().init("http://"+QDLoginInfo.getInstance().getLoginServer().trim()+":8001");
        // Submit stays disabled until onCodeChanged sees a six-character code.
        submitButton.setEnabled(false);
    }
    public void onClick(View view){
            switch (view.getId()){
                case R.id.btn_next:
                    //验证码校验
                    QDSmsHttpUtil.getInstance().checkCode(QDLoginInfo.getInstance().getDomain(), phoneInput.getText().toString(), codeInput.getText().toString(), new QDResultCallBack() {
                        @Override
                        public void onError(String err) {
                            QDUtil.showToast(context, checkFailTip);
                        }

                        @Override
                        public void onSuccess(Object object) {
                            if(forgetPwd){
                                QDSetPwdActivity_.builder(context).extra("selectedAccount",phoneInput.getText().toString()).startForResult(1022);
                            }else
                                QDRegisterAccountActivity_.createBuilder(context).extra("selectedAccount",phoneInput.getText().toString()).start();
                        }
                    });

                    break;
                case R.id.btn_get_code:
                    // The counter is reset before validation, so a rejected number still leaves it
                    // at its starting value.
                    countdownMillis = 1000;
                    //判断手机号
                    String phone = phoneInput.getText().toString();
                    if(TextUtils.isEmpty(phone)){
                        QDUtil.showToast(context, emptyPhoneTip);
                        return;
                    }
                    // A number is rejected if the pattern finds a match, such as any Latin letter,
                    // or if it has fewer than 7 characters. For example, "123456" fails on length
                    // and "1234567" passes.
                    Pattern p = Pattern.compile("[a-zA-z]");
                    Matcher m = p.matcher(phone);
                    if(m.find()|| TextUtils.isEmpty(phone)||phone.length()<7){
                        QDUtil.showToast(context, invalidPhoneTip);
                        return ;
                    }
                    //获取验证码
                    sendSmsCode(phone);
                    // The button is disabled and the countdown started at once, before the server
                    // replies. sendSmsCode's error path undoes this.
                    sendCodeButton.setEnabled(false);
                    handler.post(countdownTask);
                    sendCodeButton.setBackgroundColor(Color.parseColor("#C6C6C6"));
                    sendCodeButton.setText((60000*2 - countdownMillis)/1000+"s");
            }
    }
    private void sendSmsCode(String phone){
        // The type sent to the server is "forget" in the reset flow and "register" otherwise.
        String type = forgetPwd ? "forget" : "register";
        //注册或忘记密码
        QDSmsHttpUtil.getInstance().getSmsCode(QDLoginInfo.getInstance().getDomain(),phone, type,  new QDResultCallBack(){

            @Override
            public void onError(String err) {
                QDUtil.showToast(context, sendFailTip);
                // Stops the countdown and restores the button, so the user can retry immediately.
                handler.removeCallbacks(countdownTask);
                sendCodeButton.setBackgroundColor(Color.parseColor("#008FFD"));
                sendCodeButton.setText(resendText);
                sendCodeButton.setEnabled(true);
            }

            @Override
            public void onSuccess(Object object) {

            }
        });

    }
    public void onCodeChanged(CharSequence s){
        // Only an exact length of 6 enables submit; 5 or 7 characters disable it again.
        if(s.length() != 6){
            submitButton.setBackgroundResource(R.drawable.bg_btn_disabled);
            submitButton.setEnabled(false);
            return;
        }
        submitButton.setBackgroundResource(R.drawable.bg_login);
        submitButton.setEnabled(true);
    }
    public  void finishIfOk(int result){
        // Receives the result of the set-password screen. Any result other than RESULT_OK keeps
        // this screen open.
        if (result == Activity.RESULT_OK)
            finish();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending countdown runs so they cannot touch the button after destroy.
        handler.removeCallbacks(countdownTask);
        QDSmsHttpUtil.getInstance().reset();
    }

}
