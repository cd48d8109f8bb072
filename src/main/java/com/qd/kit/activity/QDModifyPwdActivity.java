/*
 * Changes the user's password. submitPasswordChange checks the three fields in order, stops at the
 * first problem with a toast, then sends the new and old passwords to the client's self manager.
 * On success the user must log in again: an offline client goes straight to the login screen in a
 * fresh task, while an online one shows the loading dialog and logs out. onPause hides that
 * dialog.
 */
package com.qd.kit.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.view.QDXEditText;

// 修改密码
public class QDModifyPwdActivity extends QDBaseActivity {

    View titleBar6;

    QDXEditText oldPwdField, newPwdField, confirmPwdField;

    public void initViews() {
        findViews(titleBar6);
        titleView.setText("修改密码");
    }

    public void submitPasswordChange() {
        String oldPwd = oldPwdField.getText().toString();
        String newPwd = newPwdField.getText().toString();
        String newPwdConfirm = confirmPwdField.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            QDUtil.showToast(context, "请先输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            QDUtil.showToast(context, "请先输入新密码");
            return;
        }
        if (TextUtils.isEmpty(newPwdConfirm)) {
            QDUtil.showToast(context, "请再次输入新密码");
            return;
        }
        // TextUtils.equals compares exactly and nothing is trimmed, so a case difference or
        // trailing space makes the two entries differ.
        if (!TextUtils.equals(newPwd, newPwdConfirm)) {
            QDUtil.showToast(context, "两次密码输入不一致");
            return;
        }
        // Argument order is new password first, then the old one.
        QDClient.getInstance().getSelfManager().setUserPwd(newPwd, oldPwd,
                new QDResultCallBack() {
                    @Override
                    public void onError(String msg) {
                        QDUtil.showToast(context, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        QDUtil.showToast(context, "密码修改成功，请重新登录");
                        if (!QDClient.getInstance().isOnline()) {
                            QDLoginActivity_.newIntentBuilder(context)
                                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                        } else {
                            getLoadingDialog().showLoading();
                            QDClient.getInstance().loginOut();
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from hiding the dialog is printed and swallowed, so it does not escape
        // onPause.
        try {
            getLoadingDialog().hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
