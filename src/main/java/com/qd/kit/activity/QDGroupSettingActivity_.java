/*
 * Fills QDGroupSettingActivity's texts and groupId before its onCreate. On setContentView it binds
 * the title bar, member grid, count text, setting rows and exit button, attaches click handling
 * and calls loadData. Results from screens it started come back through onActivityResult, which
 * maps eight request codes between 1007 and 1016 onto the matching handler, passing the value read
 * from the result's extras. A replaced intent reruns extra injection, and the nested builder
 * starts the screen from a context, a fragment or a support fragment.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

/**
 * Injects the texts and the groupId extra into QDGroupSettingActivity, binds its rows and routes
 * every row that onClick compares to it, the member grid to onGridItemClick, then runs loadData.
 * Each row field gets the row whose title its binder sets (the field names do not say it).
 */
public final class QDGroupSettingActivity_ extends QDGroupSettingActivity implements HasViews, OnViewChangedListener {

    /**
     * Receives the registration made in initResources and fires onViewChanged after each
     * setContentView.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Texts and groupId are set before super.onCreate; loadData runs from setContentView.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        // Runs while injector is the current notifier, so this activity registers on it rather
        // than on another instance's notifier.
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Views exist only from here, so loadData never runs before groupId and the texts are in
        // place.
        setContentView(R.layout.activity_group_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void initResources(Bundle savedInstanceState) {
        Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        clearHistoryMessage = resources.getString(R.string.alert_title_clear_history);
        clearHistoryButtonText = resources.getString(R.string.option_correct_clear);
        exitMessage = resources.getString(R.string.group_setting_exit_message);
        dissolveMessage = resources.getString(R.string.group_setting_dissolve_message);
        exitButtonText = resources.getString(R.string.confirm);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static IntentBuilder newIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Each lookup may return null when the layout lacks that id; the fields are assigned
        // regardless.
        topBar = viewFinder.internalFindViewById(R.id.title_bar);
        memberGrid = (GridView) viewFinder.internalFindViewById(R.id.group_setting_grid);
        memberCountText = (TextView) viewFinder.internalFindViewById(R.id.group_setting_member_count);
        groupNameRow = viewFinder.internalFindViewById(R.id.group_setting_name);
        descRow = viewFinder.internalFindViewById(R.id.group_setting_desc);
        nicknameRow = viewFinder.internalFindViewById(R.id.rlNickname);
        backgroundRow = viewFinder.internalFindViewById(R.id.rlQRCode);
        clearHistoryRow = viewFinder.internalFindViewById(R.id.group_setting_notice);
        privacyRow = viewFinder.internalFindViewById(R.id.group_setting_file);
        blackListRow = viewFinder.internalFindViewById(R.id.group_setting_transfer_owner);
        notifyRow = viewFinder.internalFindViewById(R.id.group_setting_manager);
        topToggleRow = viewFinder.internalFindViewById(R.id.group_setting_top);
        muteToggleRow = viewFinder.internalFindViewById(R.id.group_setting_no_disturb);
        fileRow = viewFinder.internalFindViewById(R.id.group_setting_mute);
        qrCodeRow = viewFinder.internalFindViewById(R.id.group_setting_blacklist);
        exitButton = (Button) viewFinder.internalFindViewById(R.id.group_setting_exit);
        // Two ids here, group_setting_more_members and group_setting_clear_history, have no field;
        // they reach the activity only as the view passed to onClick.
        int[] clickIds = {R.id.title_back, R.id.group_setting_member_count, R.id.group_setting_more_members,
                R.id.group_setting_name, R.id.group_setting_desc, R.id.rlNickname, R.id.group_setting_top,
                R.id.group_setting_no_disturb, R.id.group_setting_manager, R.id.group_setting_transfer_owner,
                R.id.group_setting_exit, R.id.group_setting_clear_history, R.id.group_setting_mute,
                R.id.group_setting_blacklist, R.id.group_setting_notice, R.id.group_setting_file, R.id.rlQRCode};
        // A listed id missing from the layout is skipped, so a layout without some row does not
        // crash here.
        for (int id : clickIds) {
            View view = viewFinder.internalFindViewById(id);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Qualified with the outer instance because the listener's own method is
                        // also named onClick.
                        QDGroupSettingActivity_.this.onClick(view);
                    }
                });
            }
        }
        if (memberGrid != null) {
            // Only the position reaches the activity; the clicked view and the row id are dropped.
            memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    QDGroupSettingActivity_.this.onGridItemClick(position);
                }
            });
        }
        // Runs last, after every view and listener is bound.
        loadData();
    }

    private void injectExtras() {
        // Without extras, or without a groupId key, the field keeps its current value, so a later
        // intent lacking the key leaves the earlier group in place.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("groupId")) {
                groupId = extras.getString("groupId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Setting a new intent reads its extras again, so groupId follows the intent now held.
        super.setIntent(newIntent);
        injectExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing data or extras give an empty bundle, so each handler still runs: getString and
        // getStringArrayList then yield null, and getInt yields 0. For example, a result for 1007
        // sent with no intent calls onGroupNameEdited(resultCode, null).
        Bundle extras = ((data != null) && (data.getExtras() != null)) ? data.getExtras() : new Bundle();
        // Each code reads its own extra key: info for the three text edits, selectedAccount for
        // member additions and removals, and isMute for 1016. Codes 1012 and 1013 read none.
        switch (requestCode) {
            case 1007:
                onGroupNameEdited(resultCode, extras.getString("info"));
                break;
            case 1008:
                onGroupDescEdited(resultCode, extras.getString("info"));
                break;
            case 1009:
                onNickNameEdited(resultCode, extras.getString("info"));
                break;
            case 1010:
                onMembersAdded(resultCode, extras.getStringArrayList("selectedAccount"));
                break;
            case 1011:
                onMembersRemoved(resultCode, extras.getStringArrayList("selectedAccount"));
                break;
            case 1012:
                onMemberListChanged(resultCode);
                break;
            case 1013:
                onGroupReloaded(resultCode);
                break;
            case 1016:
                onMuteSet(resultCode, extras.getInt("isMute"));
                break;
            // Any other code is left to the super call above.
            default:
                break;
        }
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDGroupSettingActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment goes before a framework fragment, which goes before an Activity
            // context, so the result goes to the most specific caller that is set.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // A context that is not an Activity cannot receive a result, so the request code
                // is dropped and the screen is simply started.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
