/*
 * Generated subclass that reads the "cityData" extra before onCreate, inflates the area layout,
 * binds its views and list click, and then runs initViews. Setting the content view notifies the
 * helper, which calls onViewChanged. So view binding and initViews happen on every setContentView
 * call, always after cityList has been injected. AreaIntentBuilder builds the intent that launches
 * this class, including the nested launches from onCityClick.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDSelectAreaActivity_ extends QDSelectAreaActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered while this helper is the current notifier attach to it; the
        // previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Inflating after the notifier swap fires onViewChanged, which binds the fields and calls
        // initViews.
        setContentView(R.layout.qd_select_area_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload re-binds the views and reruns initViews.
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static AreaIntentBuilder intentBuilder(Context context) {
        return new AreaIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews theFinder) {
        rootView = theFinder.internalFindViewById(R.id.bg_area);
        tipView = ((TextView) theFinder.internalFindViewById(R.id.empty_hint));
        locationText = ((TextView) theFinder.internalFindViewById(R.id.btn1));
        footerView = ((TextView) theFinder.internalFindViewById(R.id.loading));
        areaList = ((ListView) theFinder.internalFindViewById(R.id.list));
        // If the layout has no list view, no click handler is set, and the null check avoids a
        // crash.
        if (areaList!= null) {
            areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    QDSelectAreaActivity_.this.onCityClick(position);
                }
            });
        }
        // Runs last so every field that initViews touches is already bound.
        initViews();
    }

    /**
     * With no extras or no "cityData" key, cityList keeps its previous value. That value is null
     * on first launch, which selects the top-level city load.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("cityData")) {
                cityList = extras_.getParcelableArrayList("cityData");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class AreaIntentBuilder extends ActivityIntentBuilder<QDSelectAreaActivity_.AreaIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AreaIntentBuilder(Context context) {
            super(context, QDSelectAreaActivity_.class);
        }

        /**
         * Picks the start target in this order: support fragment (without options), framework
         * fragment, then an Activity context via ActivityCompat. Any other context uses
         * startActivity, which gives no result back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
