/*
 * Shows one red packet identified by gid: the sender's avatar and name, the subject, the total
 * amount, a summary line and the list of receivers. setupView runs once views, gid and the three
 * format strings are set, paints the screen red, binds the base-class title views and starts
 * loadDetail. The asynchronous callback then builds the receiver adapter and fills the header
 * through bindDetail.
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
import com.eldanix.base.model.QDRedPacketDetailMode;

import unnamed.AppUtils;
import unnamed.AvatarGenerator;
import unnamed.GlideHelper;
import unnamed.RedPacketReceiveAdapter;

public class QDSelfRedPacketActivity extends QDBaseActivity {

    View rootView;
    RoundedImageView avatar;
    TextView senderName;
    TextView subject;
    TextView amount;
    TextView count;
    ListView receiverList;
    /**
     * Packet id passed to the detail request; set from the launch intent by the subclass.
     */
    String gid;
    /**
     * Format strings read from resources; bindDetail fills their placeholders in the order it
     * passes arguments.
     */
    String sentFormat;
    String emptyFormat;
    String receivedFormat;

    private RedPacketReceiveAdapter adapter;

    public void setupView() {
        // Status bar and root background use the same red so the header looks continuous.
        getWindow().setStatusBarColor(Color.parseColor("#FC171D"));
        rootView.setBackgroundColor(Color.parseColor("#FC171D"));
        findViews(rootView);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(2131624084);
        // Called last so the base-class views bound by findViews exist before the callback writes
        // to them.
        loadDetail();
    }

    private void loadDetail() {
        // On success the list and header are filled. On error the message is shown to the user.
        QDClient.getInstance().getRedPacketManger().getDetail(gid, new QDResultCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The callback result is cast to the detail model without a type check.
                onDetailLoaded((QDRedPacketDetailMode) result);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            public void onDetailLoaded(QDRedPacketDetailMode detailMode) {
                // A new adapter is created for each successful load, replacing any earlier one.
                adapter = new RedPacketReceiveAdapter(context, detailMode.getReceive());
                receiverList.setAdapter(adapter);
                bindDetail(detailMode);
            }

        });
    }

    private void bindDetail(QDRedPacketDetailMode detail) {
        String url = detail.getSendAvatar();
        // The letter avatar is shown directly when there is no URL, and otherwise serves as the
        // placeholder while the remote image loads.
        Bitmap bitmap = AvatarGenerator.getInstance().createAvatar(context, detail.getSendAccount(), detail.getSendName());
        if (TextUtils.isEmpty(url)) {
            avatar.setImageBitmap(bitmap);
        } else {
            GlideHelper.with(context).load(AppUtils.getBaseUrl() + url).placeholder(new BitmapDrawable(bitmap)).into(avatar);
        }
        senderName.setText(String.format(sentFormat, detail.getSendName()));
        subject.setText(detail.getSubject());
        // Money is held in cents: 1234 becomes 12.34 with two decimals, shown as 共12.34元.
        amount.setText("共" + String.format("%.2f", detail.getMoney() / 100.0) + "元");
        // A null or empty receiver list uses emptyFormat with the amount only; otherwise
        // receivedFormat takes the count first and then the amount, matching the placeholders in
        // that string.
        if (detail.getReceive() == null || detail.getReceive().size() == 0) {
            count.setText(String.format(emptyFormat, String.format("%.2f", detail.getMoney() / 100.0)));
        } else {
            count.setText(String.format(receivedFormat, detail.getCount(), String.format("%.2f", detail.getMoney() / 100.0)));
        }
    }

    public void openHistory() {
        // Opens the history screen; no result is expected back.
        QDRedPacketHistoryActivity_.createBuilder(context).start();
    }

}
