/*
 * Shows the signed-in user's account name, ID card number, verification status and ID validity.
 * Every time the page resumes, it builds a query from the current user and channel and runs it
 * through AccountQueryCallback. The static setHandler stores a UserInfo in mHandler2, and the
 * static showAccountInfo renders it through showInfo. Both showInfo and the verify-button click
 * read mHandler2, so it has to be stored before either one runs.
 */
package com.garlevel.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevel.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.ToastUtil;
import com.qd.kit.R;
import unnamed.CloseClickListener;
import unnamed.AccountQueryCallback;
import unnamed.UserInfo;
import unnamed.RegistInfo;

/**
 * 账户资料页
 *
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvAuthStatus, tvAccountName, tvIdCardType, tvIdCardNum,
            tvIdCardValidity, tvValidityState;
    private Button buttonAuth, buttonUpdate;
    /**
     * Latest account details. This is null until setHandler stores a value, and showInfo and
     * onClick dereference it without checking.
     */
    private UserInfo mHandler2;
    private ImageView ivAuthed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mana_activity_account);
        setTitle(R.string.mana_account_info);
        initView();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The query runs on every resume, not just at creation, so the page refreshes when it
        // comes back from the verification screen opened in onClick.
        accountQuery();
    }

    private void initView() {
        tvAuthStatus = (TextView) findViewById(R.id.tv_auth);// 实名认证
        tvAccountName = (TextView) findViewById(R.id.tv_account_name);// 帐户名称
        tvIdCardType = (TextView) findViewById(R.id.tv_idcard_type);// 证件类型
        tvIdCardNum = (TextView) findViewById(R.id.tv_idcard_no);// 证件号码
        tvIdCardValidity = (TextView) findViewById(R.id.tv_idcard_validity);// 有效期
        buttonAuth = (Button) findViewById(R.id.bt_auth);// 立即认证按钮

        ivAuthed = (ImageView) findViewById(R.id.iv_auth);// 是否认证图标

        tvValidityState = (TextView) findViewById(R.id.tv_validity_state);// 有效期状态
        buttonUpdate = (Button) findViewById(R.id.bt_update);
    }

    private void initListener() {
        setBackListener(new CloseClickListener(this));
        buttonAuth.setOnClickListener(this);
        buttonUpdate.setOnClickListener(this);
    }

    /**
     * 调用账户查询接口
     */
    private void accountQuery() {
        // If a put fails, the exception is only printed and the request is still sent with
        // whatever fields were added before the failure.
        JSONObject jsonReq = new JSONObject();
        try {
            RegistInfo defaultuser = (RegistInfo) AppState
                    .getUser();
            // user_id comes from getMessage on RegistInfo, the same field the balance queries
            // send.
            jsonReq.put("oid_partner", defaultuser.getCode());
            jsonReq.put("sdk_token", AppState.getChannel());
            jsonReq.put("user_id", defaultuser.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The activity is passed in both leading arguments, together with the loading-message
        // resource shown while the query runs.
        new AccountQueryCallback(this, this,
                R.string.mana_loading)
                .execute(jsonReq);
    }

    /**
     * 保存账户信息
     */
    public static UserInfo setHandler(AccountActivity activity, UserInfo handler) {
        // This only stores the handler and returns it unchanged; the views do not change until
        // showAccountInfo is called.
        activity.mHandler2 = handler;
        return handler;
    }

    /**
     * 显示账户信息
     */
    public static void showAccountInfo(AccountActivity activity) {
        activity.showInfo();
    }

    private void showInfo() {
        String userName = mHandler2.getUserName();
        tvAccountName.setText(userName);
        // The type label is always the ID card label, whatever the data holds.
        tvIdCardType.setText("身份证");
        String idcard = mHandler2.getNoIdcard();
        tvIdCardNum.setText(idcard);

        String statUser = mHandler2.getStatUser();
        // "0","7"：未认证
        if ("0".equals(statUser) || "7".equals(statUser)) {
            tvAuthStatus.setText(R.string.mana_not_auth);
            tvAuthStatus.setTextColor(getResources().getColor(
                    R.color.mana_color_not_auth));
            ivAuthed.setImageResource(R.drawable.mana_ic_not_certified);
            buttonAuth.setVisibility(View.VISIBLE);// 可点击认证
        }
        // "1","2":已认证
        else if ("1".equals(statUser) || "2".equals(statUser)) {
            tvAuthStatus.setText(R.string.mana_auth_success);
            tvAuthStatus.setTextColor(getResources().getColor(
                    R.color.mana_color_authed));
            ivAuthed.setImageResource(R.drawable.mana_ic_certified);
            buttonAuth.setVisibility(View.GONE);// 已认证，不能点击
        }

        String strTempValidity = mHandler2.getExpIdcard();
        // The sentinel expiry value is shown as the long-term label instead of being formatted as
        // a date.
        if ("99990101".equals(strTempValidity)) {// 99990101：长期有效
            tvIdCardValidity.setText("长期");
        } else {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyyMMdd");
                // The yyyyMMdd value is reformatted, so "20301231" is shown as "2030-12-31". If
                // parsing throws, the raw string is shown unchanged.
                Date parse = formatter.parse(strTempValidity);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String strDate = sdf.format(parse);
                tvIdCardValidity.setText(strDate);

            } catch (ParseException e) {
                tvIdCardValidity.setText(strTempValidity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_auth) {// 进入实名认证
            // Status "7" blocks verification with a toast asking the user to complete account info
            // first. Any other status opens BankcardBindActivity with request code 1.
            if ("7".equals(mHandler2.getStatUser())) {
                ToastUtil.showToast(this, "请先完善账户信息", Toast.LENGTH_SHORT);
            } else {// 实名认证
                Intent intent = new Intent();
                intent.setClass(this, BankcardBindActivity.class);
                startActivityForResult(intent, 1);
            }
        } else {
            if (v.getId() == R.id.bt_update) {
            }

        }
    }
}
