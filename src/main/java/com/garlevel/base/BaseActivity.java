/*
 * Common base for the kit's screens. It logs lifecycle events, lets a custom title bar take the
 * title text and the back and more buttons, opens ResultActivity for failures, and reacts to a
 * denied permission request. Subclasses must call setContentView with a layout that has the title
 * views before setBackListener, setMoreListener or setTitle look them up. When those views are
 * missing, the listeners are skipped and the title falls back to the window title.
 */
package com.garlevel.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import unnamed.CommonDialogs;
import unnamed.LogUtil;
import unnamed.PermissionDialogListener;
import com.qd.kit.R;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logDebug("BaseActivity", "onCreate " + this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logDebug("BaseActivity", "onResume " + this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logDebug("BaseActivity", "onPause " + this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logDebug("BaseActivity", "onDestroy " + this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens ResultActivity in its failure layout (type 1), passing the message as ret_msg, under
     * request code 100.
     */
    public void startResultActivity(String msg) {
        Intent intent = new Intent();
        intent.setClass(this, ResultActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("ret_msg", msg);
        startActivityForResult(intent, 100);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Acts only when the layout has title_back. It then also expects bt_title_back to exist and to
     * be a Button, and gives both views the same listener.
     */
    public void setBackListener(View.OnClickListener backClickListener) {
        View btnBack = findViewById(R.id.title_back);
        if (btnBack != null) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(backClickListener);
            Button button = (Button) findViewById(R.id.bt_title_back);
            button.setOnClickListener(backClickListener);
        }
    }

    /**
     * Same pattern as setBackListener for the right-hand title button, and also sets that button's
     * background to resId.
     */
    public void setMoreListener(View.OnClickListener listener, int resId) {
        View btnBack = findViewById(R.id.title_more);
        if (btnBack != null) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(listener);
            Button button = (Button) findViewById(R.id.bt_title_more);
            button.setBackgroundResource(resId);
            button.setOnClickListener(listener);
        }
    }

    @Override
    public void setTitle(int resId) {
        // 优先更新自定义标题栏中的文字
        View titleView = findViewById(R.id.title_text);
        // Falls back to the activity's own title when the layout has no title_text TextView.
        if (titleView != null && titleView instanceof TextView) {
            ((TextView) titleView).setText(resId);
        } else {
            super.setTitle(resId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        View titleView = findViewById(R.id.title_text);
        if (titleView != null && titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.logDebug("BaseActivity", "onRequestPermissionsResult " + this);
        // Only request code 2 is handled. A null or empty result array counts as denied, just like
        // an explicit refusal, and shows the permission dialog.
        switch (requestCode) {
            case 2:
                if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Shows a confirm dialog asking the user to open the permission, passing a
     * PermissionDialogListener bound to this activity.
     */
    private void showPermissionDialog() {
        LogUtil.logDebug("BaseActivity", "showNormalDialog " + this);
        PermissionDialogListener listener = new PermissionDialogListener(this);
        CommonDialogs.showConfirmDialog(this, getString(R.string.ll_open_permission_msg), null, listener,
                R.string.ll_open_permission_title);
    }
}
