/*
 * Shows the pay_result layout when created and does nothing else.
 */
package com.qd.kit.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.qd.kit.R;

public class WXPayEntryActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
	}
}
