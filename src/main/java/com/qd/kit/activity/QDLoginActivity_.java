/*
 * Subclass that wires QDLoginActivity at runtime. onCreate loads the two toast strings and
 * registers this object with its own view notifier. Setting the login layout then makes that
 * notifier call onViewChanged, which binds both inputs, routes the three buttons' clicks to
 * onClick and runs initViews last. The nested builder starts this subclass, and QDApplication
 * opens the login screen through it.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;
import com.qd.kit.R;

/**
 * This subclass loads strings, binds the layout's views into the parent's fields and routes their
 * clicks to the parent's onClick.
 */
public final class QDLoginActivity_
    extends QDLoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that the registration inside loadResources lands on this
        // instance's injector. The previous notifier is put back after the base onCreate, so other
        // screens keep theirs.
        OnViewChangedNotifier lastViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        loadResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(lastViewInjector);
        // Called after the notifier is restored, which still works because the override notifies
        // the injector field directly; this call is what triggers view binding and initViews.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T for an id fails with ClassCastException at the caller, not
        // here.
        return ((T) findViewById(id));
    }

    private void loadResources(Bundle ignored) {
        final Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        emptyAccountMessage = resources_.getString(R.string.empty_account);
        emptyPasswordMessage = resources_.getString(R.string.empty_login_password);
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

    public static QDLoginActivity_.LoginIntentBuilder newIntentBuilder(Context context) {
        return new QDLoginActivity_.LoginIntentBuilder(context);
    }

    public static QDLoginActivity_.LoginIntentBuilder builder(Context context) {
        return new QDLoginActivity_.LoginIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        accountInput = ((EditText) finder.internalFindViewById(R.id.accountInput));
        passwordInput = ((EditText) finder.internalFindViewById(R.id.passwordInput));
        // An id missing from the layout returns null and is skipped, so a layout without one of
        // these buttons still binds.
        int[] clickIds = {R.id.btnLogin, R.id.btnMobileLogin, R.id.btnLoginSetting};
        for (int id : clickIds) {
            View view = finder.internalFindViewById(id);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QDLoginActivity_.this.onClick(view);
                    }
                });
            }
        }
        // Runs last because initViews writes into accountInput, which must already be bound.
        initViews();
    }

    public static class LoginIntentBuilder
        extends ActivityIntentBuilder<QDLoginActivity_.LoginIntentBuilder>
    {

        public LoginIntentBuilder(Context context) {
            super(context, QDLoginActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A context that is not an Activity has no way to receive a result, so the request
            // code is dropped and the screen is started plainly.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
