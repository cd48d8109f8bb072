package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qd.kit.R;

import unnamed.ActivityIntentBuilder;
import unnamed.ActivityLauncher;
import unnamed.ActivityStarter;
import unnamed.InjectionTarget;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

/**
 * Inflates activity_set_nickname and binds the title bar, input and submit button. Text changes
 * are forwarded to updateSubmitState.
 */
public final class QDSetSelfNicknameActivity_ extends QDSetSelfNicknameActivity implements ViewFinder, InjectionTarget {

    private final ViewInjector injector = new ViewInjector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This injector is the current one during the base onCreate, and the previous one is
        // restored afterwards.
        ViewInjector injectScope = ViewInjector.swapCurrent(this.injector);
        bindInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.swapCurrent(injectScope);
        // Inflates after the restore; the overridden setContentView notifies this injector.
        setContentView(R.layout.activity_set_nickname);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findView(int id) {
        return (T) this.findViewById(id);
    }

    private void bindInjector(Bundle savedInstanceState) {
        ViewInjector.register(this);
    }

    /**
     * Every setContentView overload notifies the injector after the content is replaced, so later
     * lookups see the new hierarchy.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewsChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewsChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewsChanged(this);
    }

    public static QDSetSelfNicknameActivity_.IntentBuilder builder(Context context) {
        return new QDSetSelfNicknameActivity_.IntentBuilder(context);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        this.titleBar7 = (View) viewFinder.findView(R.id.title_bar);
        this.nicknameInput = (EditText) viewFinder.findView(R.id.nickname_input);
        this.submitButton = (Button) viewFinder.findView(R.id.complete_set_nickname);

        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    QDSetSelfNicknameActivity_.this.onSubmitClick();
                }
            });
        }
        // Looks up the same nickname_input view again as a TextView. Only onTextChanged is
        // forwarded; the other two callbacks do nothing.
        TextView textView = ((TextView) viewFinder.findView(R.id.nickname_input));
        if (textView != null) {
            textView.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    QDSetSelfNicknameActivity_.this.updateSubmitState(s, start, before, count);
                }

                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Called last, so the title bar and submit button fields are assigned before setupViews
        // uses them. Its disabled state is the starting state.
        this.setupViews();
    }


    public static class IntentBuilder extends ActivityIntentBuilder<QDSetSelfNicknameActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDSetSelfNicknameActivity_.class);
        }

        @Override
        public ActivityStarter startForResult(int requestCode) {
            // Order is support fragment, then platform fragment, then activity. Any other context
            // is started without a result, so requestCode is unused.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, options);
            } else if (context instanceof Activity) {
                ActivityLauncher.startActivityForResult((Activity) context, intent, requestCode, options);
            } else {
                context.startActivity(intent, options);
            }
            return new ActivityStarter(context);
        }
    }
}
