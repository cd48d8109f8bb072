/*
 * Subclass that feeds QDUserDetailActivity its strings, its friendAccount extra and its views,
 * then starts it. onCreate loads the resources and extras before super.onCreate and sets the
 * layout afterwards. setContentView notifies this activity's notifier, and onViewChanged binds the
 * fields, routes the clickable views to onClick and finally calls loadFriendInfo. IntentBuilder
 * starts the screen from a support fragment, a platform fragment, an activity or any other
 * context.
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
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDUserDetailActivity_ extends QDUserDetailActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier prev = OnViewChangedNotifier.replaceNotifier(injector);
        // Extras are read here, before the layout exists, so friendAccount is ready when
        // onViewChanged triggers loadFriendInfo.
        initInjected(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(prev);
        // Runs after the previous notifier is restored; binding still happens because
        // setContentView notifies the injector field directly.
        setContentView(R.layout.activity_user_detail_qd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    private void initInjected(Bundle savedInstanceState) {
        final Resources resources = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        remarkHint = resources.getString(R.string.user_remark_hint);
        deleteHint = resources.getString(R.string.user_delete_hit);
        blackMessage = resources.getString(R.string.black_list_hint);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static QDUserDetailActivity_.IntentBuilder createIntentBuilder(Context context) {
        return new QDUserDetailActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.headerView = (View) finder.internalFindViewById(R.id.header_view);
        this.avatarView = (ImageView) finder.internalFindViewById(R.id.avatarView);
        // The activity-wide search returns the first view with the id left in the layout, while
        // the row helpers search only inside their own rows.
        this.nameView = (TextView) finder.internalFindViewById(R.id.left);
        this.remarkRow = (View) finder.internalFindViewById(R.id.remarkRow);
        this.shareCardRow = (View) finder.internalFindViewById(R.id.shareCardRow);
        this.blacklistRow = (View) finder.internalFindViewById(R.id.blacklistRow);

        View btnChat = finder.internalFindViewById(R.id.btnChat);
        View btnMore = finder.internalFindViewById(R.id.btnMore);

        // Each click listener is attached only if its view exists in the layout, and all of them
        // forward to the single onClick switch.
        if (this.remarkRow != null) {
            this.remarkRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDUserDetailActivity_.this.onClick(view);
                }
            });
        }
        if (btnChat != null) {
            btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDUserDetailActivity_.this.onClick(view);
                }
            });
        }
        if (btnMore != null) {
            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDUserDetailActivity_.this.onClick(view);
                }
            });
        }

        if (this.shareCardRow != null) {
            this.shareCardRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDUserDetailActivity_.this.onClick(view);
                }
            });
        }

        // Runs last so every field it reads has already been bound.
        this.loadFriendInfo();
    }

    private void injectExtras() {
        android.os.Bundle extras_ = getIntent().getExtras();
        // With no extras or no friendAccount key the field keeps its earlier value, which is null
        // on first creation.
        if (extras_ != null) {
            if (extras_.containsKey("friendAccount")) {
                friendAccount = extras_.getString("friendAccount");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<QDUserDetailActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDUserDetailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, then an activity context,
            // so the result returns to whichever started the screen; any other context starts it
            // with startActivity, so no result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
