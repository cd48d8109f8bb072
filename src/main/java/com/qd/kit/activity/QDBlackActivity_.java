package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import unnamed.ActivityIntentBuilder;
import unnamed.ActivityLauncher2;
import unnamed.ActivityStarter;
import unnamed.InjectionTarget;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

public final class QDBlackActivity_ extends com.qd.kit.activity.QDBlackActivity
    implements ViewFinder, InjectionTarget
{

    private final ViewInjector injector = new ViewInjector();

    @Override
    public void onCreate(Bundle bundle)
    {
        ViewInjector viewinjector = ViewInjector.setCurrent(injector);
        injectFields(bundle);
        super.onCreate(bundle);
        ViewInjector.setCurrent(viewinjector);
        setContentView(2131427367);
    }

    @Override
    public <T extends View> T findView(int i)
    {
        return findViewById(i);
    }

    private void injectFields(Bundle bundle)
    {
        ViewInjector.inject(this);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        injector.bindTo(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.bindTo(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.bindTo(this);
    }

    public static BlackActivityBuilder intent(Context context)
    {
        return new BlackActivityBuilder(context);
    }

    @Override
    public void bindViews(ViewFinder viewfinder)
    {
        rootView = viewfinder.findView(2131297134);
        listView = (ListView)viewfinder.findView(2131296699);
        initViews();
    }

    public static class BlackActivityBuilder extends ActivityIntentBuilder<QDBlackActivity_.BlackActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        @Override
        public ActivityStarter start(int i)
        {
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if(fragment != null)
                fragment.startActivityForResult(intent, i, options);
            else
            if(context instanceof  Activity)
                ActivityLauncher2.startActivityForResult((Activity)context, intent, i, options);
            else
                context.startActivity(intent, options);
            return new ActivityStarter(context);
        }

        public BlackActivityBuilder(Context context)
        {
            super(context, com.qd.kit.activity.QDBlackActivity_.class);
        }
    }


}
