/*
 * Binds the blacklist screen's views and starts it. onCreate makes this instance's notifier
 * current, registers the activity as its listener, runs the base setup, restores the previous
 * notifier and then sets the content view. Each setContentView overload then calls onViewChanged,
 * which finds the root and list views and runs initViews. BlackActivityBuilder builds the intent
 * for this subclass.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDBlackActivity_ extends com.qd.kit.activity.QDBlackActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle)
    {
        // Swapping notifiers around injectFields and super.onCreate ties this activity's
        // registration to its own injector, and the old notifier is restored afterwards.
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectFields(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewinjector);
        // Runs after super.onCreate, so context is set before initViews starts the blacklist
        // request.
        setContentView(2131427367);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    private void injectFields(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Every overload notifies, so the views are bound and initViews reruns however content is
        // set.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static BlackActivityBuilder intent(Context context)
    {
        return new BlackActivityBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // listView must be assigned before initViews, whose callback sets its adapter.
        rootView = viewfinder.internalFindViewById(2131297134);
        listView = (ListView)viewfinder.internalFindViewById(2131296699);
        initViews();
    }

    public static class BlackActivityBuilder extends ActivityIntentBuilder<QDBlackActivity_.BlackActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. A plain Context falls back to startActivity, which drops the request code.
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if(fragment != null)
                fragment.startActivityForResult(intent, i, lastOptions);
            else
            if(context instanceof  Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        public BlackActivityBuilder(Context context)
        {
            super(context, com.qd.kit.activity.QDBlackActivity_.class);
        }
    }


}
