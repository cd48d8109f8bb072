/*
 * Holds title, back and panel views bound from outside; showTitle passes the title view to
 * setupTitleView.
 */
package com.qd.kit.activity;

import android.view.View;

public class QDPersonOpenParamActivity extends QDBaseActivity {
    View titleView2;

    View backView;

    View panelView;

    public void showTitle() {
        setupTitleView(this.titleView2);
    }

}
