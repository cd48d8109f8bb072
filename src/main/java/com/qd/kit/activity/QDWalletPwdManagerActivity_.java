/*
 * Subclass of the payment-password menu that binds the title bar and both option rows and routes
 * their clicks to the base onClick. onCreate registers the activity with its own view notifier
 * around super.onCreate, then sets the layout. Each setContentView overload notifies, so
 * onViewChanged binds the views and runs initViews after the content exists. A nested
 * IntentBuilder launches the screen.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDWalletPwdManagerActivity_ extends QDWalletPwdManagerActivity
    implements HasViews, OnViewChangedListener
{

    public QDWalletPwdManagerActivity_()
    {
        viewInjector = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The registration in injectDependencies attaches to viewInjector only while it is the
        // active notifier; the previous notifier is restored before the layout is set.
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewinjector);
        // Setting the layout here is what first runs onViewChanged and initViews.
        setContentView(2131427414);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Notification follows the superclass call so lookups see the new views; a second call
        // rebinds the views and labels the rows again.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    private void injectDependencies(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static IntentBuilder createIntentBuilder(Context context)
    {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        titleBar = (View)viewfinder.internalFindViewById(2131297134);
        modifyPwdRow = (View)viewfinder.internalFindViewById(2131297103);
        resetPwdRow = (View)viewfinder.internalFindViewById(2131297092);
        // Both rows are stored in fields before the null checks, and a row missing from the layout
        // simply gets no click handler.
        if (modifyPwdRow != null)
        {
            modifyPwdRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    QDWalletPwdManagerActivity_.this.onClick(view1);
                }
            });
        }
        if (resetPwdRow != null)
        {
            resetPwdRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    QDWalletPwdManagerActivity_.this.onClick(view1);
                }
            });
        }
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    private final OnViewChangedNotifier viewInjector;

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
    {

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // Launch order is support fragment, platform fragment, then activity via
            // ActivityCompat. From a plain context startActivity is used, and the request code has
            // no effect.
            if (supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if (fragment != null)
                fragment.startActivityForResult(intent, i, lastOptions);
            else
            if (context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context)
        {
            super(context, QDWalletPwdManagerActivity_.class);
        }
    }

}
