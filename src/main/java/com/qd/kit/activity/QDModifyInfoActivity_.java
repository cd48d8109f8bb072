/*
 * Wires QDModifyInfoActivity to its layout and launch extras. onCreate registers this instance on
 * its own notifier and reads the "title", "info" and "length" extras before the base onCreate,
 * then sets activity_edittext. The overridden setContentView triggers onViewChanged, which binds
 * the title bar and input field. It routes the subtitle click to saveAndFinish and editor actions
 * to onEditorDone, and finally calls initViews with the extras already in place.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDModifyInfoActivity_
        extends QDModifyInfoActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity's view-changed registration; notifyViewChanged on it calls
     * onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in initInjection land on this instance's injector; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Set after the extras are read, since the view-changed chain ends in initViews, which
        // uses them.
        setContentView(R.layout.activity_edittext);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the result
        // is assigned.
        return (T) findViewById(id);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * Every setContentView variant rebinds the fields and reruns initViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    public static ModifyInfoActivityIntentBuilder createIntentBuilder(Context context) {
        return new ModifyInfoActivityIntentBuilder(context);
    }

    /**
     * The subtitle listener is attached only if that view exists in the layout, and the editor
     * listener only if the input field does.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        titleBar5 = finder.internalFindViewById(R.id.titlebar);
        inputField = finder.internalFindViewById(R.id.et_text);
        View view_subtitle = finder.internalFindViewById(R.id.subtitle);
        if (view_subtitle != null) {
            view_subtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDModifyInfoActivity_.this.saveAndFinish();
                }
            });
        }
        // Returning true marks every editor action as handled, so the keyboard's default action
        // for it does not run.
        if (inputField != null) {
            inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    QDModifyInfoActivity_.this.onEditorDone(view, actionId);
                    return true;
                }
            });
        }
        initViews();
    }

    /**
     * Only keys that are present overwrite the fields. With no extras at all, titleText and
     * initialInfo stay null and maxLength stays 0, which initViews turns into the 150-character
     * cap.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("title")) {
            titleText = extras_.getString("title");
        }
        if (extras_.containsKey("info")) {
            initialInfo = extras_.getString("info");
        }
        if (extras_.containsKey("length")) {
            maxLength = extras_.getInt("length");
        }
    }

    /**
     * Re-reads the extras from the new Intent but does not rerun initViews, so the views keep
     * their earlier values until they are rebuilt.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static class ModifyInfoActivityIntentBuilder
            extends ActivityIntentBuilder<QDModifyInfoActivity_.ModifyInfoActivityIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ModifyInfoActivityIntentBuilder(Context context) {
            super(context, QDModifyInfoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(final int requestCode) {
            // Same launch order as the main screen's builder: support fragment, framework
            // fragment, Activity context, else a plain start with no result.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) this.context), this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(this.context);
        }

    }

}
