/*
 * Lets the user set a payment password. The two PsdEditText fields are read with spaces stripped
 * and checked locally. If they pass, the first field is encrypted with an embedded public key and
 * sent with partner, channel, user id and the launching intent's token through
 * PayPwdSetResultCallback. onCreate binds the views before wiring listeners, so the next button's
 * handler always finds its fields set. A RESULT_OK for request code 100 is handed back to the
 * caller and the screen closes.
 */
package com.garlevel.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garlevel.base.BaseActivity;
import com.garvira.pay.widget.PsdEditText;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RegistInfo;
import com.qd.kit.R;
import unnamed.AppState;
import unnamed.BankcardSessionHolder;
import unnamed.PayPwdSetBackListener;
import unnamed.PayPwdSetResultCallback;
import unnamed.SdkFacade;
import unnamed.ToastUtil;
import unnamed.UserInfo;

/**
 *  设置支付密码
 */

public class PayPwdSetActivity extends BaseActivity implements View.OnClickListener {
    private PsdEditText payPwdInput;
    private PsdEditText confirmPwdInput;
    private Button nextButton;
    
    private UserInfo walletInfo;

    /**
     * Binds the two password fields and the next button. It must run after setContentView, which
     * creates these views, and before initListeners, which dereferences nextButton.
     */
    private void showPermissionDialog() {
    	payPwdInput = (PsdEditText) findViewById(R.id.et_pwd_pay);
    	confirmPwdInput = (PsdEditText) findViewById(R.id.et_pwd_pay_again);
    	
    	nextButton = (Button) findViewById(R.id.bt_next);
    }

    /**
     * Stops at the first failing rule, shows one toast and returns false. The order is: either
     * field empty, then the fields differ, then length outside 6–20, then every character the
     * same, then a run of sequential digits. An empty field shows the length message, not an
     * emptiness message.
     */
    private boolean checkPwdInput(String pwd, String confirmPwd) {
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.showToast(this, "密码长度为6-20位", Toast.LENGTH_SHORT);
            
            return false;
        }

        // Equality is checked before length, so "12" against "13" reports a mismatch rather than a
        // short length.
        if (!pwd.equals(confirmPwd)) {
            ToastUtil.showToast(this, "两次输入密码不一致", Toast.LENGTH_SHORT);
            return false;
        }

        // Both bounds are inclusive: "123456" (6 chars) passes this step, while "12345" and any
        // 21-char string are refused.
        if (pwd.length() < 6 || pwd.length() > 20) {
            ToastUtil.showToast(this, "密码长度为6-20位", Toast.LENGTH_SHORT);
            return false;
        }
        
        if (SdkFacade.isAllSameChar(pwd)) {
        	ToastUtil.showToast(this, "密码不可以设置成相同的纯数字", Toast.LENGTH_SHORT);
        	
        	return false;
        }
        
        if (SdkFacade.isSequentialDigits(pwd)) {
        	ToastUtil.showToast(this, "密码不可以设置成连续的数字串", Toast.LENGTH_SHORT);
        	
        	return false;
        }
        
        return true;
    }

    private void initListeners() {
        setBackListener(new PayPwdSetBackListener(this));
        nextButton.setOnClickListener(this);
    }

    /**
     * Only the first field's text goes on to encryption, so the confirm field matters only for the
     * equality check.
     */
    private void submitPwd() {
        String pwd = payPwdInput.getPassword().replace(" ", "");
        String confirmPwd = confirmPwdInput.getPassword().replace(" ", "");
        
        // Returning here means no JSON is built and no request is sent; the toast shown by
        // checkPwdInput is the only feedback.
        if (!checkPwdInput(pwd, confirmPwd)) {
            return;
        }
        
        JSONObject object = new JSONObject();
        
		try {
			// AppState.getUser() must return a RegistInfo or the cast throws; its getCode()
			// becomes oid_partner and getMessage() becomes user_id.
			RegistInfo result = (RegistInfo) AppState.getUser();
			object.put("oid_partner", result.getCode());
            object.put("sdk_token", AppState.getChannel());
            object.put("user_id", result.getMessage());
            // The value sent is encrypted from the first field with spaces removed, as pwd was
            // checked above.
            object.put("pwd_pay_new", this.encryptPassword());

            // The token comes from the intent that started this screen; with org.json, putting a
            // null value removes the key, so a missing extra just leaves "token" out of the
            // request.
            Intent queqiao = getIntent();
            String token = queqiao.getStringExtra("token");
            object.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}

        // The callback receives this activity twice, once as context and once as owner, along with
        // the processing message shown while the request runs.
        PayPwdSetResultCallback callback = new PayPwdSetResultCallback(this, this, R.string.mana_processing);
        callback.execute(object);
    }
    
    /**
     * Reads the first field again and strips spaces, matching the text that checkPwdInput
     * validated. If encryption throws, the exception is logged and the empty string initialised
     * here is returned and sent as pwd_pay_new.
     */
    private String encryptPassword(){
    	String password = payPwdInput.getPassword().toString().replace(" ", "");
    	String pwdEncrypt = "";
    	try {
			pwdEncrypt = SdkFacade.encryptWithPublicKey(password,
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSS/DiwdCf/aZsxxcacDnooGph3d2JOj5GXWi+q3gznZauZjkNP8SKl3J2liP0O6rU/Y/29+IUe+GTMhMOFJuZm1htAtKiu5ekW0GlBMWxf4FPkYlQkPE0FtaoMP3gYfh+OwI+fIRrpW3ySn3mScnc6Z700nU/VYrRkfcSCbSnRwIDAQAB");
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return pwdEncrypt;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 100 with RESULT_OK is acted on; every other result leaves this screen
		// open.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
		    setResult(Activity.RESULT_OK);
		    finish();
		}
	}

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_next) {
            // 提交设置支付密码
            submitPwd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mana_activity_pay_pwd_set);
        setTitle(R.string.mana_set_pay_pwd);
        
        walletInfo = BankcardSessionHolder.getHandler2();
        Log.e("TAG","-------------------PayPwdSetActivity");
        showPermissionDialog();
        initListeners();
    }
}
