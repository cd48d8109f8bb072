package com.qd.kit.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.qd.kit.R;

import unnamed.InjectionTarget;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

/**
 * Wires the animation, window flags and logo view into the splash screen around onCreate.
 */
public final class QDSplashActivity_ extends QDSplashActivity implements ViewFinder, InjectionTarget {

    private final ViewInjector injector = new ViewInjector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's injector is active only while super.onCreate runs; the previous one is
        // put back afterwards.
        ViewInjector prev = ViewInjector.replace(injector);
        // Runs before super.onCreate so the animation exists before the layout is set.
        initInjected(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.replace(prev);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    private void initInjected(Bundle savedInstanceState) {
        ViewInjector.register(this);
        splashAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        this.logoView = (ImageView) finder.internalFindViewById(R.id.logoView);
        // Called after logoView is bound, because initApp starts the animation on it.
        this.initApp();
    }
}
