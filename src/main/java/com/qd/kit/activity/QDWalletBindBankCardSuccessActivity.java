/*
 * Opened after a card bind succeeds; initView sets up the title bar, and onBackClick acts like the
 * back key.
 */
package com.qd.kit.activity;

import android.view.View;

public class QDWalletBindBankCardSuccessActivity extends QDBaseActivity {

    View titleBar;

    public void initView() {
        findViews(titleBar);
        titleView.setText("添加银行卡");
    }

    public void onBackClick() {
        onBackPressed();
    }
}
