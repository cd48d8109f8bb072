/*
 * Shows two rows, one opening the login-password change screen and the other the payment-password
 * screen. Each row is labelled through AvatarCardHolder after findViews runs on rootView.
 */
package com.qd.kit.activity;

import android.view.View;

import com.qd.kit.R;

import unnamed.AvatarCardHolder;

public class QDSafeCenterActivity extends QDBaseActivity{
    View rootView,changePwdItem,payPwdItem;

    public void initView(){
        findViews(rootView);
        titleView.setText("密码修改");
        setLoginPwdItem();
        setPayPwdItem();
    }
    private void setLoginPwdItem(){
        // The holder is built on the row view, so the row must be bound before initView runs.
        AvatarCardHolder holder = new AvatarCardHolder(changePwdItem);
        holder.nameView.setText("修改登录密码");
    }
    private void setPayPwdItem(){
        AvatarCardHolder holder = new AvatarCardHolder(payPwdItem);
        holder.nameView.setText("修改支付密码");
    }
    /**
     * Dispatches on the clicked row's id; clicks from views with other ids do nothing.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ll_loginpwd:
                QDModifyPwdActivity_.builder(context).start();
                break;
            case R.id.ll_paypwd:
                QDWalletPwdManagerActivity_.createIntentBuilder(context).start();
                break;
        }
    }
}
