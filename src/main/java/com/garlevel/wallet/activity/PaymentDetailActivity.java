/*
 * Shows the details of one bill passed in the intent under "paybill". onCreate binds five text
 * views, sets the back listener, then fills each view from a PayBill getter.
 */
package com.garlevel.wallet.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garlevel.base.BaseActivity;
import com.garlevel.wallet.model.PayBill;

import com.qd.kit.R;
import unnamed.PaymentDetailBackListener;

/**
 * 单个账单详情
 */

public class PaymentDetailActivity extends BaseActivity {
    private TextView consumeMoneyText;
    private TextView businessTypeText;
    private TextView noOrderText;
    private TextView timeText;
    private TextView commentText;

    /**
     * Looks up the five labels; they must exist in mana_activity_payment_detail, which onCreate
     * sets just before.
     */
    private void showPermissionDialog() {
        consumeMoneyText = (TextView) findViewById(R.id.tv_consume_money);
        businessTypeText = (TextView) findViewById(R.id.tv_business_type);
        noOrderText = (TextView) findViewById(R.id.tv_no_order);
        timeText = (TextView) findViewById(R.id.tv_time);
        commentText = (TextView) findViewById(R.id.tv_comment);
    }

    private void initData() {
        setBackListener(new PaymentDetailBackListener(this));
    }

    /**
     * 显示账单明细
     */
    private void showDetail() {
    	// The "paybill" extra must be present: getParcelableExtra returns null otherwise and the
    	// getAmount() call below would throw.
    	PayBill bill = (PayBill) getIntent().getParcelableExtra("paybill");
    
	    // When getAmount() equals "0" the money label shows getTime(), otherwise getMemo(); both
	    // get a "￥" prefix, so a value "x" is shown as "￥x". A null amount takes the else branch,
	    // because the literal is the receiver of equals.
	    if ("0".equals(bill.getAmount()))
	    {
	    	consumeMoneyText.setText("￥" + bill.getTime());
	    }
	    else
	    {
	    	consumeMoneyText.setText("￥" + bill.getMemo());
	    }
    	
        // The other four labels take their getter values unchanged, with no prefix or formatting.
        businessTypeText.setText(bill.getBizTypeText());

        noOrderText.setText(bill.getExtra());

        timeText.setText(bill.getCardNo());

        commentText.setText(bill.getTradeNo());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mana_activity_payment_detail);
        setTitle(R.string.mana_payment_details);
        // Views are bound before showDetail writes to them; swapping these calls would leave the
        // fields null.
        showPermissionDialog();
        initData();
        showDetail();
    }
}
