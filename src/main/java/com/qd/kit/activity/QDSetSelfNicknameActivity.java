/*
 * Lets the signed-in user change their display name. The submit button is enabled only while the
 * input holds text. A submit sends the account and the new name to the self manager; on success
 * the name is written into the saved login info, RESULT_OK is set and the screen closes, and on
 * error a toast shows the message. This class never assigns its view fields itself, so they must
 * be bound before setupViews or the handlers run.
 */
package com.qd.kit.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;

import java.util.HashMap;
import java.util.Map;

public class QDSetSelfNicknameActivity extends QDBaseActivity {

    //标题栏
    View titleBar7;
    EditText nicknameInput;
    Button submitButton;

    public void setupViews() {
        findViews(titleBar7);
        titleView.setText("设置昵称");
        // All four compound drawables are cleared to 0, so the back button shows only its text
        // label.
        backButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        backButton.setText("取消");
        // Starts disabled; only updateSubmitState turns it on.
        submitButton.setEnabled(false);
    }

    /**
     * Only the length of s is used; start, before and count are ignored. A lone space counts as
     * text and enables the button.
     */
    public void updateSubmitState(CharSequence s, int start, int before, int count) {

        if (s.length() != 0) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.style_white_enable_bg);
            submitButton.setTextColor(Color.WHITE);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.style_grey_enable_bg);
            submitButton.setTextColor(Color.parseColor("#8A8A8A"));
        }
    }

    public void onSubmitClick() {
        final String nickname = nicknameInput.getText().toString();

        saveNickname(nickname);
    }

    private void saveNickname(final String nickname) {
        // The request carries two keys: "account" from the saved login and "name".
        Map<String, Object> maps = new HashMap<>();
        maps.put("account", QDLoginInfo.getInstance().getAccount());
        maps.put("name", nickname);
        QDClient.getInstance().getSelfManager().setUserInfo(maps, new QDResultCallBack() {
            @Override
            public void onError(String error) {
                getLoadingDialog().dismiss();
                QDUtil.showToast(context, error);
            }

            @Override
            public void onSuccess(Object result) {
                getLoadingDialog().dismiss();
                hideKeyboard();
                // The local name is changed and saved only after the server reports success, so a
                // failed request leaves the stored name as it was.
                QDLoginInfo.getInstance().setUserName(nickname);
                QDLoginInfo.getInstance().save();
                // The caller receives RESULT_OK only on this success path; error leaves the screen
                // open.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        // The keyboard is hidden before super.onPause.
        hideKeyboard();
        super.onPause();
    }
}
