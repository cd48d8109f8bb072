/*
 * Subclass of QDGroupMemberActivity that fills its fields from the launch intent, binds its views
 * and click handlers, and supplies a builder to start it. onCreate swaps in this instance's
 * notifier, registers itself and copies extras into groupId, multiSelect and mode. It then runs
 * the parent onCreate and restores the previous notifier. The later setContentView call makes the
 * notifier call onViewChanged, which looks up the views, attaches listeners and finally calls
 * setupViews, so setupViews sees the extras already loaded.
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDGroupMemberActivity_
        extends QDGroupMemberActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Holds the listeners registered during onCreate; each setContentView overload fires it, so
     * any change of content re-binds the view fields.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so the swap has to
        // come before initInjector; restoring previous afterwards keeps the registration limited
        // to this instance.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout here, after super.onCreate, is what triggers onViewChanged and with
        // it setupViews.
        setContentView(2131427369);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initInjector(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        updateConfirmVisibility();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged((HasViews) this);
    }

    public static GroupMemberIntentBuilder builder(Context context) {
        return new GroupMemberIntentBuilder(context);
    }

    /**
     * Each lookup returns null when the layout lacks that id, so listeners are attached only to
     * views that were found, while the fields are assigned either way.
     */
    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.headerView = viewFinder.internalFindViewById(2131297134);
        this.listView = (ListView) viewFinder.internalFindViewById(2131296674);
        View footerView = viewFinder.internalFindViewById(2131297036);
        if (footerView != null) {
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDGroupMemberActivity_.this.confirmSelection();
                }
            });
        }
        if (this.listView != null) {
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Only the row position is passed on; the row id argument is not used.
                    QDGroupMemberActivity_.this.onMemberClick(position);
                }
            });
        }
        setupViews();
    }

    /**
     * Copies launch extras into fields: groupId, isSelection into multiSelect, and mode. A key
     * absent from the extras leaves its field at whatever value it already had.
     */
    private void updateConfirmVisibility() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("groupId")) {
                this.groupId = extras.getString("groupId");
            }
            if (extras.containsKey("isSelection")) {
                this.multiSelect = extras.getBoolean("isSelection");
            }
            if (extras.containsKey("mode")) {
                this.mode = extras.getInt("mode");
            }
        }
    }

    /**
     * Re-reads the extras so groupId, multiSelect and mode follow a replaced intent; views already
     * set up are not rebuilt here.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        updateConfirmVisibility();
    }

    public static class GroupMemberIntentBuilder extends ActivityIntentBuilder<GroupMemberIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public GroupMemberIntentBuilder(Context context) {
            super(context, QDGroupMemberActivity_.class);
        }

        /**
         * Picks the first available launcher: a support fragment, then a framework fragment, then
         * the context if it is an Activity. A plain Context falls back to startActivity, which
         * drops requestCode, so no result comes back to the caller.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(this.context);
        }
    }
}
