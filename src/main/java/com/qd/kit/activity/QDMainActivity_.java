/*
 * Supplies QDMainActivity's resources, view binding, click wiring and result handling. onCreate
 * swaps in its own notifier, loads strings and colours, registers itself as listener and runs the
 * base onCreate. It then restores the previous notifier and only after that sets the activity_main
 * layout. The overridden setContentView notifies the listener, so onViewChanged binds the fields,
 * attaches the click handlers and calls initViews with resources already loaded. Results for
 * request 1005 go to createGroup, and MainActivityIntentBuilder starts this class for callers.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class QDMainActivity_
        extends QDMainActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity's view-changed registration; notifyViewChanged on it is what calls
     * onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration inside loadResources land on this instance's injector;
        // the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        loadResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Must come after loadResources, because the view-changed chain ends in initViews, which
        // reads the tab titles and colours.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the result
        // is assigned.
        return (T) findViewById(id);
    }

    private void loadResources(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        msgTabTitle = resources_.getString(R.string.im);
        contactTabTitle = resources_.getString(R.string.contact);
        selfTabTitle = resources_.getString(R.string.my);
        selectedColor = ContextCompat.getColor(this, R.color.main_color);
        normalColor = ContextCompat.getColor(this, R.color.sub_title_text_color);
    }

    /**
     * Each setContentView variant notifies the injector, so every layout change rebinds the fields
     * and runs initViews again.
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

    public static MainActivityIntentBuilder createIntentBuilder(Context context) {
        return new MainActivityIntentBuilder(context);
    }

    /**
     * Click listeners are attached only to views found in the layout; initViews comes last because
     * it uses every bound field.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        titleBar4 = finder.internalFindViewById(R.id.titlebar);
        viewPager = finder.internalFindViewById(R.id.vPager);
        msgTab = finder.internalFindViewById(R.id.msg_tab);
        contactTab = finder.internalFindViewById(R.id.contact_tab);
        selfTab = finder.internalFindViewById(R.id.self_tab);
        msgBadge = finder.internalFindViewById(R.id.msg_badge);
        contactBadge = finder.internalFindViewById(R.id.contact_badge);
        View view_subtitle = finder.internalFindViewById(R.id.subtitle);
        if (msgTab != null) {
            msgTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDMainActivity_.this.onClick(view);
                }
            });
        }
        if (contactTab != null) {
            contactTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDMainActivity_.this.onClick(view);
                }
            });
        }
        if (selfTab != null) {
            selfTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDMainActivity_.this.onClick(view);
                }
            });
        }
        if (view_subtitle != null) {
            view_subtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDMainActivity_.this.onClick(view);
                }
            });
        }
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1005:
                // A missing result Intent or extras becomes an empty Bundle, so the lookups yield
                // null instead of throwing. createGroup returns before reading the list when
                // resultCode is not RESULT_OK.
                Bundle extras = null;
                if (data != null && data.getExtras() != null) {
                    extras = data.getExtras();
                } else {
                    extras = new Bundle();
                }
                createGroup(resultCode,
                        extras.getStringArrayList("selectedAccount"),
                        extras.getString("groupName")
                );
                return;
        }
    }

    public static class MainActivityIntentBuilder
            extends ActivityIntentBuilder<QDMainActivity_.MainActivityIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public MainActivityIntentBuilder(Context context) {
            super(context, QDMainActivity_.class);
        }

        /**
         * Starts through the support fragment first, then the framework fragment, then the
         * Activity context; a plain Context can only start the activity, so no result comes back
         * in that case.
         */
        @Override
        public PostActivityStarter startForResult(final int requestCode) {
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
