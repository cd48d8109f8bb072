/*
 * Binds the account-registration screen. The four tip strings and the selectedAccount extra are
 * loaded before the parent's onCreate. Setting the layout then triggers onViewChanged, which finds
 * the root and three inputs, hooks btn_ok to register and calls initView. setIntent reloads the
 * extra, so a newer intent replaces accountName. IntentBuilder chooses how to launch this screen
 * from a fragment, an activity or a plain context.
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
import android.widget.EditText;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDRegisterAccountActivity_
    extends QDRegisterAccountActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the registration made in onCreate and notifies it whenever the content view changes.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While injector is the current notifier, the registration inside
        // injectLocalStringResources goes to this instance. The old notifier is restored right
        // after super.onCreate.
        OnViewChangedNotifier injectorBackup = OnViewChangedNotifier.replaceNotifier(injector);
        injectLocalStringResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injectorBackup);
        // Setting the layout here runs onViewChanged, which ends in initView. Views and the click
        // hook therefore exist only from this point on.
        setContentView(R.layout.activity_register_account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void injectLocalStringResources(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        emptyAccountTip = resources_.getString(R.string.input_account);
        emptyPasswordTip = resources_.getString(R.string.input_pwd);
        emptyConfirmTip = resources_.getString(R.string.input_pwd_again);
        mismatchTip = resources_.getString(R.string.pwd_not_match);
        // accountName is read here, before super.onCreate, so it is set by the time the user can
        // submit.
        loadSelectedAccount();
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

    public static QDRegisterAccountActivity_.IntentBuilder createBuilder(Context context) {
        return new QDRegisterAccountActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // rootView must be found before initView, which colors it and calls findViews on it.
        rootView = viewFinder.internalFindViewById(R.id.ll_root);
        accountInput = ((EditText) viewFinder.internalFindViewById(R.id.et_nickname));
        passwordInput = ((EditText) viewFinder.internalFindViewById(R.id.et_pwd));
        confirmPasswordInput = ((EditText) viewFinder.internalFindViewById(R.id.et_pwd2));
        View view_c = viewFinder.internalFindViewById(R.id.btn_ok);
        // If btn_ok is absent from the layout, no click hook is set and register is never called
        // from this screen.
        if (view_c!= null) {
            view_c.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    register();
                }

            });
        }
        // Called last, so every field it relies on is already bound.
        initView();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<QDRegisterAccountActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDRegisterAccountActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            android.support.v4.app.Fragment supportFragment = this.supportFragment;
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                Fragment fragment = this.fragment;
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                }  else {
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

    private void loadSelectedAccount() {
        // If the extras are missing or lack selectedAccount, accountName keeps its previous value,
        // which is null on the first load.
        Bundle args = getIntent().getExtras();
        if (args != null && args.containsKey("selectedAccount")) {
            accountName = args.getString("selectedAccount");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extra after the intent is replaced, so accountName follows the newest
        // intent.
        super.setIntent(newIntent);
        loadSelectedAccount();
    }

}
