/*
 * Password login screen: the button handler checks the typed account and password, points the
 * messaging client at the saved domain, server and port, shows a loading dialog and passes the
 * credentials to the client with this activity as the callback. The client then reports progress
 * through onProcess. It ends in onLoginFailed, which drops the dialog and shows the error text for
 * the code, or in onComplete, which opens the main screen. QDLoginActivity_ fills the views and
 * messages before initViews runs.
 */
package com.qd.kit.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDLoginCallBack;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDSystemOption;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.application.QDApplication;

import unnamed.AppUtils;

/**
 * 类描述：账号密码登录
 */
public class QDLoginActivity extends QDBaseActivity implements QDLoginCallBack {

    /**
     * Bound by QDLoginActivity_.onViewChanged; null until the layout is set.
     */
    EditText accountInput;

    EditText passwordInput;

    //Strings;
    String emptyAccountMessage;
    String emptyPasswordMessage;

    void initViews() {
        // Prefills the account kept in QDLoginInfo, so only the password needs typing.
        accountInput.setText(QDLoginInfo.getInstance().getAccount());
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin: {
                // The account is trimmed and the password is not, so spaces inside a password
                // count, and an account of only spaces is rejected as empty.
                String account = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    QDUtil.showToast(context, emptyAccountMessage);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    QDUtil.showToast(context, emptyPasswordMessage);
                    return;
                }
                // The client's option is replaced before login is called, so this attempt uses the
                // server settings saved at this moment.
                applyLoginOptions();
                getLoadingDialog().show();
                QDClient.getInstance().login(account, password, this);
                break;
            }
            case R.id.btnMobileLogin:
                QDLoginForMobileActivity_.builder(this).start();
                break;
            case R.id.btnLoginSetting:
                QDLoginSettingActivity_.builder(this).start();
                break;
            default:
                break;
        }
    }

    private void applyLoginOptions() {
        QDSystemOption option = new QDSystemOption();
        option.setDomain(QDLoginInfo.getInstance().getDomain());
        option.setServer(QDLoginInfo.getInstance().getLoginServer());
        option.setPort(QDLoginInfo.getInstance().getLoginPort());
        option.setEntry(true);
        option.setLoginFlag(1);
        // Type 1 sends the primary push id and type 2 the secondary one; any other type leaves
        // push id and push type unset on the new option.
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
        getLoadingDialog().dismiss();
        QDUtil.showToast(this, AppUtils.getLoginErrorText(this, code));
    }

    @Override
    public void onComplete() {
        getLoadingDialog().dismiss();
        // NEW_TASK with CLEAR_TASK removes this screen and everything under it, so Back from the
        // main screen leaves the app instead of returning here.
        QDMainActivity_.createIntentBuilder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        finish();
    }

    @Override
    public void onProcess(String process) {
        getLoadingDialog().setMessage(process);
    }
}
