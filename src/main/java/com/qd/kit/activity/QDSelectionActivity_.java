/*
 * Prepares QDSelectionActivity before its setup runs. onCreate loads string resources and intent
 * extras into the parent's fields; setContentView then fires onViewChanged, which binds the views,
 * wires the action button to confirmSelection and calls setup. The extras are read before the
 * layout is set, so setup sees the mode flags. SelectionActivityBuilder starts the screen from an
 * activity, a framework fragment or a support fragment.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.eldanix.base.bean.QDMessage;
import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDSelectionActivity_
        extends QDSelectionActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier for this instance; onViewChanged is delivered through it when content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current during loadStrings, so the registerOnViewChangedListener call
        // there attaches this activity to it; the previous notifier is restored right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and thus setup, after every string and extra
        // field is filled.
        setContentView(R.layout.activity_simple_select);
    }

    // Lookup used by the view injection in onViewChanged
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void loadStrings(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.title = resources_.getString(R.string.qd_success_to_select_members);
        this.firstTabName = resources_.getString(R.string.qd_friend);
        this.secondTabName = resources_.getString(R.string.qd_group);
        this.forwardTitle = resources_.getString(R.string.qd_select_to_forward);
        this.shareTitle = resources_.getString(R.string.qd_select_to_share);
        this.successToast = resources_.getString(R.string.qd_share_success);
        this.failToast = resources_.getString(R.string.qd_share_fail);
        injectExtras_();
    }

    /**
     * A field changes only when its key is present; absent keys keep false or null, and with no
     * flags set the screen runs in plain single-select mode.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("isForward")) {
                this.isForward = (extras_.getBoolean("isForward"));
            }
            if (extras_.containsKey("isMuTli")) {
                this.isMuTli = (extras_.getBoolean("isMuTli"));
            }
            if (extras_.containsKey("message")) {
                this.message = ((QDMessage) extras_.getParcelable("message"));
            }
            if (extras_.containsKey("excludedList")) {
                this.excludedList = (extras_.getStringArrayList("excludedList"));
            }
            if (extras_.containsKey("isShare")) {
                this.isShare = (extras_.getBoolean("isShare"));
            }
            if (extras_.containsKey("filePath")) {
                this.filePath = (extras_.getString("filePath"));
            }
            if (extras_.containsKey("chatName")) {
                this.chatName = (extras_.getString("chatName"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the view tree exists, so the lookups in
        // onViewChanged can find their views.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Layout ids map to the parent's view fields; setup needs all three to be set.
        rootView = hasViews.internalFindViewById(R.id.rootView);
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabHeadLayout));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.vpSelectList));
        {
            View view = hasViews.internalFindViewById(R.id.action_item);
            // The confirm button is optional in the layout; without it, confirmSelection is not
            // reached from here.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        QDSelectionActivity_.this.confirmSelection();
                    }
                
                });
            }
        }
        // setup runs last, once the views and the click listener are in place.
        setup();
    }

    public static QDSelectionActivity_.SelectionActivityBuilder builder(Context context_) {
        return new QDSelectionActivity_.SelectionActivityBuilder(context_);
    }

    public static class SelectionActivityBuilder
            extends ActivityIntentBuilder<QDSelectionActivity_.SelectionActivityBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public SelectionActivityBuilder(Context context) {
            super(context, QDSelectionActivity_.class);
        }

        /**
         * Picks the launcher in order: support fragment, framework fragment, activity. The result
         * goes back to whichever one started the screen. From a context that is not an activity
         * the intent is started plainly, so requestCode is unused and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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
