/*
 * Subclass of QDSelfQRCodeActivity that loads the tips string and the optional group extra, binds
 * the card views, wires the click that calls the parent's onClick and then calls refresh. onCreate
 * swaps in its own notifier so the registration in loadStrings reaches it, and the setContentView
 * call after the parent's onCreate fires onViewChanged. setIntent re-reads the extras, and
 * IntentBuilder launches this class.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanix.base.bean.QDGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDSelfQRCodeActivity_ extends QDSelfQRCodeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier that every setContentView variant fires to run onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes injector the current notifier while loadStrings registers this listener, then
        // restores the previous one.
        OnViewChangedNotifier lastInjector = OnViewChangedNotifier.replaceNotifier(injector);
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(lastInjector);
        // Setting the layout here fires onViewChanged, so view binding and refresh happen after
        // the parent's onCreate.
        setContentView(2131427398);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    private void loadStrings(Bundle savedInstanceState)
    {
        Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        tips = resources.getString(2131624471);
        // Extras are read before the parent's onCreate and well before refresh, so group already
        // decides personal or group mode when refresh runs.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams)
    {
        super.setContentView(view, layoutParams);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder builder(Context context)
    {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder)
    {
        // These must all be assigned before refresh, which uses them without null checks.
        rootView = finder.internalFindViewById(2131297134);
        avatar = (ImageView)finder.internalFindViewById(2131296563);
        nameView = (TextView)finder.internalFindViewById(2131296968);
        qrImage = (ImageView)finder.internalFindViewById(2131296589);
        cardLayout = (LinearLayout)finder.internalFindViewById(2131296681);
        hintView = (TextView)finder.internalFindViewById(2131297052);
        View view;
        // The click forwards to the parent's onClick, which opens the share dialog.
        if((view = finder.internalFindViewById(2131297036)) != null)
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    QDSelfQRCodeActivity_.this.onClick(view);
                }
            });
        // Last step, once every view field and the click listener exist.
        refresh();
    }

    private void injectExtras()
    {
        Bundle bundle = getIntent().getExtras();
        // group is only replaced when the key is present; without it the field keeps its value,
        // which is null on first creation and selects the personal card.
        if(bundle != null && bundle.containsKey("group"))
            group = (QDGroup)bundle.getSerializable("group");
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        // Re-reads extras for the new intent but does not call refresh, so the screen shows a new
        // group only after refresh runs again.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<QDSelfQRCodeActivity_.IntentBuilder>
    {

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Same launcher order as the other builders: support fragment, platform fragment,
            // Activity context, then a plain start with no result.
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, requestCode);
            else
            if(fragment != null)
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context)
        {
            // Passes this class as the intent target.
            super(context, QDSelfQRCodeActivity_.class);
        }
    }

}
