/*
 * Shows the result of a recharge, or of a withdrawal when the withdraw flag is set. Two rows built
 * with AvatarCardHolder show the card label and the amount after a yuan sign. The subclass fills
 * the fields from intent extras and binds the views before initViews runs.
 */
package com.qd.kit.activity;

import android.view.View;
import android.widget.TextView;

import unnamed.AvatarCardHolder;

public class QDWalletRechargeSuccessActivity extends QDBaseActivity {

    View titleBar15;

    View priceRow;
    View cardRow;

    TextView messageView;

    String cardNo;
    String price;

    /**
     * Switches the labels to withdrawal wording. It stays false when no isWithdraw extra is sent,
     * as in the recharge flow.
     */
    boolean withdraw;

    public void initViews() {
        findViews(titleBar15);

        titleView.setText("充值");

        if (withdraw) {
            messageView.setText("提现金额");
        }

        showCardRow();

        showPriceRow();
    }

    /**
     * Wired to the title bar's left button by the subclass; it acts like the system back key.
     */
    public void leftButton() {
        onBackPressed();
    }

    private void showCardRow() {
        AvatarCardHolder holder = new AvatarCardHolder(cardRow);
        holder.nameView.setText("银行卡");
        holder.iconView.setVisibility(View.GONE);
        holder.timeView.setText(cardNo);
    }

    private void showPriceRow() {
        AvatarCardHolder holder = new AvatarCardHolder(priceRow);
        if (withdraw) {
            holder.nameView.setText("到账金额");
        } else {
            holder.nameView.setText("充值金额");
        }

        holder.iconView.setVisibility(View.GONE);
        holder.timeView.setText("¥ " + price);
    }
}
