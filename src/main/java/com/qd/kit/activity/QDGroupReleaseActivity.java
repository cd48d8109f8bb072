/*
 * Screen that either shows one group notice or lets the user write a new one, depending on
 * isEditMode. In edit mode only the text field is visible, and submit returns its text as the
 * groupNotice result extra, which the notice list then posts. Otherwise the notice's text, creator
 * name and time are shown.
 */
package com.qd.kit.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanix.base.bean.QDGroupNotice;

import unnamed.DateTimeFormatUtil;

public class QDGroupReleaseActivity extends QDBaseActivity {
    boolean isEditMode;
    QDGroupNotice notice;
    View toolbar;
    TextView noticeText;
    TextView creatorText;
    EditText noticeEdit;

    public void initView() {
        initTitleBar(toolbar);
        if(isEditMode){
            titleView.setText(2131624539);
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(2131624551);
            noticeText.setVisibility(View.GONE);
            creatorText.setVisibility(View.GONE);
            noticeEdit.setVisibility(View.VISIBLE);
        }else{
            titleView.setText(2131624709);
            noticeText.setVisibility(View.VISIBLE);
            creatorText.setVisibility(View.VISIBLE);
            noticeEdit.setVisibility(View.GONE);

            // Display mode needs notice to be set; a null notice throws NullPointerException here.
            noticeText.setText(notice.getNotice());
            // The L suffix makes the multiplication long, turning seconds into milliseconds
            // without int overflow; for example 90 becomes 90000, then it is shown in month-day
            // hour:minute form.
            String timeStr = DateTimeFormatUtil.formatTimeMillis(notice.getCreateTime() * 1000L, "MM-dd HH:mm");
            creatorText.setText(notice.getCreaterName() + "  " + timeStr);
        }
    }

    public void submit(){
        // Empty text returns without a result and without finishing, so the screen stays open;
        // text made only of spaces is not empty and is sent.
        if(TextUtils.isEmpty(noticeEdit.getText().toString()))
            return;
        Intent intent = new Intent();
        intent.putExtra("groupNotice", noticeEdit.getText().toString());
        setResult(RESULT_OK,intent);
        finish();
    }
}
