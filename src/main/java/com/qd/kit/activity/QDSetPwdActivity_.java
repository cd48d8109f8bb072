/*
 * Hosts the set-password screen. Before the parent's onCreate runs, it loads three tip strings
 * from resources and the "selectedAccount" extra. It then inflates activity_set_pwd, which fires
 * onViewChanged to bind the title bar, both password inputs and the submit button, and finally
 * calls setupView. The private injector is made the current OnViewChangedNotifier only around
 * initFromResources and super.onCreate, so this activity's listener registers on it; the previous
 * notifier is restored afterwards. Every setContentView overload notifies the injector, so view
 * binding runs again whenever content is replaced.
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

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDSetPwdActivity_ extends QDSetPwdActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity's OnViewChangedListener and is notified by each setContentView overload.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before; it is kept here and put
        // back after super.onCreate, so later registrations elsewhere do not land on this
        // activity's injector.
        OnViewChangedNotifier injectScope = OnViewChangedNotifier.replaceNotifier(this.injector);
        // Runs before super.onCreate, so the tip strings and account are already set by the time
        // the parent's onCreate runs.
        initFromResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injectScope);
        setContentView(R.layout.activity_set_pwd);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) this.findViewById(id);
    }

    private void initFromResources(Bundle savedInstanceState) {
        Resources resources = this.getResources();
        // Registers on whichever notifier is current, which at this point is this.injector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mismatchTip = resources.getString(R.string.pwd_not_match);
        this.emptyPwdTip = resources.getString(R.string.enter_resource_pwd);
        emptyConfirmTip = resources.getString(R.string.input_pwd_again);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    public static QDSetPwdActivity_.IntentBuilder builder(Context context) {
        return new QDSetPwdActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // A field stays null when the layout lacks its id; setupView is called only after all four
        // lookups.
        rootView = viewFinder.internalFindViewById(R.id.title_bar);
        passwordInput = viewFinder.internalFindViewById(R.id.new_pwd);
        confirmInput = viewFinder.internalFindViewById(R.id.confirm_pwd);
        View submitView = viewFinder.internalFindViewById(R.id.btn_submit);

        if (submitView != null) {
            submitView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    QDSetPwdActivity_.this.submit();
                }
            });
        }
        setupView();
    }

    private void loadExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // A missing key leaves account at its previous value instead of clearing it.
            if (extras.containsKey("selectedAccount")) {
                account = extras.getString("selectedAccount");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads the extras so a replacement intent updates account; if the new intent lacks the
        // key, the old account stays.
        loadExtras();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<QDSetPwdActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDSetPwdActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is support fragment, then platform fragment, then an Activity
            // context; a plain Context can only call startActivity, so no result comes back in
            // that last case.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
