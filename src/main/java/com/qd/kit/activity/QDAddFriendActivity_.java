package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ActivityIntentBuilder;
import unnamed.ActivityLauncher2;
import unnamed.ActivityStarter;
import unnamed.InjectionTarget;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

public final class QDAddFriendActivity_ extends com.qd.kit.activity.QDAddFriendActivity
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
        setContentView(2131427356);
    }

    @Override
    public <T extends View> T findView(int i)
    {
        return findViewById(i);
    }

    private void injectFields(Bundle bundle)
    {
        Resources resources = getResources();
        ViewInjector.inject(this);
        messagePrefix = resources.getString(2131624257);
        readExtras();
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

    public static AddFriendActivityBuilder intent(Context context)
    {
        return new AddFriendActivityBuilder(context);
    }

    @Override
    public void bindViews(ViewFinder viewfinder)
    {
        rootView = viewfinder.findView(2131297134);
        avatarView = (ImageView)viewfinder.findView(2131296598);
        nameView = (TextView)viewfinder.findView(2131296968);
        messageEdit = (EditText)viewfinder.findView(2131296441);
        View view = viewfinder.findView(2131296344);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    submitInvite();
                }
            }
);
        initViews();
    }

    private void readExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            if(bundle.containsKey("friendAccount"))
                friendAccount = bundle.getString("friendAccount");
            if(bundle.containsKey("friendName"))
                friendName = bundle.getString("friendName");
            if(bundle.containsKey("friendIcon"))
                friendIcon = bundle.getString("friendIcon");
        }
    }

    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        readExtras();
    }

    public static class AddFriendActivityBuilder extends ActivityIntentBuilder<QDAddFriendActivity_.AddFriendActivityBuilder>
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

        public AddFriendActivityBuilder(Context context)
        {
            super(context, com.qd.kit.activity.QDAddFriendActivity_.class);
        }
    }


}
