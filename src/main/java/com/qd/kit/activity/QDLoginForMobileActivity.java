/*
 * Signs a user in with a phone number and an SMS verification code. Tapping the send-code button
 * validates the number, asks QDClient for a code and disables the button while the request is
 * pending. Once the request succeeds, a self-reposting Handler task shows the remaining seconds
 * until the button is restored. Tapping login joins the number and code into a password, pushes
 * connection and push options to QDClient, then logs in with this activity as the callback, which
 * drives the loading dialog and opens the main screen on completion. The time field is shared by
 * the click handler, the send callback and the countdown task.
 */
package com.qd.kit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDLoginCallBack;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDSystemOption;
import com.eldanix.base.util.QDLog;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.application.QDApplication;

import java.util.regex.Pattern;

import unnamed.AppUtils;

/**
 * 类描述：手机验证码登陆
 */

public class QDLoginForMobileActivity extends  QDBaseActivity implements QDLoginCallBack {

    /**
     * Assigned in QDLoginForMobileActivity_.onViewChanged and read by both the login and send-code
     * branches of onClick.
     */
    EditText phoneInput;

    /**
     * Holds the SMS verification code (bound to R.id.smsCodeInput); its text becomes the part
     * after the underscore in the login password.
     */
    EditText passwordInput;

    /**
     * Disabled while a code request or countdown is in progress; re-enabled when sending fails or
     * when the countdown ends.
     */
    Button sendCodeButton;

    //Strings;
    String sendCodeLabel;
    /**
     * These messages and sendCodeLabel are filled from string resources by
     * QDLoginForMobileActivity_ before super.onCreate runs.
     */
    String emptyPhoneMessage;
    String invalidPhoneMessage;
    String sendCodeFailedMessage;
    String emptyPasswordMessage;

    /**
     * Created while the activity is constructed on the main thread, so the countdown task runs
     * there and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds elapsed in the countdown; reset to 1000 on every send-code tap, so the first
     * label reads (60000 - 1000) / 1000 = 59s.
     */
    private int time;
    // Counts the resend button down once per second for 60 seconds
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // Trace: at time 59000 the label shows 1s and time becomes 60000, so the next run
            // takes the else branch; the labels go from 59s down to 1s.
            if (time < 60000) {
                sendCodeButton.setText(((60000 - time) / 1000) + "s");
                time += 1000;
                // The task reposts itself through the task field, and the chain stops through
                // the else branch or when the screen is destroyed.
                handler.postDelayed(task, 1000);
            } else {
                // Restores the button's color, label and enabled state so another code can be
                // requested.
                sendCodeButton.setBackgroundColor(Color.parseColor("#008FFD"));
                sendCodeButton.setText(sendCodeLabel);
                sendCodeButton.setEnabled(true);
            }
        }
    };

    public void applyStatusBarColor() {
        getWindow().setStatusBarColor(Color.parseColor("#F7F7F7"));
    }

    @Override
    protected void onDestroy() {
        // Removing pending posts breaks the reposting chain, so the task cannot touch the button
        // after the activity is gone.
        handler.removeCallbacks(task);
        super.onDestroy();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin: {
                String number = phoneInput.getText().toString();
                String verCode = passwordInput.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    QDUtil.showToast(context, emptyPhoneMessage);
                    return;
                }

                if (TextUtils.isEmpty(verCode)) {
                    QDUtil.showToast(context, emptyPasswordMessage);
                    return;
                }

                String userName = number;
                // The code travels inside the password: number 5551234 with code 8642 gives
                // password 5551234_8642.
                String userPassword = userName + "_" + verCode;
                login(userName, userPassword);
                break;
            }
            case R.id.btRegister:
                QDRegisterActivity_.createBuilder(context).start();
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.sendCodeButton: {
                // Reset before validation, so every tap restarts the countdown base for the next
                // successful send.
                time = 1000;
                String number = phoneInput.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    QDUtil.showToast(context, emptyPhoneMessage);
                    return;
                }

                // Rejects numbers with a letter match or fewer than 7 characters, e.g. 12345
                // (length 5) or 555a123.
                if (Pattern.compile("[a-zA-z]").matcher(number).find() || TextUtils.isEmpty(number) || number.length() < 7) {
                    QDUtil.showToast(context, invalidPhoneMessage);
                    return;
                }
                sendCode(number);
                // Disabled right after the request is issued, before its result, to block
                // duplicate requests; onError re-enables it.
                sendCodeButton.setEnabled(false);
                break;
            }
            case R.id.btnPasswordForget:
                QDRegisterActivity_.createBuilder(context).extra("forgetPwd", true).start();
                break;
            case R.id.btnAccountLogin:
                // Clearing the task makes the account login screen replace this one rather than
                // stack above it.
                QDLoginActivity_.builder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                finish();
                break;
            default:
                break;
        }
    }

    private void sendCode(final String number) {
        // Both result paths switch to the UI thread with runOnUiThread before touching views, so
        // they work whichever thread QDClient calls back on.
        QDClient.getInstance().getMessageCode(number, new QDResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Expects the success payload to be a String; any other type throws
                // ClassCastException here.
                String string = (String) o;
                onCodeSent(string);
            }

            @Override
            public void onError(String errorMessage) {
                QDLoginForMobileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QDUtil.showToast(context, sendCodeFailedMessage);
                        sendCodeButton.setEnabled(true);
                    }
                });
            }

            public void onCodeSent(final String msg) {
                QDLoginForMobileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Starting the task here rather than at tap time means the countdown
                        // begins only after the request succeeds.
                        handler.post(task);
                        // Set here because the task's runs only change the text, not the color.
                        sendCodeButton.setBackgroundColor(Color.parseColor("#C6C6C6"));
                        sendCodeButton.setText(((60000 - time) / 1000) + "s");
                        QDLog.e("11111", "========= " + msg + " ========");
                    }
                });
            }
        });
    }

    private void login(String userName, String userPassword) {
        // Options are set on QDClient before login so the session uses the saved domain, server,
        // port and push settings.
        applyLoginOptions();
        getLoadingDialog().show();
        QDClient.getInstance().login(userName, userPassword, this);
    }

    private void applyLoginOptions() {
        QDSystemOption option = new QDSystemOption();
        option.setDomain(QDLoginInfo.getInstance().getDomain());
        option.setServer(QDLoginInfo.getInstance().getLoginServer());
        option.setPort(QDLoginInfo.getInstance().getLoginPort());

        option.setEntry(true);
        option.setLoginFlag(3);
        // Push type 1 sends the primary push id and type 2 the secondary; any other value leaves
        // push id and type unset on the option.
        if (AppUtils.getPushType() == 1) {
            option.setPushId(((QDApplication) getApplication()).getPrimaryPushId());
            option.setPushType(AppUtils.getPushType());

        } else if (AppUtils.getPushType() == 2) {
            option.setPushId(((QDApplication) getApplication()).getSecondaryPushId());
            option.setPushType(AppUtils.getPushType());
        }

        QDClient.getInstance().setOption(option);
    }

    @Override
    public void onLostConnect() {

    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLoginFailed(int code, String msg) {
        // Dismissing the dialog keeps it from staying up after a failed attempt; the toast text is
        // looked up from the numeric error code.
        getLoadingDialog().dismiss();
        QDUtil.showToast(this, AppUtils.getLoginErrorText(this, code));
    }

    @Override
    public void onComplete() {
        getLoadingDialog().dismiss();
        // Clearing the task leaves the main screen as the only activity, so back does not return
        // to login.
        QDMainActivity_.createIntentBuilder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    @Override
    public void onProcess(String process) {
        getLoadingDialog().setMessage(process);
    }
}
