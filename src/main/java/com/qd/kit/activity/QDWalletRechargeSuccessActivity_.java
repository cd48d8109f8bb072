/*
 * Subclass that supplies QDWalletRechargeSuccessActivity with its data and views. During onCreate
 * it registers itself for view changes and copies the cardNo, price and isWithdraw extras into
 * fields. Setting the success layout then triggers onViewChanged, which binds the rows, message
 * text and left button and calls initViews. setIntent reads the extras again. A nested builder
 * starts the screen for a result from a fragment, an activity or a plain context.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDWalletRechargeSuccessActivity_
    extends QDWalletRechargeSuccessActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate so that registration goes to this
        // instance's notifier, then the previous one is restored.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        registerInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        setContentView(R.layout.activity_wallet_recharge_success);
    }

    @Override
    public <T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void registerInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        // Extras are copied before super.onCreate and before the layout is set, so cardNo, price
        // and withdraw are ready when initViews runs.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        injector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(((HasViews) this));
    }

    /**
     * Each overload notifies after the layout is set, which is what calls onViewChanged and then
     * initViews.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar15 = hasViews.internalFindViewById(R.id.titleBar14);
        cardRow = hasViews.internalFindViewById(R.id.cardRow);
        priceRow = hasViews.internalFindViewById(R.id.priceRow);
        messageView = ((TextView) hasViews.internalFindViewById(R.id.messageTextView));
        View view = hasViews.internalFindViewById(R.id.leftButton);
        // The null check lets a layout leave out the left button without crashing.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    QDWalletRechargeSuccessActivity_.this.leftButton();
                }

            }
            );
        }
        // Called last so that initViews sees every view and extra field already assigned.
        initViews();
    }

    public static QDWalletRechargeSuccessActivity_.WalletRechargeSuccessIntentBuilder createIntentBuilder(Context context) {
        return new QDWalletRechargeSuccessActivity_.WalletRechargeSuccessIntentBuilder(context);
    }

    /**
     * Only keys that are present overwrite fields, so a missing key keeps the current value: null
     * for the strings and false for withdraw on first use. With no extras bundle nothing changes.
     */
    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("cardNo")) {
                cardNo = extras.getString("cardNo");
            }
            if (extras.containsKey("price")) {
                price = extras.getString("price");
            }
            if (extras.containsKey("isWithdraw")) {
                withdraw = extras.getBoolean("isWithdraw");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class WalletRechargeSuccessIntentBuilder
        extends ActivityIntentBuilder<QDWalletRechargeSuccessActivity_.WalletRechargeSuccessIntentBuilder>
    {

        private android.support.v4.app.Fragment fragment;
        private Fragment fragment_;

        public WalletRechargeSuccessIntentBuilder(Context context) {
            super(context, QDWalletRechargeSuccessActivity_.class);
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * A plain Context cannot receive a result, so it uses startActivity and requestCode is
         * dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
