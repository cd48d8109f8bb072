package com.qd.kit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.eldanix.base.http.QDGson;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class QDScanCodeZxingActivity extends QDBaseActivity {

    private FrameLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_scancode_activity);
        container = (FrameLayout) findViewById(R.id.qd_scancode_fragment_container);
        findViews(findViewById(R.id.toolbar));
        titleView.setText("扫码");

        CaptureFragment fragment = new CaptureFragment();
        // Passes the custom capture layout to the fragment through its arguments, so this has to
        // happen before the transaction below adds the fragment.
        CodeUtils.setFragmentArgs(fragment, R.layout.qd_capture_fragment_ext);
        // Without this callback, decode results would never reach captureListener and nothing
        // would be dispatched.
        fragment.setAnalyzeCallback(captureListener);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.qd_scancode_fragment_container, fragment)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs once for each decode. Every branch of onAnalyzeSuccess ends in finish(), so one scan
     * ends the screen.
     */
    CodeUtils.AnalyzeCallback captureListener = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            vibrate2();
            if (result.toLowerCase().startsWith("http://") || result.toLowerCase().startsWith("https://")) {
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(result).normalizeScheme();
                intent2.setData(contentUrl);
                startActivity(intent2);
                finish();
            } else {
                try {
                    // The JSON must be an object with the keys id, name, avatar and app; desc is
                    // optional. Text that is not a JSON object, or that lacks one of the required
                    // keys, throws, and the catch below handles it.
                    JsonObject map = QDGson.getGson().fromJson(result, JsonObject.class);
                    String id = map.get("id").getAsString();
                    String name = map.get("name").getAsString();
                    String icon = map.get("avatar").getAsString();
                    String desc = "";
                    if (map.has("desc")) {
                        desc = map.get("desc").getAsString();
                    }
                    // App code 1 opens add-friend with id, name and avatar. Code 3 opens add-group
                    // with id, name and desc. Any other code shows the raw text.
                    int app = map.get("app").getAsInt();
                    if (!TextUtils.isEmpty(id)) {
                        if (app == 1) {
                            QDAddFriendActivity_.intent(context).extra("friendAccount", id)
                                    .extra("friendName", name).extra("friendIcon", icon).start();
                        } else if (app == 3) {
                            // desc stays "" when the payload has no "desc" key, so the group
                            // screen always receives a non-null description.
                            QDAddGroupActivity_.intent(context).extra("groupId", id)
                                    .extra("groupName", name).extra("groupDesc", desc).start();
                        } else {
                            QDUtil.showToast(QDScanCodeZxingActivity.this, result);
                        }
                        finish();
                    } else {
                        QDUtil.showToast(QDScanCodeZxingActivity.this, result);
                        finish();
                    }
                } catch (Exception e) {
                    // Any parse or lookup failure still shows the user the raw decoded text before
                    // the scanner closes.
                    e.printStackTrace();
                    QDUtil.showToast(QDScanCodeZxingActivity.this, result);
                    finish();
                }
            }
        }

        @Override
        public void onAnalyzeFailed() {
            // Does not call finish(), unlike the success path.
            QDUtil.showToast(QDScanCodeZxingActivity.this, "解析失败");
        }
    };

    // 震动
    private void vibrate2() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
    }
}
