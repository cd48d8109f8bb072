/*
 * Subclass of the bank-card-bind success screen that wires its views at runtime. onCreate
 * registers the activity with its own view notifier and then sets the layout, and every
 * setContentView call triggers onViewChanged. onViewChanged looks up the title bar, hooks the back
 * control to onBackClick and finally calls initView, so initView always sees bound views. A nested
 * IntentBuilder starts the screen from an activity, a fragment or a plain context.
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

public final class QDWalletBindBankCardSuccessActivity_ extends QDWalletBindBankCardSuccessActivity
    implements HasViews, OnViewChangedListener
{

    public QDWalletBindBankCardSuccessActivity_()
    {
        viewInjector = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The notifier is swapped in only around injectDependencies and super.onCreate, so the
        // listener registration lands on viewInjector; the previous notifier is put back before
        // the layout is set.
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewinjector);
        // Setting the layout here, after super.onCreate, fires notifyViewChanged, which binds the
        // views and runs initView.
        setContentView(2131427411);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Each overload notifies after the superclass has installed the content, so lookups in
        // onViewChanged find the new views; a second call rebinds the views and reruns initView.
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
        View view = (View)viewfinder.internalFindViewById(2131296348);
        // The back control may be absent from the layout, in which case no click handler is
        // attached but initView still runs.
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    QDWalletBindBankCardSuccessActivity_.this.onBackClick();
                }
            });
        }
        initView();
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
            // Starts through the first available launcher in this order: support fragment,
            // platform fragment, then an activity via ActivityCompat. A plain context cannot
            // receive a result, so it falls back to startActivity and the request code is dropped.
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
            super(context, QDWalletBindBankCardSuccessActivity_.class);
        }
    }

}
