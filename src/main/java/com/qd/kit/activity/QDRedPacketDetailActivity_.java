/*
 * Extends QDRedPacketDetailActivity to fill its format strings and packet id before any view work,
 * then bind views and clicks. init_ reads four string resources and the "gid" extra before
 * super.onCreate; setting the layout then fires onViewChanged, which assigns the seven view
 * fields, wires the history and wallet clicks to onClick and calls initView, which fetches the
 * detail. setIntent re-reads the id from a new intent, and the nested builder creates and launches
 * intents for this class.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDRedPacketDetailActivity_
        extends QDRedPacketDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier is current only while init_ registers this listener; the earlier
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(2131427389);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // The strings are read before the layout is set, so they are ready when the detail
        // callback formats its text.
        grabbedFormat = resources_.getString(2131624070);
        receivedFormat = resources_.getString(2131624071);
        currencySuffix = resources_.getString(2131624560);
        senderFormat = resources_.getString(2131624391);
        // This call reaches the private loadDetail below, which only reads the id extra; being
        // private it is a separate method from the parent's loadDetail, which fetches the detail.
        loadDetail();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static QDRedPacketDetailActivity_.IntentBuilder_ intent(Context context) {
        return new QDRedPacketDetailActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // headerView stays a plain View, as only its background and child lookup are used.
        headerView = hasViews.internalFindViewById(R.id.headerView);
        avatarView = ((RoundedImageView) hasViews.internalFindViewById(R.id.avatarView));
        senderNameText = ((TextView) hasViews.internalFindViewById(R.id.senderNameText));
        amountText = ((TextView) hasViews.internalFindViewById(R.id.amountText));
        statusText = ((TextView) hasViews.internalFindViewById(R.id.statusText));
        receiverList = ((ListView) hasViews.internalFindViewById(R.id.receiverList));
        walletButton = ((TextView) hasViews.internalFindViewById(R.id.walletButton));
        {
            // The history button has no field; it is looked up only to attach the click listener,
            // which is skipped if the layout lacks it.
            View view = hasViews.internalFindViewById(R.id.historyButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        QDRedPacketDetailActivity_.this.onClick(view);
                    }
                });
            }
            if (walletButton!= null) {
                walletButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        QDRedPacketDetailActivity_.this.onClick(view);
                    }
                });
            }
        }
        {
            // initView runs after every field is bound because it colors headerView and the later
            // bindDetail writes to the text views and the list.
            initView();
        }
    }

    private void loadDetail() {
        // groupId changes only when a "gid" extra is present; otherwise it keeps its earlier
        // value, which is null on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("gid")) {
                groupId = extras_.getString("gid");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the id is refreshed here; the detail is not fetched again.
        loadDetail();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<QDRedPacketDetailActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, QDRedPacketDetailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch goes to the first one set of support fragment and platform fragment, else
            // an Activity context via ActivityCompat; a plain Context starts the activity without
            // requestCode.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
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
