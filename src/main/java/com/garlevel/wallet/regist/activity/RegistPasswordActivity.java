/*
 * Collects a payment password entered twice, checks the two entries, encrypts the password with a
 * public key and passes it, together with this screen's incoming extras, to RegistDetailActivity.
 * onCreate inflates the layout, looks up the views and then attaches listeners, in that order. One
 * text watcher is shared by both inputs, and it can read the input state through the static
 * accessors. A successful result from the next screen is passed back to the caller, and this
 * screen then closes.
 */
package com.garlevel.wallet.regist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.garlevel.base.BaseActivity;
import com.garvira.pay.widget.PsdEditText;

import com.qd.kit.R;
import unnamed.RegistPasswordCloseListener;
import unnamed.RegistPasswordTextWatcher;
import unnamed.SdkFacade;
import unnamed.ToastUtil;

/**********************************************************
 *类名：RegistPasswordActivity
 *功能：设置支付密码
 **********************************************************/

public class RegistPasswordActivity extends BaseActivity implements View.OnClickListener
{
    private PsdEditText mPayPasswordInput, mAgainPayPasswordInput;

    private Button mNextButton;

    /**
     * The same watcher instance is added to both inputs, so it is triggered by an edit in either
     * field.
     */
    private TextWatcher passwordWatcher = new RegistPasswordTextWatcher(this);

    /**
     * Runs after setContentView and before bindListeners, because bindListeners dereferences all
     * three views found here.
     */
    private void showPermissionDialog()
    {
        //设置支付密码
        mPayPasswordInput = (PsdEditText) findViewById(R.id.et_regist_pay_password);
        mAgainPayPasswordInput = (PsdEditText) findViewById(R.id.et_regist_pay_password_again);

        //下一步
        mNextButton = (Button) findViewById(R.id.bt_regist_password_next);

    }


    private void bindListeners()
    {
        //关闭
        setBackListener(new RegistPasswordCloseListener(this));
        mPayPasswordInput.addTextChangedListener(passwordWatcher);
        mAgainPayPasswordInput.addTextChangedListener(passwordWatcher);
        mNextButton.setOnClickListener(this);
    }

    /**
     * Static bridge that lets outside classes run the private check, since hasBothPasswords cannot
     * be called from there.
     */
    public static boolean isPasswordFilled(RegistPasswordActivity registPasswordActivity) {
        return registPasswordActivity.hasBothPasswords();
    }

    private boolean hasBothPasswords() {
        String pwd1 = mPayPasswordInput.getPassword();
        String pwd2 = mAgainPayPasswordInput.getPassword();

        // TextUtils.isEmpty treats null as empty, so this returns true only when both fields hold
        // at least one character.
        return !TextUtils.isEmpty(pwd1) && !TextUtils.isEmpty(pwd2);
    }

    public static Button getNextButton(RegistPasswordActivity registPasswordActivity) {

        return registPasswordActivity.mNextButton;
    }

    private void submitPassword() {

        // validatePassword has already shown the toast, so returning here just leaves the user on
        // this screen.
        if (!validatePassword()) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, RegistDetailActivity.class);
        String password = mPayPasswordInput.getPassword();
        try {
            password = SdkFacade.encryptWithPublicKey(password,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSS/DiwdCf/aZsxxcacDnooGph3d2JOj5GXWi+q3gznZauZjkNP8SKl3J2liP0O6rU/Y/29+IUe+GTMhMOFJuZm1htAtKiu5ekW0GlBMWxf4FPkYlQkPE0FtaoMP3gYfh+OwI+fIRrpW3ySn3mScnc6Z700nU/VYrRkfcSCbSnRwIDAQAB");//加密原始支付密码
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copies the incoming extras onto the new intent. payPwd is added afterwards, so it
        // replaces any extra of the same name.
        intent.putExtras(this.getIntent());
        intent.putExtra("payPwd", password);
        // Request code 2 is matched in onActivityResult.
        this.startActivityForResult(intent, 2);
    }

    /**
     * Runs the checks in order and reports only the first failure. For example, "12345" entered
     * twice passes the match check but fails the length check. "111111" passes match and length
     * but fails the same-character check.
     */
    private boolean validatePassword() {
        String userPassWord, userPassWordAgain;

        userPassWord = mPayPasswordInput.getPassword();
        userPassWordAgain = mAgainPayPasswordInput.getPassword();

        boolean passwordMatch = true;
        String msg = null;
        int passwordLen = userPassWord.length();
        if (!userPassWord.equals(userPassWordAgain)) {
            passwordMatch = false;
            msg = "两次输入支付密码不一致";
        } else if( passwordLen < 6 || passwordLen > 20 ) {
            passwordMatch = false;
            msg = "密码长度为6-20位";
        } else if (SdkFacade.isAllSameChar(userPassWord)){
            passwordMatch = false;
            msg = "密码不可以设置成相同的纯数字";
        } else if (SdkFacade.isSequentialDigits(userPassWord)) {
            passwordMatch = false;
            msg = "密码不可以设置成连续的数字串";
        }

        if (!passwordMatch) {
            ToastUtil.showToast(this, msg,  Toast.LENGTH_SHORT);
        }
        return passwordMatch;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK for request 2 is forwarded and closes this screen. A cancel leaves it
        // open.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            this.finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.bt_regist_password_next: //下一步
                submitPassword();
                break;
            default: break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the view lookup below, or findViewById finds no
        // views.
        setContentView(R.layout.ll_activity_regist_password);
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays while
        // the password is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setTitle(R.string.regist_title);

        // 初始化布局控件
        showPermissionDialog();

        //绑定监听器
        bindListeners();
    }
}
