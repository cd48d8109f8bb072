/*
 * Subclass of QDGroupRedEnvelopesActivity that loads the tab titles and groupId into fields, binds
 * views and the history click, and supplies a builder to start it. onCreate swaps in this
 * instance's notifier, registers itself, reads both titles from resources and groupId from the
 * extras, then runs the parent onCreate and restores the previous notifier. Setting the layout
 * afterwards fires onViewChanged, which assigns rootView, viewPager and tabLayout, wires the
 * history view and calls initView. This way the pager adapter is built with the titles and groupId
 * already present.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDGroupRedEnvelopesActivity_ extends QDGroupRedEnvelopesActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so the swap must
        // come before initInjector; restoring previous afterwards limits the registration to this
        // instance.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // This call drives onViewChanged and, through it, initView; without it the pager is never
        // built.
        setContentView(2131427372);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initInjector(Bundle bundle) {
        Resources resources = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
        // The titles are read before any view exists because initView packs them into the tab
        // title array.
        this.secondTabTitle = resources.getString(2131624258);
        this.firstTabTitle = resources.getString(2131624429);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each change of content re-runs onViewChanged, so initView builds a new pager adapter.
        super.setContentView(layoutResID);
        this.viewInjector.notifyViewChanged((HasViews)this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged((HasViews)this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged((HasViews)this);
    }

    public static RedEnvelopesIntentBuilder builder(Context context) {
        return new RedEnvelopesIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.rootView = viewFinder.internalFindViewById(2131297134);
        this.viewPager = (ViewPager)viewFinder.internalFindViewById(2131297142);
        this.tabLayout = (TabLayout)viewFinder.internalFindViewById(2131296858);
        View view = viewFinder.internalFindViewById(2131297036);
        // The history view is wired only if the layout has it.
        if(view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QDGroupRedEnvelopesActivity_.this.openRedPacketHistory();
                }
            });
        }

        this.initView();
    }

    /**
     * Only groupId is read; without that key it keeps its current value.
     */
    private void loadExtras() {
        Bundle extras = this.getIntent().getExtras();
        if(extras != null && extras.containsKey("groupId")) {
            this.groupId = extras.getString("groupId");
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // groupId follows a replaced intent, but the adapter built in initView keeps the id it was
        // given.
        super.setIntent(intent);
        this.loadExtras();
    }

    public static class RedEnvelopesIntentBuilder extends ActivityIntentBuilder<RedEnvelopesIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public RedEnvelopesIntentBuilder(Context context) {
            super(context, QDGroupRedEnvelopesActivity_.class);
        }

        /**
         * Uses a support fragment, a framework fragment or an Activity context, in that order; a
         * plain context falls back to startActivity, which drops the code, so no result returns.
         */
        @Override
        public PostActivityStarter startForResult(int code) {
            if(this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, code);
            }
            else if(this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, code, this.lastOptions);
            }
            else if(this.context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity)this.context), this.intent, code, this.lastOptions);
            }
            else {
                this.context.startActivity(this.intent, this.lastOptions);
            }

            return new PostActivityStarter(this.context);
        }
    }
}
