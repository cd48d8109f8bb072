/*
 * Shows an about screen that, once its views are bound, sets up the title bar, titles it and shows
 * the app version name.
 */
package com.qd.kit.activity;

import android.view.View;
import android.widget.TextView;

import unnamed.AppUtils;

public class QDAboutActivity extends QDBaseActivity {

    View rootView;
    TextView versionView;

    public void initViews() {
        findViews(rootView);

        titleView.setText("关于");

        versionView.setText(AppUtils.getVersionName(context));
    }
}
