/*
 * Shows the outcome screen of an operation. onCreate sets the layout and a title from the "title"
 * extra, looks up the views, wires the close buttons, then reads "type": 4 draws success, 1
 * failure, and -1 hides the result area. Arrival hints and transaction details come from values
 * held in AppState, and showResult clears them after reading so a later result screen starts
 * empty. Leaving by the close button or the back key sets RESULT_OK for the caller.
 */
package com.garlevel.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.AppState;
import com.qd.kit.R;
import unnamed.ResultCloseListener;

/**
 * 结果界面
 */
public class ResultActivity extends BaseActivity implements View.OnClickListener {
    private Button btBack;                //关闭按钮

    private ImageView ivIcon;            //结果图标
    private TextView tvTitle;
    private TextView tvDescribe;        //结果描述

    private View resultDealLayout;
    private View resultLayout;
    private TextView tvBankCard;        //银行卡
    private TextView tvMoney;            //充值、提现金额
    private TextView tvPayMoneyTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_activity_result);

        Intent intent = getIntent();
        // Defaults to R.string.ll_result when the caller gave no title id.
        setTitle(intent.getIntExtra("title", R.string.ll_result));

        initViews();
        setListeners();
        processIntent();
    }

    private void initViews() {
        btBack = (Button) findViewById(R.id.bt_result_back);
        ivIcon = (ImageView) findViewById(R.id.iv_result_icon);
        tvDescribe = (TextView) findViewById(R.id.tv_result_describe);
        tvBankCard = (TextView) findViewById(R.id.tv_result_bankcard);
        tvMoney = (TextView) findViewById(R.id.tv_result_money);
        resultDealLayout = findViewById(R.id.layout_result_deal_info);
        resultLayout = findViewById(R.id.layout_result);
        tvTitle = (TextView) findViewById(R.id.tv_result);
        tvPayMoneyTitle = (TextView) findViewById(R.id.money_title);
    }

    private void setListeners() {
        setBackListener(new ResultCloseListener(this));
        btBack.setOnClickListener(this);
    }

    private void processIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        int type = intent.getIntExtra("type", -1);
        // A missing type hides the whole result layout; types other than -1, 1 and 4 leave the
        // layout as inflated.
        if (type == -1) {
            resultLayout.setVisibility(View.GONE);
        } else if (type == 1 || type == 4) {
            //处理结果
            showResult(type);
        }
    }

    /**
     * 处理业务结果及显示结果界面
     *
     * @param type 成功-4，失败-1
     */
    private void showResult(int type) {
        if (type == 4) {
            ivIcon.setImageResource(R.drawable.ll_icon_success);
            Intent intent = getIntent();
            // from_type 1 selects the open-user success text; any other value, or none, gets the
            // generic success text.
            if (1 == intent.getIntExtra("from_type", -1)) {
                tvTitle.setText(R.string.ll_open_user_success);
            } else {
                tvTitle.setText(R.string.ll_operate_success);
            }
        } else if (type == 1) {
            ivIcon.setImageResource(R.drawable.ll_icon_fail);
            tvTitle.setText(R.string.ll_operate_fail);
        }

        String confirmTip = "";
        String mer_type = AppState.getMerchantId();
        // The merchant type picks an arrival hint only on success: 1 is ten minutes, 2 is two
        // hours, 3 is the next working day. Other non-empty values keep the description visible
        // with its layout text; failure or an empty type hides it.
        if (!TextUtils.isEmpty(mer_type) && type == 4) {
            if ("2".equals(mer_type)) {
                confirmTip = "预计2小时内到账";
                tvDescribe.setText(confirmTip);
            } else if ("1".equals(mer_type)) {
                confirmTip = "预计10分钟内到账";
                tvDescribe.setText(confirmTip);
            } else if ("3".equals(mer_type)) {
                confirmTip = "预计下一个工作日到账";
                tvDescribe.setText(confirmTip);
            }
        } else {
            tvDescribe.setVisibility(View.GONE);
        }
        // These three AppState values are shown as bank name, card tail and amount. E.g. name,
        // 1234 and 100 give "name   尾号1234" and "￥100".
        String bank_name = AppState.getOrderNo();
        String tail_num = AppState.getPartnerId();
        String money = AppState.getAccessToken();
        if (!TextUtils.isEmpty(bank_name) && !TextUtils.isEmpty(tail_num) && !TextUtils.isEmpty(money)) {
            tvBankCard.setText(bank_name + "   尾号" + tail_num);
            tvMoney.setText("￥" + money);
            // A non-empty merchant type labels the amount as a withdrawal, otherwise as a
            // recharge.
            if (!TextUtils.isEmpty(mer_type)) {
                tvPayMoneyTitle.setText("提现金额");
            } else {
                tvPayMoneyTitle.setText("充值金额");
            }
        } else {
            //银行名称、卡尾号或金额任一为空，则不显示本交易信息view
            resultDealLayout.setVisibility(View.GONE);
        }
        // Cleared after display so the next result screen cannot show stale values; the empty
        // merchant type then also hides the hint next time.
        AppState.setMerchantId("");
        AppState.setOrderNo("");
        AppState.setPartnerId("");
        AppState.setAccessToken("");//重置界面显示信息
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first back-key press sets RESULT_OK. The event still goes to super, so the
        // default back handling closes the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(Activity.RESULT_OK);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Gives the same result as the back key but finishes directly.
        if (v.getId() == R.id.bt_result_back) {    //完成按钮
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
