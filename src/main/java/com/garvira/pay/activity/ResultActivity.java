/*
 * Displays the outcome of a payment named by the "result_type" extra, together with the order
 * number and amount held in PayConfig.payHelper. It also writes the resulting status back into
 * payHelper. Views are bound in showPermissionDeniedDialog before setListeners and showResult,
 * both of which dereference them. Either button records a value through
 * PayPreferences.setEnvironment (2 for back, 1 for pay again), then returns RESULT_OK and
 * finishes, so the caller tells the two apart by that value rather than by the result code.
 */
package com.garvira.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.PayConfig;
import unnamed.PayPreferences;
import com.qd.kit.R;
import unnamed.CashierResultCloseListener;

/**
 * 结果页面
 */
public class ResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iconView;
    private TextView titleView;
    private TextView noOrderView;
    private TextView moneyView;
    private TextView failDetailView;
    private Button backButton;
    private Button payAgainButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agg_activity_result);
        setTitle(R.string.agg_title);
        showPermissionDeniedDialog();
        setListeners();
        showResult();
    }

    private void showResult() {
        // With no extras, or an empty extras bundle, nothing is filled in and the layout's own
        // defaults stay on screen.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().size() != 0) {
            // A missing "result_type" yields -1, which reaches the "unknown" case below and is
            // recorded as PROCESSING.
            int resultType = getIntent().getIntExtra("result_type", -1);
            String noOrder = PayConfig.payHelper.getNoOrder();
            String money = PayConfig.payHelper.getMoneyOrder();
            noOrderView.setText(noOrder);
            moneyView.setText(money);

            switch (resultType) {
                // Failure shows the "ret_msg" extra in the otherwise hidden detail view and stores
                // both FAIL and that message in payHelper.
                case 1:
                    iconView.setImageResource(R.drawable.agg_icon_fail);
                    titleView.setText(R.string.agg_pay_fail);
                    String ret_msg = getIntent().getStringExtra("ret_msg");
                    failDetailView.setVisibility(View.VISIBLE);
                    failDetailView.setText(ret_msg);
                    PayConfig.payHelper.setPayStatus("FAIL");
                    PayConfig.payHelper.setRetMsg(ret_msg);
                    break;
                // Cancel changes only the icon and title; the status in payHelper is left as it
                // was.
                case 2:
                    iconView.setImageResource(R.drawable.agg_icon_fail);
                    titleView.setText(R.string.agg_pay_cancel);
                    break;
                case 3:
                    iconView.setImageResource(R.drawable.agg_icon_processing);
                    titleView.setText(R.string.agg_pay_processing);
                    PayConfig.payHelper.setPayStatus("PROCESSING");
                    break;
                case -1:
                    iconView.setImageResource(R.drawable.agg_icon_processing);
                    titleView.setText(R.string.agg_pay_unknown);
                    PayConfig.payHelper.setPayStatus("PROCESSING");
                    break;
                // Any other value leaves the icon and title as the layout defines them, though the
                // order number and amount are already set.
                default:
                    break;
            }
        }

    }

    private void setListeners() {
        setBackClickListener(new CashierResultCloseListener(this));
        backButton.setOnClickListener(this);
        payAgainButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares view identity against the bound buttons; clicks from any other view return
        // early without setting a result.
        if (v == backButton) {
            PayPreferences.setEnvironment(2);
        } else if (v == payAgainButton) {
            PayPreferences.setEnvironment(1);
        } else {
            return;
        }

        setResult(RESULT_OK);
        finish();
    }

    private void showPermissionDeniedDialog() {
        iconView = (ImageView) findViewById(R.id.iv_result_icon);
        titleView = (TextView) findViewById(R.id.tv_result);
        noOrderView = (TextView) findViewById(R.id.tv_no_order);
        moneyView = (TextView) findViewById(R.id.tv_money);
        backButton = (Button) findViewById(R.id.bt_back);
        payAgainButton = (Button) findViewById(R.id.bt_pay_again);
        failDetailView = (TextView) findViewById(R.id.tv_fail_detail);
    }

}
