/*
 * Shows a request screen for joining the group passed in. It shows the group name and description,
 * and sends the typed message through the client's group manager, closing on success.
 */
package com.qd.kit.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.util.QDUtil;

public class QDAddGroupActivity extends QDBaseActivity {
    View rootView;
    TextView groupNameView;
    TextView descView;
    EditText applyMessageEdit;

    String groupId;
    String groupName;
    String groupDesc;

    int hintColor;

    public void initViews() {
        findViews(rootView);

        titleView.setText(2131624203);

        // A null or empty description shows a placeholder text in the hint color, and a real one
        // is shown in black.
        if (TextUtils.isEmpty(groupDesc)) {
            descView.setTextColor(hintColor);
            descView.setText(2131624217);
        } else {
            descView.setTextColor(Color.BLACK);
            descView.setText(groupDesc);
        }
        groupNameView.setText(groupName);
    }

    public void submitApply(){
        // The loading dialog is dismissed on both outcomes, so it can't stay up after a reply.
        getLoadingDialog().show();
        QDClient.getInstance().getGroupManager().applyJoinGroup(groupId, applyMessageEdit.getText().toString(), new QDResultCallBack() {
            @Override
            public void onSuccess(Object object) {
                getLoadingDialog().dismissDelayed();
                finish();
            }

            @Override
            public void onError(String error) {
                getLoadingDialog().dismissDelayed();
                // On error the screen stays open with the typed message, and the error is shown.
                QDUtil.showToast(context, error);
            }
        });
    }
}
