/*
 * Adds view binding and intent-extra handling to QDGroupReleaseActivity. Before the parent's
 * onCreate runs, it reads the "isEdit" and "groupNotice" extras into the inherited fields. Once a
 * layout is set, it looks up the toolbar, two labels and the edit box, wires one view's click to
 * submit(), and calls initView(). Every setContentView variant fires an OnViewChangedNotifier, and
 * that notifier drives the binding. The nested IntentBuilder opens this screen, for a result where
 * the caller allows it.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanix.base.bean.QDGroupNotice;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDGroupReleaseActivity_ extends QDGroupReleaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This activity owns the notifier. The listener registered in init_ attaches to it, and
     * notifyViewChanged on it calls back into onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that registerOnViewChangedListener in init_ attaches to
        // this instance's notifier, then restored after the parent's onCreate. init_ runs first so
        // that isEditMode and notice are already filled when the parent's onCreate reads them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This calls the override below, so the views are bound and initView runs as soon as the
        // layout exists.
        setContentView(2131427373);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies after the parent has set the content, so the
        // lookups in onViewChanged find the new views.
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

    public static QDGroupReleaseActivity_.IntentBuilder builder(Context context) {
        return new QDGroupReleaseActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(2131297134);
        noticeText = ((TextView) hasViews.internalFindViewById(2131296919));
        creatorText = ((TextView) hasViews.internalFindViewById(2131297001));
        noticeEdit = ((EditText) hasViews.internalFindViewById(2131296461));
        // The submit listener is attached only if this view exists in the current layout. initView
        // comes last so it sees every field assigned here.
        View viewById = hasViews.internalFindViewById(2131297036);
        if (viewById!= null) {
            viewById.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QDGroupReleaseActivity_.this.submit();
                }

            });
        }
        initView();
    }

    /**
     * A missing bundle or key leaves the field unchanged. For example, a new intent carrying only
     * "isEdit" keeps the previous notice.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("isEdit")) {
                this.isEditMode = ((boolean) extras_.getBoolean("isEdit"));
            }
            if (extras_.containsKey("groupNotice")) {
                this.notice = ((QDGroupNotice) extras_.getSerializable("groupNotice"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are read again so the new intent's values replace the old ones.
        super.setIntent(newIntent);
        readExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<QDGroupReleaseActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDGroupReleaseActivity_.class);
        }

        /**
         * Starting goes through the support fragment first, then the platform fragment, then an
         * Activity context. Only these three paths deliver a result for requestCode.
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
                        // A context that is not an Activity cannot receive results, so the screen
                        // is started plainly and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
