/*
 * Payment-password menu with two rows, labelled for modifying and for resetting the password;
 * onClick opens the modify or reset screen based on the clicked row's id.
 */
package com.qd.kit.activity;

import android.view.View;

import unnamed.AvatarCardHolder;

public class QDWalletPwdManagerActivity extends QDBaseActivity {

    View titleBar;

    // 修改支付密码.
    View modifyPwdRow;

    // 重置支付密码.
    View resetPwdRow;

    public void initViews() {
        findViews(titleBar);
        titleView.setText("支付密码");

        setupModifyItem();

        setupResetItem();
    }

    private void setupModifyItem() {
        AvatarCardHolder aHolder = new AvatarCardHolder(modifyPwdRow);
        aHolder.nameView.setText("修改支付密码");
    }

    private void setupResetItem() {
        AvatarCardHolder aHolder = new AvatarCardHolder(resetPwdRow);
        aHolder.nameView.setText("重置支付密码");
    }

    /**
     * These ids match the rows bound as modifyPwdRow and resetPwdRow in the subclass, which
     * forwards their clicks to this method; any other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131297103:
                QDWalletModifyPwdActivity_.createIntentBuilder(context).start();
                break;
            case 2131297092:
                QDWalletRestPwdActivity_.newIntentBuilder(context).start();
                break;
        }
    }
}
