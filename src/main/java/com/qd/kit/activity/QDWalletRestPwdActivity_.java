/*
 * Binds the reset page to its layout. onCreate installs its own notifier while it reads the two
 * phone message strings and registers itself, then sets the content view. Each setContentView
 * override fires that notifier, which calls onViewChanged to look up the six rows, attach the
 * submit click and run setupViews. IntentBuilder starts this activity from a context, a framework
 * fragment or a support fragment.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDWalletRestPwdActivity_
    extends QDWalletRestPwdActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Holds the listener registered during onCreate and is notified after every setContentView
     * call.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes injector the current notifier, so the registration in initFromBundle lands on it;
        // the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout triggers onViewChanged, so setupViews runs here, after the message
        // strings have been read.
        setContentView(2131427417);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so both message strings are ready before any view setup.
     */
    private void initFromBundle(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        phoneEmptyMessage = resources_.getString(2131624081);
        phoneInvalidMessage = resources_.getString(2131624177);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static QDWalletRestPwdActivity_.IntentBuilder newIntentBuilder(Context context) {
        return new QDWalletRestPwdActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Rows missing from the layout come back null and reach the holders in setupViews as
        // found.
        titleRow = finder.internalFindViewById(R.id.title_bar);
        bankCardRow = finder.internalFindViewById(R.id.rowBankNumber);
        phoneRow = finder.internalFindViewById(R.id.rowPhone);
        codeRow = finder.internalFindViewById(R.id.rowVerifyCode);
        payPwdRow = finder.internalFindViewById(R.id.rowPayPassword);
        confirmPwdRow = finder.internalFindViewById(R.id.rowConfirmPayPwd);
        View view_ = finder.internalFindViewById(R.id.submitButton);
        // Without a submit button in the layout, onSubmitClick is not bound here.
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSubmitClick();
                }

            });
        }
        // Called last, after every row field is assigned, because each setup method wraps one of
        // them.
        setupViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<QDWalletRestPwdActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDWalletRestPwdActivity_.class);
        }

        /**
         * Chooses the starter in the order support fragment, framework fragment, activity context.
         * The support fragment call passes no options. A plain context falls back to
         * startActivity, where requestCode has no effect and no result comes back.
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
