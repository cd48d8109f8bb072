/*
 * Binds QDPersonOpenParamActivity's three views through AndroidAnnotations' view-change notifier.
 * onCreate registers onViewChanged, then sets the layout, which fires the notifier to bind the
 * views and call showTitle.
 */
package com.qd.kit.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.qd.kit.R;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDPersonOpenParamActivity_ extends QDPersonOpenParamActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // This instance's notifier is current while the parent runs onCreate, and the notifier
        // that was current before is restored afterwards.
        OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        injectViews(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Set after super.onCreate, so the views are bound and the title is set up only from this
        // point.
        setContentView(R.layout.activity_person_open_param);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    private void injectViews(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        this.injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.titleView2 = viewFinder.internalFindViewById(R.id.title_bar);
        this.backView = viewFinder.internalFindViewById(R.id.back);
        this.panelView = viewFinder.internalFindViewById(R.id.panel);
        // Runs after binding so setupTitleView gets the looked-up title view; if the layout lacks
        // title_bar it receives null.
        showTitle();
    }
}
