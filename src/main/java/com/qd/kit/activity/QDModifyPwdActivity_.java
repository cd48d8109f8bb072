/*
 * Binds the password-change screen's views into the fields of QDModifyPwdActivity and wires its
 * confirm button, using AndroidAnnotations' view-change notifier. In onCreate a listener is
 * registered with this instance's own notifier, then the layout is set. Each setContentView
 * overload fires that notifier, which calls onViewChanged to look up the views, attach the click
 * handler and run initViews. IntentBuilder starts this screen from a support fragment, a framework
 * fragment, an activity or a plain context.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.qd.kit.R;
import com.qd.kit.view.QDXEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDModifyPwdActivity_ extends QDModifyPwdActivity implements HasViews, OnViewChangedListener {
    /**
     * Notifier owned by this instance; onViewChanged runs only when this notifier is told from
     * setContentView that the content changed.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // Makes this instance's notifier the current one while the superclass runs, so the
        // registration in injectViews lands on it; the notifier that was current before is
        // restored right after super.onCreate.
        OnViewChangedNotifier viewInjector2 = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        injectViews(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewInjector2);
        // The layout is set after super.onCreate, so the bound fields are still null while
        // super.onCreate runs and are filled here through onViewChanged.
        setContentView(R.layout.qdim_activity_modify_password);
    }

    @Override
    public <T extends View> T internalFindViewById(int i2) {
        // Lets the notifier's listener look views up in this activity's content.
        return findViewById(i2);
    }

    private void injectViews(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int i2) {
        super.setContentView(i2);
        this.viewInjector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewInjector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.titleBar6 = viewFinder.internalFindViewById(R.id.title_bar);
        this.oldPwdField = (QDXEditText) viewFinder.internalFindViewById(R.id.old_pwd_edit);
        this.newPwdField = (QDXEditText) viewFinder.internalFindViewById(R.id.new_pwd_edit);
        this.confirmPwdField = (QDXEditText) viewFinder.internalFindViewById(R.id.confirm_pwd_edit);
        // The button is not kept in a field; if the layout lacks it, no click handler is set and
        // submitPasswordChange is not reachable from this screen.
        View findView = viewFinder.internalFindViewById(R.id.confirm_pwd_button);
        if (findView != null) {
            findView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDModifyPwdActivity_.this.submitPasswordChange();
                }
            });
        }
        // Runs last, after every field above has been assigned; a view missing from the layout
        // leaves its field null.
        initViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDModifyPwdActivity_.class);
        }

        /**
         * Launch target in order: support fragment, framework fragment, an Activity context, then
         * any other context, which starts the screen without waiting for a result, so the request
         * code is not used there.
         */
        @Override
        public PostActivityStarter startForResult(int i2) {
            android.support.v4.app.Fragment fragment2 = this.supportFragment;
            if (fragment2 != null) {
                fragment2.startActivityForResult(this.intent, i2);
            } else {
                Fragment fragment3 = this.fragment;
                if (fragment3 != null) {
                    fragment3.startActivityForResult(this.intent, i2, this.lastOptions);
                } else if (this.context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) this.context, this.intent, i2, this.lastOptions);
                } else {
                    this.context.startActivity(this.intent, this.lastOptions);
                }
            }
            return new PostActivityStarter(this.context);
        }
    }
}
