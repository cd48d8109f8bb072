/*
 * Changes the payment password. The user types the old password, the new one and a confirmation.
 * On tapping next, validData must pass first. Then a request is built with the partner code, the
 * user id from the session UserInfo and both passwords encrypted with a public key, and it is sent
 * through AlterPayPwdCallback with a processing message.
 */
package com.garlevel.wallet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.garlevel.base.BaseActivity;
import com.garvira.pay.widget.PsdEditText;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.ToastUtil;
import unnamed.SdkFacade;
import com.qd.kit.R;
import unnamed.AlterPayPwdBackListener;
import unnamed.AlterPayPwdCallback;
import unnamed.BankcardSessionHolder;
import unnamed.UserInfo;
import unnamed.RegistInfo;

/**
 * 修改支付密码
 *
 */
public class AlterPayPwdActivity extends BaseActivity implements View.OnClickListener {

	private PsdEditText oldPwdEditText, newPwdEditText, confirmPwdEditText;
	private Button nextButton;

	private UserInfo userInfo;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.mana_activity_alter_pay_pwd );
		// FLAG_SECURE blocks screenshots and hides the window contents from previews while
		// passwords are on screen.
		this.getWindow().addFlags( WindowManager.LayoutParams.FLAG_SECURE );
		setTitle( R.string.mana_alter_pay_pwd );

		// The user id for the request comes from here, so BankcardSessionHolder must hold a
		// UserInfo before this page opens. onClick calls getUserId on it without a null check.
		userInfo = BankcardSessionHolder.getHandler2();

		Log.e( "TAG", "-------------------AlterPayPwdActivity" );
		initView();
		initListener();
	}

	private void initView() {
		oldPwdEditText = (PsdEditText) findViewById( R.id.et_pwd_pay_old );
		newPwdEditText = (PsdEditText) findViewById( R.id.et_pwd_pay_new );
		confirmPwdEditText = (PsdEditText) findViewById( R.id.et_pwd_pay_again );
		nextButton = (Button) findViewById( R.id.bt_alter_pwd_next );
	}

	/**
	 * 密码加密
	 */
	private String encryptPwd( String strPwd ) {
		// If encryption throws, the exception is printed and the empty string is returned, so that
		// field goes out empty.
		String strEncrypt = "";
		try {
			strEncrypt = SdkFacade.encryptWithPublicKey( strPwd,
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSS/DiwdCf/aZsxxcacDnooGph3d2JOj5GXWi+q3gznZauZjkNP8SKl3J2liP0O6rU/Y/29+IUe+GTMhMOFJuZm1htAtKiu5ekW0GlBMWxf4FPkYlQkPE0FtaoMP3gYfh+OwI+fIRrpW3ySn3mScnc6Z700nU/VYrRkfcSCbSnRwIDAQAB" );
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return strEncrypt;
	}

	private void initListener() {
		setBackListener( new AlterPayPwdBackListener( this ) );
		nextButton.setOnClickListener( this );
	}

	/**
	 * 校验输入的合法性
	 */
	private boolean validData() {
		String oldPwd =  oldPwdEditText.getPassword();
		String newPwd = newPwdEditText.getPassword();
		String confirmPwd = confirmPwdEditText.getPassword();

		String msg = "";
		// The checks run in order and the first failure picks the toast. First, old and new must
		// be 6 to 20 characters; the confirmation is only checked for emptiness. Then the
		// confirmation must match, the new password must not be one repeated character, and it
		// must not be sequential digits. For example, "111111" passes the length and match checks
		// but fails the repeated-character check.
		if( TextUtils.isEmpty( oldPwd ) || TextUtils.isEmpty( newPwd ) || TextUtils.isEmpty( confirmPwd ) ||
				oldPwd.length()<6 || oldPwd.length()>20 || newPwd.length()<6 || newPwd.length()>20 ){
			msg = "密码长度为6-20位";
		}
		else if( !newPwd.equals( confirmPwd ) ){
			msg = "两次输入密码不一致";
		}
		else if( SdkFacade.isAllSameChar( newPwd ) ){
			msg = "密码不可以设置成相同的纯数字";
		}
		else if( SdkFacade.isSequentialDigits( newPwd ) ){
			msg = "密码不可以设置成连续的数字串";
		}
		else{
			return true;
		}
		ToastUtil.showToast( this, msg, Toast.LENGTH_SHORT );
		return false;
	}

	@Override
	public void onClick( View v ) {
		if( v.getId() == R.id.bt_alter_pwd_next ){
			if( !validData() ){
				return;
			}

			JSONObject jReq = new JSONObject();
			try {
				RegistInfo user = (RegistInfo) AppState.getUser();
				jReq.put("oid_partner", user.getCode());
				jReq.put( "user_id", userInfo.getUserId() );
				// The fields are read again here rather than reusing the values that validData
				// checked.
				jReq.put("pwd_pay", encryptPwd(oldPwdEditText.getPassword()));
				jReq.put("pwd_pay_new", encryptPwd(newPwdEditText.getPassword()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new AlterPayPwdCallback( this, this,
					R.string.mana_processing ).execute( jReq );
		}

	}

}
