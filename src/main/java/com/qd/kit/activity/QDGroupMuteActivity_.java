/*
 * Subclass of QDGroupMuteActivity that copies launch extras into its fields, binds views and
 * clicks, routes picker results, and supplies a builder to start it. onCreate swaps in this
 * instance's notifier, registers itself and reads groupId, isMute and groupRole. It then runs the
 * parent onCreate and restores the previous notifier. Setting the layout afterwards fires
 * onViewChanged, which assigns toolbar, muteToggle and memberList, wires both clickable views to
 * onClick and then calls initView, so initView sees the extras in place. A result for request 1017
 * is unpacked and handed to unmuteMember.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDGroupMuteActivity_ extends QDGroupMuteActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to precede initInjector, since registerOnViewChangedListener adds to
        // whichever notifier is current; restoring previous afterwards limits the registration to
        // this instance.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout here fires onViewChanged and so initView; until it runs, the view
        // fields that initView uses stay null.
        setContentView(2131427370);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initInjector(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every change of content re-runs onViewChanged, re-binding the fields and running
        // initView again, which also reloads the muted list from the server.
        this.viewInjector.notifyViewChanged((HasViews)this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged((HasViews)this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged((HasViews)this);
    }

    public static GroupMuteIntentBuilder builder(Context context) {
        return new GroupMuteIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.toolbar = viewFinder.internalFindViewById(2131297134);
        this.muteToggle = (ImageView)viewFinder.internalFindViewById(2131296604);
        this.memberList = (ListView)viewFinder.internalFindViewById(2131296699);
        View view = viewFinder.internalFindViewById(2131297036);
        // Both the switch and the add view go to the same onClick, which tells them apart by view
        // id; the null checks cover a layout missing either id.
        if(this.muteToggle != null) {
            this.muteToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QDGroupMuteActivity_.this.onClick(v);
                }
            });
        }

        if(view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QDGroupMuteActivity_.this.onClick(v);
                }
            });
        }

        this.initView();
    }

    /**
     * Keys missing from the extras leave their fields unchanged. isMute is read into muteState,
     * and it is the same key toggleGroupMute puts in its result.
     */
    private void injectExtras() {
        Bundle extras = this.getIntent().getExtras();
        if(extras != null) {
            if(extras.containsKey("groupId")) {
                this.groupId = extras.getString("groupId");
            }

            if(extras.containsKey("isMute")) {
                this.muteState = extras.getInt("isMute");
            }

            if(extras.containsKey("groupRole")) {
                this.groupRole = extras.getInt("groupRole");
            }
        }

    }

    @Override
    public void setIntent(Intent intent) {
        // The fields follow the replaced intent, but initView is not run again, so the switch icon
        // keeps the state it was drawn with.
        super.setIntent(intent);
        this.injectExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // 0x3F9 is 1017, the request code the add view's click uses to open the member picker.
            case 0x3F9: {
                Bundle bundle;
                // A result without data or extras gets an empty Bundle, so chatId and chatName
                // arrive as null instead of throwing; unmuteMember still checks resultCode itself.
                if(data == null || data.getExtras() == null) {
                    bundle = new Bundle();
                }
                else {
                    bundle = data.getExtras();
                }

                this.unmuteMember(resultCode, bundle.getString("chatId"), bundle.getString("chatName"));
                break;
            }
        }
    }

    public static class GroupMuteIntentBuilder extends ActivityIntentBuilder<GroupMuteIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public GroupMuteIntentBuilder(Context context) {
            super(context, QDGroupMuteActivity_.class);
        }

        /**
         * Starts through a support fragment, a framework fragment or an Activity context, in that
         * order; any other context falls back to startActivity, which drops the request code, so
         * onActivityResult never sees this launch.
         */
        @Override
        public PostActivityStarter startForResult(int code) {
            if(this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, code);
            }
            else if(this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, code, this.lastOptions);
            }
            else if(this.context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity)this.context), this.intent, code, this.lastOptions);
            }
            else {
                this.context.startActivity(this.intent, this.lastOptions);
            }

            return new PostActivityStarter(this.context);
        }
    }
}
