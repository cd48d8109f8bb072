/*
 * Shows an invitation screen for the account passed in. It shows the friend's avatar and name,
 * prefills a message, and sends the invitation through the client's friend manager, closing on
 * success.
 */
package com.qd.kit.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDUtil;

import unnamed.AppUtils;
import unnamed.AvatarGenerator;
import unnamed.GlideHelper;

public class QDAddFriendActivity extends QDBaseActivity {
    View rootView;
    ImageView avatarView;
    TextView nameView;
    EditText messageEdit;

    String friendAccount;
    String friendName;
    String friendIcon;

    String messagePrefix;

    public void initViews() {
        findViews(rootView);

        titleView.setText(2131623967);

        // Prefills the message with the current user's name and puts the cursor after it.
        messageEdit.setText(QDLoginInfo.getInstance().getUserName());
        messageEdit.setSelection(messageEdit.length());

        // The generated avatar is shown when there is no icon and is the placeholder while the
        // remote one loads. Note that the URL is built from friendAccount, and friendIcon only
        // decides whether to load it.
        Bitmap defaultAvatar = AvatarGenerator.getInstance().createAvatar(context, friendAccount, friendName);
        if (TextUtils.isEmpty(friendIcon)) {
            avatarView.setImageBitmap(defaultAvatar);
        } else {
            GlideHelper.with(context)
                    .load(AppUtils.getAvatarBaseUrl() + friendAccount)
                    .placeholder(new BitmapDrawable(context.getResources(), defaultAvatar))
                    .into(avatarView);
        }
        nameView.setText(friendName);
    }

    public void submitInvite(){
        // messagePrefix is read from resources before the views exist, so it is already set when
        // the button is pressed.
        String message = messagePrefix + messageEdit.getText().toString();
        QDClient.getInstance().getFriendManager().inviteFriend(friendAccount, message, new QDResultCallBack() {
            @Override
            public void onSuccess(Object object) {
                finish();
            }

            @Override
            public void onError(String error) {
                // On failure the screen stays open and the error text is shown.
                QDUtil.showToast(context, error);
            }
        });
    }
}
