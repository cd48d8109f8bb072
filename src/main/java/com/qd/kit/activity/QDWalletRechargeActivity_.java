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

import unnamed.ActivityIntentBuilder;
import unnamed.ActivityLauncher2;
import unnamed.ActivityStarter;
import unnamed.HasViews;
import unnamed.InjectionTarget;
import unnamed.ViewInjector;

/**
 * Subclass that binds the views and click handlers of QDWalletRechargeActivity. Start this class,
 * not the base, so the view fields get set.
 */
public final class QDWalletRechargeActivity_
    extends QDWalletRechargeActivity
    implements HasViews, InjectionTarget
{

    private final ViewInjector injector = new ViewInjector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This injector is current only during super.onCreate; the previous one is restored right
        // after.
        ViewInjector previousInjector = ViewInjector.setCurrent(injector);
        registerInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.setCurrent(previousInjector);
        // Inflating the layout triggers bindViews, which calls injectViews and then initViews, so
        // the view fields are null before this line.
        setContentView(R.layout.activity_wallet_recharge);
    }

    @Override
    public <T extends View >T findView(int id) {
        // Unchecked cast. Returns null when the id is absent from the current layout.
        return ((T) findViewById(id));
    }

    private void registerInjector(Bundle savedInstanceState) {
        ViewInjector.inject(((InjectionTarget) this));
    }

    /**
     * Each setContentView overload rebinds, so replacing the layout runs injectViews and initViews
     * again.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        injector.bindViews(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.bindViews(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.bindViews(((HasViews) this));
    }

    @Override
    public void injectViews(HasViews hasViews) {
        titleBar14 = hasViews.findView(R.id.titleBar14);
        bankCardText = ((TextView) hasViews.findView(R.id.bankCardTextView));
        amountEdit = ((EditText) hasViews.findView(R.id.amountEditText));
        View view = hasViews.findView(R.id.bankCardButton);
        View view0 = hasViews.findView(R.id.nextButton);
        // A missing button is skipped rather than failing. Both buttons route to the base onClick,
        // which switches on the view id.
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
         * The launcher is picked in this order: support fragment, framework fragment, Activity,
         * then any other Context. The last path starts without a request code, so no result comes
         * back.
         */
        @Override
        public ActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, options);
                } else {
                    if (context instanceof Activity) {
                        ActivityLauncher2.launch(((Activity) context), intent, requestCode, options);
                    } else {
                        context.startActivity(intent, options);
                    }
                }
            }
            return new ActivityStarter(context);
        }

    }

}
