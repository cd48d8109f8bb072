package com.qd.kit.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.qd.kit.R;

import unnamed.InjectionTarget;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

public final class QDPersonOpenParamActivity_ extends QDPersonOpenParamActivity implements ViewFinder, InjectionTarget {
    private final ViewInjector injector = new ViewInjector();

    @Override
    public void onCreate(Bundle bundle) {
        // The injector is current only while the parent's onCreate runs. The previous one is
        // restored before the layout is set.
        ViewInjector viewInjector = ViewInjector.replace(this.injector);
        injectViews(bundle);
        super.onCreate(bundle);
        ViewInjector.replace(viewInjector);
        setContentView(R.layout.activity_person_open_param);
    }

    @Override
    public <T extends View> T findView(int i) {
        return findViewById(i);
    }

    private void injectViews(Bundle bundle) {
        ViewInjector.register((InjectionTarget) this);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Each content change notifies this instance's injector, so views are found again.
        this.injector.notifyViewChanged((ViewFinder) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged((ViewFinder) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged((ViewFinder) this);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        this.titleView2 = viewFinder.findView(R.id.title_bar);
        this.backView = viewFinder.findView(R.id.back);
        this.panelView = viewFinder.findView(R.id.panel);
        // Runs after all three fields are assigned, so the title bar is available to it.
        showTitle();
    }
}
