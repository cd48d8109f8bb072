/*
 * Runtime subclass of QDSelectLocationActivity. onCreate registers this object with its own view
 * notifier while that notifier is current. The base onCreate's setContentView then makes the
 * notifier call onViewChanged, which binds the title bar, map and list and runs initViews. The
 * nested builder starts this subclass.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds QDSelectLocationActivity's views when its layout is set, then runs initViews. Start it
 * through intent(context).startForResult(1002).
 */
public final class QDSelectLocationActivity_ extends QDSelectLocationActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must happen before super.onCreate sets the layout; registering after that
        // would leave onViewChanged uncalled and the fields null.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // Restored after the layout is set, so no later activity registers with this notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar2 = hasViews.internalFindViewById(R.id.title_bar);
        // The casts fail here, at bind time, if the view types in the layout change.
        mapView = (MapView) hasViews.internalFindViewById(R.id.location_map);
        locationList = (RecyclerView) hasViews.internalFindViewById(R.id.location_list);
        // Runs last because initViews uses all three fields.
        initViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, QDSelectLocationActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                // Only an Activity context can receive the result for 1002; any other context
                // starts the screen without one.
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
