/*
 * Wires the phone-registration screen. Before the parent's onCreate, it loads six string tips and
 * the forgetPwd extra. Setting the layout then triggers onViewChanged, which binds the views,
 * routes both buttons to the shared onClick, feeds code edits to onCodeChanged and finally calls
 * initView. onActivityResult passes the reply to request 1022 on to finishIfOk, and setIntent
 * re-reads forgetPwd. IntentBuilder launches the screen, preferring a fragment, then an activity,
 * then a plain context.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDRegisterActivity_
    extends QDRegisterActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. Binding runs whenever it is notified of a new content view.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily makes injector the current notifier, so the listener registration during
        // string loading attaches here. It is swapped back after super.onCreate.
        OnViewChangedNotifier injectorBackup = OnViewChangedNotifier.replaceNotifier(injector);
        injectLocalStringResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injectorBackup);
        // Placed after the notifier is restored. Setting the layout binds the views and runs
        // initView.
        setContentView(R.layout.activity_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void injectLocalStringResources(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        resendText = resources_.getString(R.string.rege_send_again);
        emptyPhoneTip = resources_.getString(R.string.rege_phone_can_not_empty);
        invalidPhoneTip = resources_.getString(R.string.rege_phone_invalide_tip);
        sendFailTip = resources_.getString(R.string.rege_send_code_failed);
        invalidCodeTip = resources_.getString(R.string.rege_code_can_not_empty);
        checkFailTip = resources_.getString(R.string.check_code_failed);
        // forgetPwd must be read before views are bound, because initView branches on it.
        loadForgetFlag();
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

    public static QDRegisterActivity_.IntentBuilder createBuilder(Context context) {
        return new QDRegisterActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        rootView = viewFinder.internalFindViewById(R.id.ll_root);
        phoneInput = ((EditText) viewFinder.internalFindViewById(R.id.et_phone));
        codeInput = ((EditText) viewFinder.internalFindViewById(R.id.et_code));
        sendCodeButton = ((Button) viewFinder.internalFindViewById(R.id.btn_get_code));
        // Both buttons call the parent's single onClick, which tells them apart by view id.
        submitButton = ((Button) viewFinder.internalFindViewById(R.id.btn_next));
        tipText = ((TextView) viewFinder.internalFindViewById(R.id.tv_tip));
        if (sendCodeButton!= null) {
            sendCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDRegisterActivity_.this.onClick(view);
                }
            });
        }
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDRegisterActivity_.this.onClick(view);
                }
            });
        }
        // et_code is looked up again as a plain View. The watcher forwards every edit, so submit
        // enablement follows each change.
        View view_e = viewFinder.internalFindViewById(R.id.et_code);
        if (view_e!= null) {
            ((TextView) view_e).addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The whole current text is passed, so onCodeChanged checks the full length,
                    // not just the changed span.
                    QDRegisterActivity_.this.onCodeChanged(s);
                }

                @Override
                public void afterTextChanged(Editable editable) { /* do nothing */ }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* do nothing */ }

            });
        }
        // Runs last, so initView sees every bound field and the forgetPwd flag.
        initView();
    }

    private void loadForgetFlag() {
        // When the extras are missing or lack the key, forgetPwd stays false, which selects the
        // registration flow.
        Bundle args = getIntent().getExtras();
        if (args != null && args.containsKey("forgetPwd")) {
            forgetPwd = args.getBoolean("forgetPwd");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadForgetFlag();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1022, the set-password step, is handled here; other codes go no further
        // than the parent.
        if (requestCode == 1022) {
            this.finishIfOk(resultCode);
        }
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<QDRegisterActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDRegisterActivity_.class);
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

}
