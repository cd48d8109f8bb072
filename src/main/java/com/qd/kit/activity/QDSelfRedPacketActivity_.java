/*
 * Subclass of QDSelfRedPacketActivity that reads three format strings and the gid extra, binds the
 * header and list views, wires the history click and then calls setupView. onCreate swaps in its
 * own notifier around the parent's onCreate so this listener is registered on it, then sets the
 * layout, which fires onViewChanged. setIntent re-reads gid, and IntentBuilder launches this
 * class.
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
import android.widget.ListView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDSelfRedPacketActivity_ extends QDSelfRedPacketActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier fired by each setContentView variant to run onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes injector the current notifier while loadStrings registers this listener, then puts
        // the previous one back.
        OnViewChangedNotifier lastInjector = OnViewChangedNotifier.replaceNotifier(injector);
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(lastInjector);
        // The layout is set after the parent's onCreate; this call triggers view binding and
        // setupView.
        setContentView(2131427399);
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
        // Formats are loaded before setupView can start the request, so bindDetail always has
        // them.
        sentFormat = resources.getString(2131624391);
        emptyFormat = resources.getString(2131624392);
        receivedFormat = resources.getString(2131624393);
        // gid must be read before setupView calls loadDetail, which sends it with the request.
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
        // All of these must be set before setupView, which writes to rootView directly and hands
        // the rest to bindDetail.
        rootView = finder.internalFindViewById(2131297134);
        avatar = (RoundedImageView)finder.internalFindViewById(2131296563);
        senderName = (TextView)finder.internalFindViewById(2131296968);
        subject = (TextView)finder.internalFindViewById(2131297016);
        amount = (TextView)finder.internalFindViewById(2131296984);
        count = (TextView)finder.internalFindViewById(2131297038);
        receiverList = (ListView)finder.internalFindViewById(2131296699);
        View view;
        // This view's click opens the history screen instead of the parent's onClick.
        if((view = finder.internalFindViewById(2131297036)) != null)
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    QDSelfRedPacketActivity_.this.openHistory();
                }
            });
        // Last step, once every field and the listener are assigned.
        setupView();
    }

    private void injectExtras()
    {
        Bundle bundle = getIntent().getExtras();
        // gid is only replaced when the key is present; otherwise it keeps its prior value, null
        // on first creation.
        if(bundle != null && bundle.containsKey("gid"))
            gid = bundle.getString("gid");
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        // Re-reads gid for the new intent but does not reload the detail.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<QDSelfRedPacketActivity_.IntentBuilder>
    {

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Launcher order: support fragment, platform fragment, Activity context, then a plain
            // start with no result.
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
            super(context, QDSelfRedPacketActivity_.class);
        }
    }

}
