/*
 * Shows who received a red packet and how much, for the packet id held in groupId. initView colors
 * the header, shows a subtitle and calls loadDetail, which asks QDClient's red-packet manager for
 * the detail. On success the receiver list gets its adapter and bindDetail fills the sender avatar
 * and name, the current user's own share and a status line. The format strings and groupId must be
 * set before initView runs, and clicks open the history or wallet screen.
 */
package com.qd.kit.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDRedPacketDetailMode;
import com.qd.kit.R;

import unnamed.RedPacketReceiveAdapter;
import unnamed.AvatarGenerator;
import unnamed.AppUtils;
import unnamed.GlideHelper;

public class QDRedPacketDetailActivity
        extends QDBaseActivity
{

    View headerView;
    RoundedImageView avatarView;
    TextView senderNameText;
    TextView amountText;
    TextView statusText;
    ListView receiverList;
    TextView walletButton;
    private RedPacketReceiveAdapter adapter;
    String grabbedFormat;
    String receivedFormat;
    String currencySuffix;
    String senderFormat;
    String groupId;

    public void initView() {
        getWindow().setStatusBarColor(Color.parseColor("#FC171D"));
        // The header uses the same fixed color as the status bar.
        headerView.setBackgroundColor(Color.parseColor("#FC171D"));
        findViews(headerView);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(2131624084);
        loadDetail();
    }

    private void loadDetail() {
        QDClient.getInstance().getRedPacketManger()
            .getDetail(groupId, new QDResultCallBack() {
                public void onSuccess(Object object) {
                    showDetail((QDRedPacketDetailMode) object);
                }

                // On error the message is shown to the user.
                public void onError(String error) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }

                public void showDetail(QDRedPacketDetailMode mode) {
                    // The adapter is created before bindDetail runs so bindDetail can hand it the
                    // highlight amount.
                    adapter = new RedPacketReceiveAdapter(context, mode.getReceive());
                    receiverList.setAdapter(adapter);
                    bindDetail(mode);
                }
            });
    }

    private void bindDetail(QDRedPacketDetailMode mode) {
        String avatarUrl = mode.getSendAvatar();
        Bitmap defAvatar = AvatarGenerator.getInstance().createAvatar(context,
                mode.getSendAccount(), mode.getSendName());
        // Without an avatar path the default bitmap is shown; otherwise it serves as the
        // placeholder while the server image loads.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarView.setImageBitmap(defAvatar);
        } else {
            GlideHelper.with(context)
                .load(AppUtils.getServerUrl() + avatarUrl)
                .placeholder(new BitmapDrawable(defAvatar))
                .into(avatarView);
        }
        senderNameText.setText(String.format(senderFormat, mode.getSendName()));
        boolean received = false;
        double max = 0;
        double total = 0;
        // amounts are in cents
        for (QDRedPacketDetailMode.ReceiveBean receiver : mode.getReceive()) {
            // One pass finds the largest share and the sum, e.g. shares of 500, 300 and 200 cents
            // give max 500 and total 1000.
            if (receiver.getReceiveMoney() > max) {
                max = receiver.getReceiveMoney();
            }
            total += receiver.getReceiveMoney();
            // Accounts match ignoring case; a share of 300 cents shows as "¥ 3.00" plus
            // currencySuffix, and if the account appeared twice the last match would win.
            if (receiver.getReceiveAccount().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                amountText.setText("¥ " + String.format("%.2f", (double) receiver.getReceiveMoney() / 100d) + currencySuffix);
                received = true;
            }
        }
        // A user with no share sees neither an amount nor the wallet button.
        if (!received) {
            amountText.setVisibility(View.GONE);
            walletButton.setVisibility(View.GONE);
        }
        int count = mode.getReceive().size();
        int totalSize = mode.getCount();
        int status = mode.getStatus();
        // status 2: the largest amount is highlighted in the list
        if (status == 2) {
            adapter.setHighlightMoney(max);
        }
        // statuses 0 and 3 are shown as expired
        if (status == 0 || status == 3) {
            statusText.setText("红包已过期");
        } else {
            // The sender sees count over packet size and amount taken over full amount, e.g. "3/5"
            // and "10.00/20.00" for 1000 of 2000 cents; others see only the count.
            if (mode.getSendAccount().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                statusText.setText(String.format(grabbedFormat, count + "/" + totalSize, String.format("%.2f", total / 100) +
                        "/" + String.format("%.2f", (double) mode.getMoney() / 100)));
            } else {
                statusText.setText(String.format(receivedFormat, count + "/" + totalSize));
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.historyButton:
                QDRedPacketHistoryActivity_.createBuilder(context).start();
                break;

            case R.id.walletButton:
                QDWalletActivity_.createBuilder(context).start();
                break;
        }

    }

}
