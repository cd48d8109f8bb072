/*
 * Shows the signed-in user's profile page: avatar, name, a masked mobile number, and rows for
 * wallet, bill details and settings. The subclass QDSelfFragment_ binds the view fields and then
 * calls init, which labels the rows, builds the identification dialog and registers for user-info
 * callbacks. onResume reloads the profile from the QDLoginInfo singleton each time the page comes
 * back. Clicks on the rows all go through onItemClick, which picks the screen to open by view id.
 * The registration made in init is undone in onDestroyView.
 */
package com.qd.kit.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanix.base.callback.QDUserInfoCallBack;
import com.eldanix.base.callback.QDUserInfoCallBackManager;
import com.eldanix.base.model.QDLoginInfo;
import com.qd.kit.R;
import com.qd.kit.activity.QDBlackActivity_;
import com.qd.kit.activity.QDIdentificationActivity_;
import com.qd.kit.activity.QDSelfInfoActivity_;
import com.qd.kit.activity.QDSettingActivity_;
import com.qd.kit.activity.QDWalletActivity_;
import com.qd.kit.activity.QDWalletBalanceActivity_;
import com.qd.kit.view.QDAlertView;

import unnamed.AppUtils;
import unnamed.AvatarCardHolder;
import unnamed.AvatarGenerator;
import unnamed.GlideHelper;

public class QDSelfFragment extends QDBaseFragment implements QDUserInfoCallBack {

    View walletItem;
    View billItem;
    View settingItem;
    ImageView avatarView;
    TextView nameView;
    TextView accountView;

    /**
     * Built once in init and reused for every wallet click made while the account is not yet
     * opened.
     */
    private QDAlertView identificationAlert;

    /**
     * Needs the view fields to be bound already, because each row holder wraps one of them, so it
     * runs only after QDSelfFragment_ has looked them up.
     */
    public void init() {
        initWalletItem();
        initBillItem();
        initSettingItem();
        initIdentificationAlert();
        QDUserInfoCallBackManager.getInstance().addCallBack(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes to the login info made while the page was hidden appear
        // when the user returns.
        refreshUserInfo();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super, so the callback manager no longer holds this fragment once its
        // views are torn down.
        QDUserInfoCallBackManager.getInstance().removeCallBack(this);
        super.onDestroyView();
    }

    private void refreshUserInfo() {
        // The avatar generated from account and user name is shown directly when no icon is set.
        // Otherwise it is circle-cropped and used as the placeholder while Glide loads the remote
        // icon.
        Bitmap defaultAvatar = AvatarGenerator.getInstance().createAvatar(context, QDLoginInfo.getInstance().getAccount(), QDLoginInfo.getInstance().getUserName());
        if (TextUtils.isEmpty(QDLoginInfo.getInstance().getUserIcon())) {
            avatarView.setImageBitmap(defaultAvatar);
        } else {
            // The stored icon value is appended to the server URL, so it is a path on that server,
            // not a full address.
            GlideHelper
                    .with(context)
                    .load(AppUtils.getServerUrl() + QDLoginInfo.getInstance().getUserIcon())
                    .placeholder(AppUtils.toCircle(context, defaultAvatar))
                    .into(avatarView);
        }

        nameView.setText(QDLoginInfo.getInstance().getUserName());
        // Masks the middle four of the first eleven consecutive digits: "13812345678" becomes
        // "138****5678". A number with fewer than eleven digits in a row is shown unchanged.
        String mobile = QDLoginInfo.getInstance().getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        accountView.setText("账号: " + mobile);
    }

    private void initWalletItem() {
        AvatarCardHolder walletHolder = new AvatarCardHolder(walletItem);
        walletHolder.iconView.setVisibility(View.VISIBLE);
        walletHolder.iconView.setImageResource(R.mipmap.item_wallet);
        walletHolder.titleView.setText("钱包");
    }

    private void initBillItem() {
        AvatarCardHolder billHolder = new AvatarCardHolder(billItem);
        billHolder.iconView.setVisibility(View.VISIBLE);
        billHolder.iconView.setImageResource(R.mipmap.ic_float_top_bill);
        billHolder.titleView.setText("账单明细");
        billHolder.extraView.setVisibility(View.GONE);
    }

    private void initSettingItem() {
        AvatarCardHolder settingHolder = new AvatarCardHolder(settingItem);
        settingHolder.iconView.setVisibility(View.VISIBLE);
        settingHolder.iconView.setImageResource(R.mipmap.ic_nav_setting);
        settingHolder.titleView.setText(R.string.qd_txt_settings);
        settingHolder.extraView.setVisibility(View.GONE);
    }

    /**
     * Dispatches on the clicked view's id. Any id not matched here falls through to the last
     * branch and opens QDBlackActivity_.
     */
    public void onItemClick(View view) {
        if (view.getId() == R.id.self_not_add) {
            QDSelfInfoActivity_.builder(context).start();
        } else if (view.getId() == R.id.item_wallet) {
            // Wallet requires real-name identification first
            if (QDLoginInfo.getInstance().getIsOpenAccount() == 0) {
                identificationAlert.show2();
            } else {
                QDWalletActivity_.createBuilder(context).start();
            }
        } else if (view.getId() == R.id.item_check) {
            QDWalletBalanceActivity_.createBuilder(context).start();
        } else if (view.getId() == R.id.item_setting) {
            QDSettingActivity_.builder(context).start();
        } else {
            QDBlackActivity_.intent(context).start();
        }
    }

    private void initIdentificationAlert() {
        // A cancellable alert. The listener receives isConfirm, and only a true value starts the
        // identification screen; cancelling just closes the dialog.
        identificationAlert = new QDAlertView.Builder().
                setContext(context)
                .setStyle(QDAlertView.Style.Alert)
                .setConfirmText("去认证")
                .setMessage("为保障资金安全，请先进行实名认证")
                .setShowCancel(true)
                .setConfirmListener(new QDAlertView.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean isConfirm) {
                        if (isConfirm) {
                            QDIdentificationActivity_.newIntentBuilder(context).start();
                        }
                    }
                }).build();
    }

    @Override
    public void onUserInfoChange(String s) {
        s.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount());
    }

    @Override
    public void onUserStatusChange(String s, int i) {

    }
}
