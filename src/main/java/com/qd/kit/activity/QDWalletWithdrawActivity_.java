/*
 * Subclass that supplies the withdrawal screen's views, resources and extras, then hands control
 * to initViews. onCreate installs this instance's notifier while the base class is created, so the
 * listener registered in initResources is attached to it. Each setContentView override then fires
 * onViewChanged, which looks up the views, attaches click and text listeners that forward to the
 * base class, and calls initViews. feeFormat and balance are set before the layout is applied, so
 * initViews already sees them. An IntentBuilder starts the screen from an activity or a fragment.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDWalletWithdrawActivity_ extends QDWalletWithdrawActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored after super.onCreate, so the registration in
        // initResources affects only this instance.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // The layout is applied after creation, and this triggers view binding and initViews
        // through the override below.
        setContentView(2131427418);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void initResources(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded here, ahead of view binding, because initViews formats the initial fee with it.
        feeFormat = resources_.getString(2131624181);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static QDWalletWithdrawActivity_.IntentBuilder newIntentBuilder(Context context) {
        return new QDWalletWithdrawActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        titleBar = finder.internalFindViewById(2131297134);
        bankNameText = ((TextView) finder.internalFindViewById(2131296904));
        amountInput = ((EditText) finder.internalFindViewById(2131296470));
        payModeRow = finder.internalFindViewById(2131297101);
        receiveAmountText = ((TextView) finder.internalFindViewById(2131296888));
        feeText = ((TextView) finder.internalFindViewById(2131296935));
        arrivalHintText = ((TextView) finder.internalFindViewById(2131296887));
        feeLayout = ((LinearLayout) finder.internalFindViewById(2131296619));
        feeDivider = finder.internalFindViewById(2131297095);
        // Looked up under the id that the base onClick treats as the bank row.
        View view_bankdivider = finder.internalFindViewById(2131296632);
        View view_confirmBtn = finder.internalFindViewById(2131296359);
        // A listener is attached only when the view exists; all three click targets forward to the
        // base onClick, which branches on the view id.
        if (view_bankdivider != null) {
            view_bankdivider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDWalletWithdrawActivity_.this.onClick(view);
                }

            });
        }
        if (payModeRow != null) {
            payModeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDWalletWithdrawActivity_.this.onClick(view);
                }

            });
        }
        if (view_confirmBtn != null) {
            view_confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDWalletWithdrawActivity_.this.onClick(view);
                }

            });
        }
        TextView view_amountInput = (TextView) finder.internalFindViewById(2131296470);
        if (view_amountInput != null) {
            // Only onTextChanged forwards, so the fee and the net amount are recomputed on every
            // edit of the amount.
            view_amountInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    QDWalletWithdrawActivity_.this.onAmountChanged(s, start, before, count);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });
        }
        // Called last, once every field above has been assigned.
        initViews();
    }

    private void injectExtras() {

        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("price")) {
                // Read as a double; when the key is missing, balance keeps its previous value.
                balance = extras_.getDouble("price");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again so balance follows a newly delivered intent.
        injectExtras();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<QDWalletWithdrawActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDWalletWithdrawActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            android.support.v4.app.Fragment supportFragment = this.supportFragment;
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
