/*
 * Shows the add-friend entry screen, with the user's mobile number partly masked, and routes taps
 * by view id. The taps open the QR scanner, the remote user search (mode 0), or the user's own QR
 * code page.
 */
package com.qd.kit.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldanix.base.model.QDLoginInfo;
import com.qd.kit.R;

public class QDSearchFriendActivity extends QDBaseActivity {

    View mobileRow;
    TextView mobileText;
    View searchRow;

    public void setupViews() {
        findViews(mobileRow);
        titleView.setText("添加好友");
        ((TextView) searchRow.findViewById(R.id.text_namePair)).setText("搜索手机号");

        String mobile = QDLoginInfo.getInstance().getMobile();
        // Masks the middle four digits of an 11-digit run, so "13812345678" becomes "138****5678".
        // A string with no such run is left unchanged.
        mobile = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
        mobileText.setText("我的手机号：" + mobile);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_qrCode) {
            startActivity(new Intent(context, QDScanCodeZxingActivity.class));
        } else if (id == R.id.layout_searchMobile) {
            QDSearchActivity_.newIntentBuilder(context).extra("searchMode", 0).start();
        } else if (id == R.id.text_showMobile) {
            QDSelfQRCodeActivity_.builder(context).start();
        }
    }
}
