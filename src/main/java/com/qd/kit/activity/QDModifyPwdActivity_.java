package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.qd.kit.R;
import com.qd.kit.view.QDXEditText;

import unnamed.ActivityIntentBuilder;
import unnamed.ActivityLauncher2;
import unnamed.ActivityStarter;
import unnamed.InjectionTarget;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

/**
 * Subclass that binds the password layout's title bar, three fields and submit handler onto the
 * parent's fields.
 */
public final class QDModifyPwdActivity_ extends QDModifyPwdActivity implements ViewFinder, InjectionTarget {
    private final ViewInjector viewInjector = new ViewInjector();

    @Override
    public void onCreate(Bundle bundle) {
        // This instance's injector is current only while the parent's onCreate runs. The previous
        // injector is put back afterwards.
        ViewInjector viewInjector2 = ViewInjector.replace(this.viewInjector);
        injectViews(bundle);
        super.onCreate(bundle);
        ViewInjector.replace(viewInjector2);
        // The layout is set after the previous injector is restored. The setContentView overrides
        // notify this instance's own injector, so it still sees the new views.
        setContentView(R.layout.qdim_activity_modify_password);
    }

    @Override
    public <T extends View> T findView(int i2) {
        return findViewById(i2);
    }

    private void injectViews(Bundle bundle) {
        ViewInjector.register((InjectionTarget) this);
    }

    @Override
    public void setContentView(int i2) {
        super.setContentView(i2);
        // Every setContentView variant notifies the injector, so views are looked up again
        // whenever the content is replaced.
        this.viewInjector.notifyViewChanged((ViewFinder) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewInjector.notifyViewChanged((ViewFinder) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged((ViewFinder) this);
    }

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        this.titleBar6 = viewFinder.findView(R.id.title_bar);
        this.oldPwdField = (QDXEditText) viewFinder.findView(R.id.old_pwd_edit);
        this.newPwdField = (QDXEditText) viewFinder.findView(R.id.new_pwd_edit);
        this.confirmPwdField = (QDXEditText) viewFinder.findView(R.id.confirm_pwd_edit);
        View findView = viewFinder.findView(R.id.confirm_pwd_button);
        // A layout without the confirm button gets no submit handler.
        if (findView != null) {
            findView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDModifyPwdActivity_.this.submitPasswordChange();
                }
            });
        }
        // Runs last, so the title bar and all three password fields are already assigned.
        initViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDModifyPwdActivity_.class);
        }

        @Override
        public ActivityStarter start(int i2) {
            // Launch order is support fragment (no options), then framework fragment, then
            // Activity context, then plain context. Only the plain-context path drops the request
            // code, so no result comes back.
            android.support.v4.app.Fragment fragment2 = this.supportFragment;
            if (fragment2 != null) {
                fragment2.startActivityForResult(this.intent, i2);
            } else {
                Fragment fragment3 = this.fragment;
                if (fragment3 != null) {
                    fragment3.startActivityForResult(this.intent, i2, this.options);
                } else if (this.context instanceof Activity) {
                    ActivityLauncher2.startActivityForResult((Activity) this.context, this.intent, i2, this.options);
                } else {
                    this.context.startActivity(this.intent, this.options);
                }
            }
            return new ActivityStarter(this.context);
        }
    }
}
