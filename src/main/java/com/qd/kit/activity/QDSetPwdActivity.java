/*
 * Sets a password for the given account: submit checks that both inputs are filled and identical,
 * then sends domain, account and password to the SMS service. On success the account is stored in
 * the login info and saved, and the screen finishes with RESULT_OK; on error the message is shown
 * and the user stays on the screen.
 */
package com.qd.kit.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDSmsHttpUtil;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDUtil;

public class QDSetPwdActivity extends QDBaseActivity{

    View rootView;
    EditText passwordInput;
    EditText confirmInput;
    String account;
    String emptyPwdTip;
    String emptyConfirmTip;
    String mismatchTip;

    public void setupView() {
        getWindow().setStatusBarColor(Color.parseColor("#F7F7F7"));
        rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        findViews(rootView);
        // The base title bar is hidden, though its title text is still set below.
        titleBar.setVisibility(View.GONE);
        titleView.setText(2131624494);
    }

    public void submit() {
        String password = passwordInput.getText().toString();
        String confirm = confirmInput.getText().toString();
        // Checks run in order and stop at the first failure, so with both fields empty only
        // emptyPwdTip is shown.
        if (TextUtils.isEmpty(password)) {
            QDUtil.showToast(context, emptyPwdTip);
            return;
        }
        if (TextUtils.isEmpty(confirm)) {
            QDUtil.showToast(context, emptyConfirmTip);
            return;
        }
        // Exact comparison with no trimming, so "abc " and "abc" count as a mismatch.
        if (!password.equals(confirm)) {
            QDUtil.showToast(context, mismatchTip);
            return;
        }
        QDSmsHttpUtil.getInstance().setPwd(QDLoginInfo.getInstance().getDomain(), account, password, new QDResultCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The account is stored and saved only after the server accepts the password.
                QDLoginInfo.getInstance().setAccount(account);
                QDLoginInfo.getInstance().save();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String msg) {
                // The message from the server is shown as a toast; both inputs keep their text so
                // the user can retry.
                getLoadingDialog().dismiss();
                QDUtil.showToast(context, msg);
            }

        });
    }

}
