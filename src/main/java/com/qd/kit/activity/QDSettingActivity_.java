/*
 * Wires the settings screen to its layout. onCreate registers this activity with its own
 * OnViewChangedNotifier around the parent's onCreate; inflating activity_settings then fires
 * onViewChanged. That callback binds the title bar, the rows, the picker panel and the four
 * pickers, and attaches click listeners that all forward to the parent's shared onClick. It
 * finally calls initViews, which relies on every picker field already being set. No intent extras
 * are read.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDSettingActivity_ extends QDSettingActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity's OnViewChangedListener; each setContentView overload below notifies it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored after the parent's onCreate, so the
        // registration in bindInjector is the only one on this injector.
        OnViewChangedNotifier injectScope = OnViewChangedNotifier.replaceNotifier(this.injector);
        bindInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injectScope);
        setContentView(R.layout.activity_settings);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong target type fails only where the result is assigned.
        return (T) this.findViewById(id);
    }

    private void bindInjector(Bundle savedInstanceState) {
        // Only registers the listener; there are no resources or extras to load for this screen.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the content is set, so the lookups in onViewChanged see the new layout.
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    public static QDSettingActivity_.IntentBuilder builder(Context context) {
        return new QDSettingActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.root = (View) viewFinder.internalFindViewById(R.id.title_bar);
        this.securityItem = (View) viewFinder.internalFindViewById(R.id.security_setting_layout);
        this.aboutItem = (View) viewFinder.internalFindViewById(R.id.about_layout);
        this.blacklistItem = (View) viewFinder.internalFindViewById(R.id.black_list_layout);
        // disturbItem gets no click listener here; its switch icon is handled inside
        // setupDisturbItem.
        this.disturbItem = (View) viewFinder.internalFindViewById(R.id.disturb_layout);
        this.disturbDetailItem = (View) viewFinder.internalFindViewById(R.id.disturb_time_layout);
        this.pickerPanel = ((LinearLayout) viewFinder.internalFindViewById(R.id.container_picker));
        this.startHourPicker = ((NumberPicker) viewFinder.internalFindViewById(R.id.number_start_hour));
        this.startMinutePicker = ((NumberPicker) viewFinder.internalFindViewById(R.id.number_start_minute));
        this.endHourPicker = ((NumberPicker) viewFinder.internalFindViewById(R.id.number_end_hour));
        this.endMinutePicker = ((NumberPicker) viewFinder.internalFindViewById(R.id.number_end_minute));

        // These three views are needed only for their clicks and are not kept in fields.
        View logoutItem = viewFinder.internalFindViewById(R.id.logout_layout);
        View hidePanelView = viewFinder.internalFindViewById(R.id.hide_panel);
        View setTimeView = viewFinder.internalFindViewById(R.id.tv_set);

        // Each listener below calls the same onClick, which dispatches by view id, so a view's id
        // must match one of its cases to have any effect. Eight views are wired this way, each
        // guarded against a missing id.
        if (aboutItem != null) {
            aboutItem.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    QDSettingActivity_.this.onClick(view);
                }
            });
        }
        if (logoutItem != null) {
            logoutItem.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    QDSettingActivity_.this.onClick(view);
                }
            });
        }
        if (securityItem != null) {
            securityItem.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    QDSettingActivity_.this.onClick(view);
                }
            });
        }
        if (hidePanelView != null) {
            hidePanelView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    QDSettingActivity_.this.onClick(view);
                }
            });
        }
        if (setTimeView != null) {
            setTimeView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    QDSettingActivity_.this.onClick(view);
                }
            });
        }
        // A tap on the panel itself reaches the container_picker case, which closes the panel
        // without saving.
        if (pickerPanel != null) {
            pickerPanel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    QDSettingActivity_.this.onClick(view);
                }
            });
        }
        if (disturbDetailItem != null) {
            disturbDetailItem.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    QDSettingActivity_.this.onClick(view);
                }
            });
        }
        if (blacklistItem != null) {
            blacklistItem.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    QDSettingActivity_.this.onClick(view);
                }
            });
        }
        // Called after all bindings, because initViews configures the pickers and rows found
        // above.
        this.initViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<QDSettingActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDSettingActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence: support fragment, platform fragment, Activity context, then a
            // plain Context, which starts without returning a result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
