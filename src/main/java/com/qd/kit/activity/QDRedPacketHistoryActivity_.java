/*
 * Extends the red-packet history screen with AndroidAnnotations wiring. Before the parent's
 * onCreate runs, it loads the two tab titles from string resources. It then sets the layout, which
 * fires onViewChanged to bind the header, pager and tab views and call setupTabs. The notifier
 * swap in onCreate makes the listener registration land on this instance's injector, and each
 * setContentView overload triggers binding again. IntentBuilder starts the screen from a support
 * fragment, a platform fragment, an activity or a plain context, tried in that order.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 红包记录
 */
public final class QDRedPacketHistoryActivity_
    extends QDRedPacketHistoryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onViewChanged is registered on it during onCreate, and every
     * setContentView override calls notifyViewChanged on it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes injector the current static notifier, so the registerOnViewChangedListener call
        // inside injectLocalStringResources attaches to it. The previous notifier is put back once
        // super.onCreate returns.
        OnViewChangedNotifier injectorBackup = OnViewChangedNotifier.replaceNotifier(injector);
        // The titles are read before super.onCreate, so they are already set when any parent code
        // in onCreate runs.
        injectLocalStringResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injectorBackup);
        // Called after the notifier is restored. It triggers onViewChanged, so views are bound and
        // tabs are built only once the layout exists.
        setContentView(R.layout.activity_red_history);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void injectLocalStringResources(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        firstTabTitle = resources_.getString(R.string.group_received);
        secondTabTitle = resources_.getString(R.string.group_send);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static QDRedPacketHistoryActivity_.IntentBuilder createBuilder(Context context) {
        return new QDRedPacketHistoryActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Each lookup yields null if the id is absent from the layout. setupTabs runs only after
        // all three fields are assigned.
        headerView = viewFinder.internalFindViewById(R.id.ll_root);
        viewPager = ((ViewPager) viewFinder.internalFindViewById(R.id.view_pager));
        tabLayout = ((TabLayout) viewFinder.internalFindViewById(R.id.tab_layout));
        setupTabs();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<QDRedPacketHistoryActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDRedPacketHistoryActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            android.support.v4.app.Fragment supportFragment = this.supportFragment;
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                Fragment fragment = this.fragment;
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                }  else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context, whatever branch launched the screen.
            return new PostActivityStarter(context);
        }

    }

}
