/*
 * Verification screen for an SMS code. It holds a mobile-number field, a code field, a button to
 * request a code and a button to continue. onCreate sets the layout, initView looks up the four
 * views, and initListener attaches the back listener and routes both buttons to onClick, which
 * distinguishes them by view id.
 */
package com.garlevel.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garlevel.base.BaseActivity;
import com.garvira.pay.widget.InputEditText;

import com.qd.kit.R;
import unnamed.AlterMobileBySmsBackListener;

/**
 * 通过短信验证码校验页
 *
 */
public class AlterMobileBySmsActivity extends BaseActivity implements View.OnClickListener {

	private EditText mobileEditText, smsEditText;
	private Button getSmsButton, nextButton;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.mana_activity_alter_mobile_by_sms );
		initView();
		initListener();
	}

	private void initView() {
		// Both inputs are cast to InputEditText but stored as plain EditText, so the layout must
		// use InputEditText for these ids or the cast throws.
		mobileEditText = (InputEditText) findViewById( R.id.et_mobile );
		smsEditText = (InputEditText) findViewById( R.id.et_sms );
		getSmsButton = (Button) findViewById( R.id.bt_get_sms );
		nextButton = (Button) findViewById( R.id.bt_next );
	}

	private void initListener() {
		setBackListener( new AlterMobileBySmsBackListener( this ) );
		getSmsButton.setOnClickListener( this );
		nextButton.setOnClickListener( this );
	}

	@Override
	public void onClick( View v ) {
		if( v.getId() == R.id.bt_get_sms ){

		}
		else if( v.getId() == R.id.bt_next ){

		}
	}
}
