/*
 * Lets the user pick how a withdrawal is timed. Rows are shown only for the types whose flag is
 * '1' in the SDK version string: position 0 for type "1", position 1 for "2" and position 2 for
 * "3". The type passed in the "cashoutType" extra is preselected, and taps on rows update
 * selectedType and the check marks. Confirm returns selectedType under "cashoutType" with
 * RESULT_OK, while cancel just finishes, leaving the caller's value unchanged.
 */
package com.garlevel.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garlevel.base.BaseActivity;

import unnamed.AppState;
import com.qd.kit.R;

public class CashoutTypeActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView todayCheck, realTimeCheck, tomorrowCheck;
    private Button confirmButton, cancelButton;
    private View todayLayout, realTimeLayout, tomorrowLayout;
    /**
     * This is the value returned on confirm. It stays "2" if the incoming extra is missing or
     * unknown and the user picks nothing.
     */
    private String selectedType = "2"; // 2 代表当日提现， 1 代表实时提现 , 3代表次日提现

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mana_activity_cashout_type);
        initViews();
        bindListeners();
    }

    private void initViews() {
        todayLayout = findViewById(R.id.layout_cashout_today);
        realTimeLayout = findViewById(R.id.layout_cashout_real_time);
        tomorrowLayout = findViewById(R.id.layout_cashout_tomorrow);
        // As in CashoutActivity, the version string needs at least three characters, or charAt
        // throws.
        String sdkVersion = AppState.getSdkVersion();
        if ('1' == sdkVersion.charAt(1)) {
            todayLayout.setVisibility(View.VISIBLE);
        } else {
            todayLayout.setVisibility(View.GONE);
        }
        if ('1' == sdkVersion.charAt(0)) {
            realTimeLayout.setVisibility(View.VISIBLE);
        } else {
            realTimeLayout.setVisibility(View.GONE);
        }
        if ('1' == sdkVersion.charAt(2)) {
            tomorrowLayout.setVisibility(View.VISIBLE);
        } else {
            tomorrowLayout.setVisibility(View.GONE);
        }
        cancelButton = (Button)findViewById(R.id.bt_cancel);
        confirmButton = (Button)findViewById(R.id.bt_confirm);
        realTimeCheck = (ImageView)findViewById(R.id.iv_select_real_time);
        todayCheck = (ImageView)findViewById(R.id.iv_select_today);
        tomorrowCheck = (ImageView)findViewById(R.id.iv_select_tomorrow);
        // Preselection touches the check views, so it has to run after they are looked up.
        String cashType = getIntent().getStringExtra("cashoutType");
        updateSelection(cashType);
    }

    /**
     * Only one check mark stays visible. Types "1" and "2" fall through to hide the tomorrow mark,
     * and "3" hides the other two and returns early. Any other value, including null, changes
     * neither selectedType nor the marks.
     */
    private void updateSelection(String cashoutType) {
        if ("1".equals(cashoutType)) {
            selectedType = "1";
            realTimeCheck.setVisibility(View.VISIBLE);
            todayCheck.setVisibility(View.GONE);
        } else if ("2".equals(cashoutType)) {
            selectedType = "2";
            realTimeCheck.setVisibility(View.GONE);
            todayCheck.setVisibility(View.VISIBLE);
        } else if ("3".equals(cashoutType)) {
            selectedType = "3";
            realTimeCheck.setVisibility(View.GONE);
            todayCheck.setVisibility(View.GONE);
            tomorrowCheck.setVisibility(View.VISIBLE);
            return;
        } else {
            return;
        }
        tomorrowCheck.setVisibility(View.GONE);
    }

    private void bindListeners() {
        todayLayout.setOnClickListener(this);
        realTimeLayout.setOnClickListener(this);
        tomorrowLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_cashout_real_time) {
            updateSelection("1");
        } else if (v.getId() == R.id.layout_cashout_today) {
            updateSelection("2");
        } else if (v.getId() == R.id.layout_cashout_tomorrow) {
            updateSelection("3");
        } else if (v.getId() == R.id.bt_cancel) {
            finish();
        } else if (v.getId() == R.id.bt_confirm) {
            Intent intent = new Intent();
            intent.putExtra("cashoutType", selectedType);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
