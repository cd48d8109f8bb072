/*
 * Binds views and wires clicks for QDSearchFriendActivity, using the AndroidAnnotations
 * view-change notifier. onCreate installs this activity's notifier, registers itself, runs the
 * base onCreate, restores the previous notifier and sets the layout, which triggers onViewChanged.
 * onViewChanged assigns mobileRow, mobileText and searchRow, sends clicks on the search row, QR
 * row and mobile text to the shared onClick, and then calls setupViews. IntentBuilder starts the
 * screen from a context or a fragment.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDSearchFriendActivity_
    extends QDSearchFriendActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // install this activity's notifier while initialising, then restore the previous one
        OnViewChangedNotifier old$ = OnViewChangedNotifier.replaceNotifier(injector);
        // Registers this activity while its own notifier is installed, so the later setContentView
        // reaches onViewChanged.
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(old$);
        // The override below notifies the listeners, which runs onViewChanged and then setupViews.
        setContentView(R.layout.qd_search_friend_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return ((T) findViewById(viewId));
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    public static QDSearchFriendActivity_.IntentBuilder newIntentBuilder(Context context) {
        return new QDSearchFriendActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mobileRow = hasViews.internalFindViewById(R.id.layout_searchMobileContact);
        mobileText = (TextView) hasViews.internalFindViewById(R.id.text_showMobile);
        searchRow = hasViews.internalFindViewById(R.id.layout_searchMobile);
        // The QR row only needs a click listener, so it is kept as a local variable and not stored
        // in a field.
        View qrCodeRow = hasViews.internalFindViewById(R.id.layout_qrCode);
        if (searchRow!= null) {
            // All three listeners pass the clicked view on, and onClick decides what to do by its
            // id.
            searchRow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QDSearchFriendActivity_.this.onClick(view);
                }

            }
            );
        }
        if (qrCodeRow!= null) {
            qrCodeRow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QDSearchFriendActivity_.this.onClick(view);
                }

            }
            );
        }
        if (mobileText!= null) {
            mobileText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QDSearchFriendActivity_.this.onClick(view);
                }

            }
            );
        }
        // Runs last because setupViews uses mobileRow, mobileText and searchRow, which are
        // assigned above.
        setupViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<QDSearchFriendActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDSearchFriendActivity_.class);
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context. A
         * context that is not an Activity starts the activity without a result.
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
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
