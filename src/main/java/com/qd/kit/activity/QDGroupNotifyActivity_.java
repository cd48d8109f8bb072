/*
 * Subclass of QDGroupNotifyActivity that loads resources and launch extras into fields, binds
 * views and clicks, routes the release screen's result, and supplies a builder to start it.
 * onCreate swaps in this instance's notifier, registers itself, reads the delete label, menu
 * color, groupId and groupRole, then runs the parent onCreate and restores the previous notifier.
 * Setting the layout afterwards fires onViewChanged, which assigns toolbar and notifyList, wires
 * the add view and row clicks, then calls initView. As a result, the swipe menu and the role check
 * see their values already set. A result for request 1018 is unpacked and handed to saveNotice.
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

import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import android.support.v4.content.ContextCompat;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDGroupNotifyActivity_ extends QDGroupNotifyActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so the swap must
        // come first; restoring previous afterwards limits the registration to this instance.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(2131427371);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initInjector(Bundle bundle) {
        // The label and color are loaded here, before any view exists, because initSwipeMenu reads
        // them during initView.
        Resources resources = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
        this.deleteLabel = resources.getString(2131624513);
        // ContextCompat.getColor resolves the color through the activity's theme on newer
        // platforms and through the plain resources on older ones.
        this.menuColor = ContextCompat.getColor(this, 2131099731);
        this.injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each change of content re-runs onViewChanged and so initView, which reinstalls the swipe
        // menu and fetches the notice list again.
        super.setContentView(layoutResID);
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

    public static NotifyIntentBuilder builder(Context context) {
        return new NotifyIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.toolbar = viewFinder.internalFindViewById(2131297134);
        this.notifyList = ((SwipeMenuListView)viewFinder.internalFindViewById(2131296699));
        View view = viewFinder.internalFindViewById(2131297036);
        // Views missing from the layout are skipped, so only those found get listeners.
        if(view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QDGroupNotifyActivity_.this.onClick(v);
                }
            });
        }

        if(this.notifyList != null) {
            this.notifyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position goes straight to openNoticeEdit, which reads that item from
                    // the adapter.
                    QDGroupNotifyActivity_.this.openNoticeEdit(position);
                }
            });
        }

        this.initView();
    }

    /**
     * Keys absent from the extras leave groupId and groupRole unchanged.
     */
    private void injectExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null) {
            if(bundle.containsKey("groupId")) {
                this.groupId = bundle.getString("groupId");
            }

            if(bundle.containsKey("groupRole")) {
                this.groupRole = bundle.getInt("groupRole");
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // The fields follow the replaced intent; the title and list already built are left as they
        // are.
        super.setIntent(intent);
        this.injectExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // 0x3FA is 1018, the request code the add view's click uses to open the release
            // screen.
            case 0x3FA: {
                Bundle bundle;
                // Missing data or extras become an empty Bundle, so the notice text arrives as
                // null rather than throwing; saveNotice still filters on resultCode.
                if(data == null || data.getExtras() == null) {
                    bundle = new Bundle();
                }
                else {
                    bundle = data.getExtras();
                }

                this.saveNotice(resultCode, bundle.getString("groupNotice"));
                break;
            }
        }
    }

    public static class NotifyIntentBuilder extends ActivityIntentBuilder<NotifyIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public NotifyIntentBuilder(Context context) {
            super(context, QDGroupNotifyActivity_.class);
        }

        /**
         * Tries a support fragment, then a framework fragment, then an Activity context; any other
         * context uses startActivity, which drops the code, so no result returns.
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
