/*
 * Base for the screens here. onCreate sets a white status bar with dark icons, keeps the soft
 * keyboard hidden on entry, locks portrait and stores the activity as context. Subclasses pass a
 * root view to findViews to bind a shared title bar, whose back button runs onBackPressed and
 * whose close button finishes. It also creates one loading dialog per activity on demand and
 * offers keyboard and window alpha helpers.
 */
package com.qd.kit.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import unnamed.ProgressLoadingDialog;

public class QDBaseActivity extends AppCompatActivity {
    protected Context context;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView backButton;
    protected TextView rightButton;
    protected TextView closeButton;
    protected View titleBar;

    private ProgressLoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Clearing translucency and enabling system bar backgrounds are needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);

        int flag = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        window.setSoftInputMode(flag);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The light status bar flag draws dark icons so they stay visible on the white bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Set during onCreate, before subclasses set content, so initViews and callbacks can use
        // it.
        context = this;
    }

    /**
     * The root must contain the back and close ids, because both are dereferenced here and a
     * missing one throws.
     */
    protected void findViews(View rootView) {
        backButton = (TextView) rootView.findViewById(2131297033);
        titleView = (TextView) rootView.findViewById(2131297035);
        subtitleView = (TextView) rootView.findViewById(2131297036);
        closeButton = (TextView) rootView.findViewById(2131297034);
        rightButton = (TextView) rootView.findViewById(2131297037);
        titleBar = rootView.findViewById(2131297135);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QDBaseActivity.this.onBackPressed();
            }
        });
        backButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Finds the title-bar views inside this view, as findViews does. */
    protected void initTitleBar(View titleBarView) {
        findViews(titleBarView);
    }

    protected void setupTitleView(View titleBarView) {
        // Like initTitleBar, this only delegates to findViews.
        findViews(titleBarView);
    }

    protected ProgressLoadingDialog getLoadingDialog() {
        // Created on first use and reused, so all callers in one activity share a single dialog.
        if (loadingDialog == null) {
            loadingDialog = new ProgressLoadingDialog(this);
        }
        return loadingDialog;
    }

    protected void hideKeyboard() {
        View view = getCurrentFocus();
        // Does nothing when no view has focus or the input service is missing.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    protected void setWindowAlpha(float alpha) {
        // alpha is the window opacity from 0 to 1, and the dim flag stays set after the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
