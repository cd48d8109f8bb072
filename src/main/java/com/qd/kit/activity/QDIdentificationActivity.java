package com.qd.kit.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDUtil;

/**
 * Real-name identification, asked for by the self tab before the wallet opens: the real name and
 * the ID number open the wallet account (envelope/openaccount); once the server has opened it, the
 * wallet entry opens it.
 */
public class QDIdentificationActivity extends QDBaseActivity {
    String titleText;
    String emptyNameText;
    String emptyIdNoText;
    View rootView;
    EditText nameInput;
    EditText idNoInput;

    public void initViews() {
        findViews(rootView);
        titleView.setText(titleText);
    }

    /**
     * The user info is sent in the form the login reply's uuserinfo uses.
     */
    public void onSubmitClick() {
        final String name = nameInput.getText().toString().trim();
        final String idNo = idNoInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            QDUtil.showToast(context, emptyNameText);
            return;
        }
        if (TextUtils.isEmpty(idNo)) {
            QDUtil.showToast(context, emptyIdNoText);
            return;
        }
        final String mobile = QDLoginInfo.getInstance().getMobile();
        QDClient.getInstance().getSelfManager().openAccount("full_name=" + name + ";id_no=" + idNo + ";bind_phone=" + mobile, new QDResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                QDLoginInfo.getInstance().setFullName(name);
                QDLoginInfo.getInstance().setIdNo(idNo);
                QDLoginInfo.getInstance().setBindPhone(mobile);
                QDLoginInfo.getInstance().setIsOpenAccount(1);
                QDLoginInfo.getInstance().save();
                hideKeyboard();
                finish();
            }

            // A refused or failed opening keeps the screen and the account as they were.
            @Override
            public void onError(String errMsg) {
                QDUtil.showToast(context, errMsg);
            }
        });
    }
}
