/*
 * Shared base for the pay screens: it shows titles in a title_text view when the layout has one,
 * wires back handling and launches ResultActivity. A result screen opened through showResult uses
 * request code 2. When that screen returns RESULT_OK, every subclass except PayListActivity passes
 * RESULT_OK to its own caller and finishes, so a chain of such screens closes together. A
 * permission request with code 2 that is not granted brings up a PermissionDeniedNotice.
 */
package com.garvira.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import unnamed.PermissionDeniedNotice;
import com.qd.kit.R;

public class BaseActivity extends Activity {
	/**
	 * Does nothing when the layout has no title_back view; otherwise it shows that view and gives
	 * it and the bt_title_back button the same listener, so tapping either runs the same code.
	 */
	public void setBackClickListener(View.OnClickListener listener) {
		View title_back = findViewById(R.id.title_back);
		if (title_back != null) {
			title_back.setVisibility(View.VISIBLE);
			title_back.setOnClickListener(listener);
			Button back_bt = (Button) findViewById(R.id.bt_title_back);
			back_bt.setOnClickListener(listener);
			/*
			 * 将退出 支付bt也set成同样的作用
			 */
		}
	}
	
	/**
	 * gọi result view
	 */
	public void showResult(String code) {
		Intent intent = new Intent();
		intent.setClass(this, ResultActivity.class);
		intent.putExtra("result_type", 1);
		intent.putExtra("ret_msg", code);
		// Request code 2 is what onActivityResult matches to finish this screen when the result
		// screen returns RESULT_OK.
		startActivityForResult(intent, 2);
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// xử lý result của result view tùy theo tình huống, từ PayListActivity sẽ không chạy tới đây.
		if (!(this instanceof PayListActivity)) {
			switch(requestCode) {
			case 2:
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK);
					finish();
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }

    private void showPermissionDeniedDialog() {
        new PermissionDeniedNotice(this);
    }

	@Override
	public void setTitle(int titleId) {
		View title_text = findViewById(R.id.title_text);
		// findViewById finds the view only after setContentView, so calling this earlier falls
		// back to the window title.
		if (title_text != null && title_text instanceof TextView) {
			((TextView) title_text).setText(titleId);
		}
		else {
			super.setTitle(titleId);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		View title_text = findViewById(R.id.title_text);
		if (title_text != null && title_text instanceof TextView) {
			((TextView) title_text).setText(title);
		}
		else {
			super.setTitle(title);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if(requestCode == 2) {
			// Only the first grant result is checked; a null or empty array counts as denied.
			if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				//弹框提示引导
				showPermissionDeniedDialog();
			}
		}

	}
}
