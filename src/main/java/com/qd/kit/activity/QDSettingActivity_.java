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

import unnamed.ActivityIntentBuilder;
import unnamed.ActivityLauncher;
import unnamed.ActivityStarter;
import unnamed.InjectionTarget;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

/**
 * Inflates activity_settings, binds every settings row and the time pickers, and routes their
 * clicks to the shared onClick switch.
 */
public final class QDSettingActivity_ extends QDSettingActivity implements ViewFinder, InjectionTarget {

    private final ViewInjector injector = new ViewInjector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This injector is the current one during the base onCreate, and the previous one is
        // restored afterwards.
        ViewInjector injectScope = ViewInjector.swapCurrent(this.injector);
        bindInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.swapCurrent(injectScope);
        // Inflates after the restore; the overridden setContentView notifies this injector.
        setContentView(R.layout.activity_settings);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findView(int id) {
        return (T) this.findViewById(id);
    }

    private void bindInjector(Bundle savedInstanceState) {
        ViewInjector.register(this);
    }

    /**
     * Every setContentView overload notifies the injector after the content is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewsChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewsChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewsChanged(this);
    }

    public static QDSettingActivity_.IntentBuilder builder(Context context) {
        return new QDSettingActivity_.IntentBuilder(context);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        // The title bar is stored in the root field, which initViews passes to findViews.
        this.root = (View) viewFinder.findView(R.id.title_bar);
        this.securityItem = (View) viewFinder.findView(R.id.security_setting_layout);
        this.aboutItem = (View) viewFinder.findView(R.id.about_layout);
        this.blacklistItem = (View) viewFinder.findView(R.id.black_list_layout);
        // The switch row gets no click listener here; setupDisturbItem puts one on its icon
        // instead.
        this.disturbItem = (View) viewFinder.findView(R.id.disturb_layout);
        this.disturbDetailItem = (View) viewFinder.findView(R.id.disturb_time_layout);
        this.pickerPanel = ((LinearLayout) viewFinder.findView(R.id.container_picker));
        this.startHourPicker = ((NumberPicker) viewFinder.findView(R.id.number_start_hour));
        this.startMinutePicker = ((NumberPicker) viewFinder.findView(R.id.number_start_minute));
        this.endHourPicker = ((NumberPicker) viewFinder.findView(R.id.number_end_hour));
        this.endMinutePicker = ((NumberPicker) viewFinder.findView(R.id.number_end_minute));

        View logoutItem = viewFinder.findView(R.id.logout_layout);
        View hidePanelView = viewFinder.findView(R.id.hide_panel);
        View setTimeView = viewFinder.findView(R.id.tv_set);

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
        // Tapping the picker container itself hides it, through the container_picker case.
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
        // Runs after all fields and listeners are set, because initViews configures the pickers
        // and rows.
        this.initViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<QDSettingActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDSettingActivity_.class);
        }

        @Override
        public ActivityStarter startForResult(int requestCode) {
            // Order is support fragment, then platform fragment, then activity. Any other context
            // is started without a result, so requestCode is unused.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, options);
            } else if (context instanceof Activity) {
                ActivityLauncher.startActivityForResult((Activity) context, intent, requestCode, options);
            } else {
                context.startActivity(intent, options);
            }
            return new ActivityStarter(context);
        }
    }
}
