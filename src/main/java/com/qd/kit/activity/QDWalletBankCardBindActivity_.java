/*
 * Supplies the views, string resources and submit handler for the card binding activity, and
 * starts it by intent. onCreate loads the phone error messages and registers this object with its
 * own OnViewChangedNotifier before setting the layout. The setContentView overrides notify it, and
 * onViewChanged binds the rows and button, wires submit to onSubmitClick and calls initView.
 * IntentBuilder launches the screen for a result, so the list can reload after a bind.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDWalletBankCardBindActivity_
        extends QDWalletBankCardBindActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injectHelper;

    public QDWalletBankCardBindActivity_() {
        injectHelper = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A temporary swap, so injectDependencies registers with injectHelper; the previous
        // notifier is restored right after super.onCreate.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injectHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.qd_activity_wallet_bank_card_add);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Both messages are loaded before the layout is set, so they exist by the time the send-code
     * button can be clicked.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        emptyPhoneMsg = resources_.getString(R.string.wallet_phone_empty);
        invalidPhoneMsg = resources_.getString(R.string.wallet_phone_invalid);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This call triggers onViewChanged; without it the row fields and listeners would never be
        // set.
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

    public static QDWalletBankCardBindActivity_.IntentBuilder createIntentBuilder(Context context) {
        return new QDWalletBankCardBindActivity_.IntentBuilder(context);
    }

    /**
     * If there is no submit view, no listener is attached. initView runs last because it builds
     * TitledInputHolder objects on the row views bound just above.
     */
    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.titleBar = viewFinder.internalFindViewById(R.id.title_bar);
        this.bankCardRow = viewFinder.internalFindViewById(R.id.bank_card);
        this.holderRow = viewFinder.internalFindViewById(R.id.holder);
        this.mobileRow = viewFinder.internalFindViewById(R.id.mobile);
        this.codeRow = viewFinder.internalFindViewById(R.id.code);
        this.submitButton = ((Button) viewFinder.internalFindViewById(R.id.submit));
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    QDWalletBankCardBindActivity_.this.onSubmitClick();
                }
            });
        }
        initView();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<QDWalletBankCardBindActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDWalletBankCardBindActivity_.class);
        }

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context. With
         * any other context it falls back to startActivity, no result comes back, and the list
         * screen does not reload.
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
