/*
 * Supplies the views, click handler and layout for the bank card list activity, and starts it by
 * intent. onCreate registers this object with its own OnViewChangedNotifier and then sets the
 * layout. Each setContentView override notifies it, so onViewChanged binds the fields, wires the
 * add-card click and calls initView. onActivityResult passes results for request code 1024 to
 * onBindResult, and IntentBuilder chooses how to launch the activity.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDWalletBankCardActivity_
        extends QDWalletBankCardActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injectHelper;

    public QDWalletBankCardActivity_() {
        injectHelper = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around injectDependencies and super.onCreate, so
        // registerOnViewChangedListener registers with injectHelper; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injectHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout after the notifier is restored triggers onViewChanged, which is where
        // initView runs.
        setContentView(R.layout.qd_activity_wallet_bind_card);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Without this notification onViewChanged would never run, and the view fields would stay
        // null.
        injectHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        injectHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectHelper.notifyViewChanged(this);
    }

    public static QDWalletBankCardActivity_.IntentBuilder createIntentBuilder(Context context) {
        return new QDWalletBankCardActivity_.IntentBuilder(context);
    }

    /**
     * Looks the views up by id; if there is no add_card view, no listener is attached. initView is
     * called last, so it sees every field set here.
     */
    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.titleBar = viewFinder.internalFindViewById(R.id.title_bar);
        this.bankCardList = ((ListView) viewFinder.internalFindViewById(R.id.bank_card_list));
        this.emptyView = ((LinearLayout) viewFinder.internalFindViewById(R.id.empty_view));
        {
            View view = viewFinder.internalFindViewById(R.id.add_card);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        QDWalletBankCardActivity_.this.onAddCardClick();
                    }
                });
            }
        }
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1024 is the code the list screen uses to open the bind screen; results with other codes
        // are not routed further.
        if (requestCode == 1024) {
            onBindResult(resultCode);
        }
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<QDWalletBankCardActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDWalletBankCardActivity_.class);
        }

        /**
         * Launches through the support fragment first, then the platform fragment, then an
         * Activity context; any other context starts the activity without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }

            return new PostActivityStarter(context);
        }
    }
}
