/*
 * Subclass of the wallet balance screen that injects the "price" extra, binds views and click
 * handlers, and routes activity results. onCreate reads the extras and registers for view changes
 * before super.onCreate, then sets the layout, which runs onViewChanged. onViewChanged looks up
 * the title bar and balance text, sends clicks on three controls to the base onClick, and calls
 * initViews. onActivityResult forwards request code 1025 to handleRechargeResult, setIntent
 * re-reads the extras, and a nested IntentBuilder starts the screen.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDWalletChangeActivity_ extends QDWalletChangeActivity
    implements HasViews, OnViewChangedListener
{

    public QDWalletChangeActivity_()
    {
        viewInjector = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // viewInjector is the active notifier only during this window, so
        // registerOnViewChangedListener in injectDependencies attaches this activity to it.
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Extras are read here, before the layout is set, so price is ready when initViews writes
        // it into balanceText.
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewinjector);
        // Setting the layout after super.onCreate triggers view binding and initViews.
        setContentView(2131427412);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Notifying after the content is installed lets onViewChanged find the new views; each
        // call rebinds the views and reruns initViews.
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
        injectExtras();
    }

    public static IntentBuilder createIntentBuilder(Context context)
    {
        return new IntentBuilder(context);
    }

    private void injectExtras()
    {
        Bundle bundle = getIntent().getExtras();
        // With no extras or no "price" key, price keeps its previous value, which is null on first
        // creation.
        if (bundle == null)
            return;
        if (bundle.containsKey("price"))
            price = bundle.getString("price");
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        titleBar = (View)viewfinder.internalFindViewById(2131297134);
        balanceText = (TextView)viewfinder.internalFindViewById(2131296911);
        View view = (View)viewfinder.internalFindViewById(2131296361);
        View view1 = (View)viewfinder.internalFindViewById(2131296370);
        View view2 = (View)viewfinder.internalFindViewById(2131297033);
        // Each control is optional in the layout, and a missing one simply gets no handler. All
        // three pass the clicked view on, so the base onClick can switch on its id.
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view3)
                {
                    QDWalletChangeActivity_.this.onClick(view3);
                }
            });
        }
        if (view1 != null)
        {
            view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view3)
                {
                    QDWalletChangeActivity_.this.onClick(view3);
                }
            });
        }
        if (view2 != null)
        {
            view2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view3)
                {
                    QDWalletChangeActivity_.this.onClick(view3);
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

    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Re-reading the extras updates price but does not refresh balanceText by itself.
        injectExtras();
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Only request code 1025 is handled; any other code returns after the superclass call.
        switch (i)
        {
        default:
            return;

        case 1025: 
            handleRechargeResult(j);
            break;
        }
    }

    private final OnViewChangedNotifier viewInjector;

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
    {

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // Launch order is support fragment, platform fragment, then activity. A plain context
            // cannot return a result, so startActivity is used instead.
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
            super(context, QDWalletChangeActivity_.class);
        }
    }

}
