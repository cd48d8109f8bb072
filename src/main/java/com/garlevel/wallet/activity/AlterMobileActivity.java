/*
 * Lets the user pick how to verify a mobile-number change: by SMS or by transaction verification.
 * onCreate sets the layout and title, then wires the back listener and the two option rows. Taps
 * on the rows reach onClick, which tells them apart by view id.
 */
package com.garlevel.wallet.activity;

import android.os.Bundle;
import android.view.View;

import com.garlevel.base.BaseActivity;

import com.qd.kit.R;
import unnamed.AlterMobileBackListener;

public class AlterMobileActivity extends BaseActivity implements View.OnClickListener {

	private View smsLayout, bankcardLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.mana_activity_alter_mobile );
		setTitle( R.string.mana_alter_mobile );
		initView();
		initListener();
	}

	private void initView() {
		smsLayout = findViewById( R.id.layout_alter_mobile_sms );// 手机短信验证
		bankcardLayout = findViewById( R.id.layout_alter_mobile_bankcard );// 交易验证
	}

	private void initListener() {
		// Back presses go to an AlterMobileBackListener that is bound to this activity.
		setBackListener( new AlterMobileBackListener( this ) );
		smsLayout.setOnClickListener( this );
		bankcardLayout.setOnClickListener( this );
	}

	@Override
	public void onClick( View v ) {
		if( v.getId() == R.id.layout_alter_mobile_sms ){
		}
		else if( v.getId() == R.id.layout_alter_mobile_bankcard ){
		}
	}

}
