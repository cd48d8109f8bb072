/*
 * Second registration step. It checks the three inputs, calls the SMS service's registerAccount,
 * then logs in with the new credentials and opens the main screen. accountName must be set before
 * register runs; the subclass fills it from the selectedAccount intent extra. The activity is its
 * own login callback, so the loading dialog opened in register is closed in onError, onLoginFailed
 * or onComplete, and updated with text in onProcess.
 */
package com.qd.kit.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDLoginCallBack;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDSmsHttpUtil;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDSystemOption;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.application.QDApplication;

import unnamed.AppUtils;

public class QDRegisterAccountActivity extends QDBaseActivity implements QDLoginCallBack{
    View rootView;
    EditText accountInput;
    EditText passwordInput;
    EditText confirmPasswordInput;
    String emptyAccountTip,emptyPasswordTip,emptyConfirmTip,mismatchTip;
    /**
     * Runs after the views are bound. titleView and titleBar are used only after
     * findViews(rootView).
     */
    public void initView(){
        getWindow().setStatusBarColor(Color.parseColor("#F7F7F7"));
        rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        findViews(rootView);
        titleView.setText(R.string.perfect_info);
        titleBar.setVisibility(View.GONE);
    }
    /**
     * Checks run in order and stop at the first failure: empty account, empty password, empty
     * confirmation, then mismatch. For example, "abc" against "abd" shows mismatchTip and sends
     * nothing to the server.
     */
    public void register(){
        hideKeyboard();
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        String confirmPwd = confirmPasswordInput.getText().toString();
        if(TextUtils.isEmpty(account)){
            QDUtil.showToast(context, emptyAccountTip);
            return;
        }
        if(TextUtils.isEmpty(password)){
            QDUtil.showToast(context, emptyPasswordTip);
            return;
        }
        if(TextUtils.isEmpty(confirmPwd)){
            QDUtil.showToast(context, emptyConfirmTip);
            return;
        }
        if(!password.equals(confirmPwd)){
            QDUtil.showToast(context, mismatchTip);
            return;
        }
        // The dialog stays open across registration and login until an error, a login failure or
        // onComplete dismisses it.
        getLoadingDialog().show();
        // accountName goes to the server alongside the typed account. On error, the server's
        // message is shown as-is.
        QDSmsHttpUtil.getInstance().registerAccount(QDLoginInfo.getInstance().getDomain(),accountName, account, password, new QDResultCallBack() {
            @Override
            public void onError(String err) {
                getLoadingDialog().dismiss();
                QDUtil.showToast(context, err);
            }

            @Override
            public void onSuccess(Object object) {
                // The client option is set before login starts, so login uses the domain, server,
                // port and push settings built here.
                configureSystemOption();
                QDClient.getInstance().login(accountName, password, QDRegisterAccountActivity.this);
            }
        });
    }
    /**
     * Filled from the intent before onCreate. It is used both for registration and as the login
     * name.
     */
    String accountName;
    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLoginFailed(int i, String s) {
        getLoadingDialog().dismiss();
        // The numeric failure code is mapped to a message through AppUtils; the text argument is
        // not shown.
        QDUtil.showToast(this, AppUtils.getLoginErrorMessage(this, i));
    }

    @Override
    public void onLostConnect() {

    }

    @Override
    public void onComplete() {
        // Closes the dialog kept open since register. onLoginSuccess does nothing, so navigation
        // to the main screen happens only here.
        getLoadingDialog().dismiss();
        // 页面跳转
        QDMainActivity_.createIntentBuilder(this).flags(268468224).start();

    }

    @Override
    public void onProcess(String s) {
        // Replaces the dialog text with each progress message the client reports during login.
        getLoadingDialog().show(s);
    }

    /**
     * Copies domain, server and port from QDLoginInfo, marks entry and sets loginFlag to 0. Push
     * type 1 uses the application's primary push id and type 2 its secondary one; any other value
     * leaves push id and type unset.
     */
    private void configureSystemOption(){
        QDSystemOption option = new QDSystemOption();
        option.setDomain(QDLoginInfo.getInstance().getDomain());
        option.setServer(QDLoginInfo.getInstance().getLoginServer());
        option.setPort(QDLoginInfo.getInstance().getLoginPort());
        option.setEntry(true);
        option.setLoginFlag(0);
        if(AppUtils.getPushType() == 1){
            option.setPushId(((QDApplication)getApplication()).getPrimaryPushId());
            option.setPushType(AppUtils.getPushType());
        } else if(AppUtils.getPushType() == 2){
            option.setPushId(((QDApplication)getApplication()).getSecondaryPushId());
            option.setPushType(AppUtils.getPushType());
        }
        QDClient.getInstance().setOption(option);
    }
}
