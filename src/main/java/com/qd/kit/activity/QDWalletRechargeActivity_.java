/*
 * Subclass that binds QDWalletRechargeActivity to its layout. onCreate installs this instance's
 * OnViewChangedNotifier and sets activity_wallet_recharge, and every setContentView variant
 * notifies listeners, which lands in onViewChanged. That method looks up the title bar, card label
 * and amount field, sends both button clicks to the parent's onClick, and then calls initViews, so
 * the card fetch starts only once the views exist. A nested intent builder starts this activity
 * from a support fragment, a platform fragment, an activity or a plain context.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDWalletRechargeActivity_
    extends QDWalletRechargeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate so that registerInjector registers
        // with this instance's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        registerInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // The layout is set after the old notifier is restored. The notification still reaches
        // onViewChanged because the overrides below call this instance's own injector.
        setContentView(R.layout.activity_wallet_recharge);
    }

    @Override
    public <T extends View >T internalFindViewById(int id) {
        // The cast is unchecked; a wrong view type fails only where the result is assigned.
        return ((T) findViewById(id));
    }

    private void registerInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    }

    /**
     * All three overloads notify only after the layout is in place, so onViewChanged finds views
     * however the content is set.
     */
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

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar14 = hasViews.internalFindViewById(R.id.titleBar14);
        bankCardText = ((TextView) hasViews.internalFindViewById(R.id.bankCardTextView));
        amountEdit = ((EditText) hasViews.internalFindViewById(R.id.amountEditText));
        View view = hasViews.internalFindViewById(R.id.bankCardButton);
        View view0 = hasViews.internalFindViewById(R.id.nextButton);
        // The null checks let a layout leave out either button without crashing. Both buttons
        // share the parent's onClick, which branches on the view id.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    QDWalletRechargeActivity_.this.onClick(view);
                }

            }
            );
        }
        if (view0 != null) {
            view0.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    QDWalletRechargeActivity_.this.onClick(view);
                }

            }
            );
        }
        // Called last so that initViews sees every field assigned above.
        initViews();
    }

    public static QDWalletRechargeActivity_.WalletRechargeIntentBuilder createIntentBuilder(Context context) {
        return new QDWalletRechargeActivity_.WalletRechargeIntentBuilder(context);
    }

    public static class WalletRechargeIntentBuilder
        extends ActivityIntentBuilder<QDWalletRechargeActivity_.WalletRechargeIntentBuilder>
    {

        private android.support.v4.app.Fragment fragment;
        private Fragment fragment_;

        public WalletRechargeIntentBuilder(Context context) {
            super(context, QDWalletRechargeActivity_.class);
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * A plain Context cannot receive a result, so in that case it uses startActivity and
         * requestCode is dropped.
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
