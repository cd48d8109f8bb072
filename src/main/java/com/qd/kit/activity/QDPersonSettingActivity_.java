/*
 * Wires QDPersonSettingActivity to its layout, strings and launch extras. onCreate makes its
 * notifier current, and initResources then registers this listener, loads six strings and reads
 * chatId, chatName and chatIcon from the intent, all before super.onCreate and setContentView.
 * setContentView sends a notification, so onViewChanged assigns the views, hooks four clickable
 * views to onClick, and calls setupUi with every field already set. onActivityResult passes the
 * picker's result for request 1005 to createGroupChat.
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
import android.widget.TextView;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDPersonSettingActivity_ extends QDPersonSettingActivity implements HasViews, OnViewChangedListener {

    /**
     * This notifier is current only during onCreate, so the registration in initResources goes to
     * it.
     */
    private final OnViewChangedNotifier INJECTOR = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(INJECTOR);
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored after super.onCreate, so later code sees the previous notifier again.
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        setContentView(R.layout.activity_twochat_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast: if the caller's target type does not match the view found,
        // the assignment throws.
        return (T) findViewById(id);
    }

    private void initResources(Bundle savedInstanceState) {
        Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.titleText = resources.getString(R.string.title_chat_setting);
        this.topLabel = resources.getString(R.string.label_top);
        this.muteLabel = resources.getString(R.string.label_mute);
        this.clearLabel = resources.getString(R.string.label_clear_history);
        this.alertTitle = resources.getString(R.string.alert_title_clear_history);
        this.clearOptionText = resources.getString(R.string.option_correct_clear);
        // Extras are read here, before the layout exists, because setupUi uses chatId, chatName
        // and chatIcon.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call runs onViewChanged again, and with it setupUi, using the same extras.
        INJECTOR.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        INJECTOR.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        INJECTOR.notifyViewChanged(this);
    }

    /**
     * Launch entry point; extras put on the builder are what injectExtras later reads.
     */
    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        contentView = viewFinder.internalFindViewById(R.id.setting_content);
        avatarView = (ImageView) viewFinder.internalFindViewById(R.id.im_logo);
        nameLabel = (TextView) viewFinder.internalFindViewById(R.id.tv_name);
        topRow = viewFinder.internalFindViewById(R.id.top_row);
        muteRow = viewFinder.internalFindViewById(R.id.mute_row);
        // clearRow and searchRow also serve as click targets below.
        clearRow = viewFinder.internalFindViewById(R.id.setting_clear_history);
        searchRow = viewFinder.internalFindViewById(R.id.setting_look_history);
        View _setting_clear_history = clearRow;
        View _redhead_back = viewFinder.internalFindViewById(R.id.redhead_back);
        View _setting_look_history = searchRow;
        View _addToGroup = viewFinder.internalFindViewById(R.id.addToGroup);
        {
            View view = _setting_clear_history;
            // A layout without one of these views simply skips its listener.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        QDPersonSettingActivity_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = _redhead_back;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        QDPersonSettingActivity_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = _setting_look_history;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        QDPersonSettingActivity_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = _addToGroup;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        QDPersonSettingActivity_.this.onClick(view);
                    }
                });
            }
        }
        // setupUi runs last, after all view fields are set here and the extras were read in
        // onCreate.
        setupUi();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, QDPersonSettingActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (this.supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (this.fragment != null) {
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


    /**
     * A field changes only when its key is present, so a missing key keeps the current value,
     * which is null on first launch.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("chatId")) {
                this.chatId = extras_.getString("chatId");
            }
            if (extras_.containsKey("chatName")) {
                this.chatName = extras_.getString("chatName");
            }
            if (extras_.containsKey("chatIcon")) {
                this.chatIcon = extras_.getString("chatIcon");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps the fields in step with a replaced intent; the views are not rebound, so setupUi
        // does not run again.
        super.setIntent(newIntent);
        injectExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1005, from the addToGroup branch of onClick, is handled.
        if (requestCode == 1005) {
            Bundle extras;
            // With no data or no extras, an empty bundle is used, so the reads below find no keys
            // instead of dereferencing null data.
            if (((data!= null)&&(data.getExtras()!= null))) {
                extras = data.getExtras();
            } else {
                extras = new Bundle();
            }
            // selectedAccount and groupName are the keys the selection screen must return.
            createGroupChat(resultCode, extras.getStringArrayList("selectedAccount"), extras.getString("groupName"));
        }
    }
}
