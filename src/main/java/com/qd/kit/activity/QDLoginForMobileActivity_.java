/*
 * Extends the phone-login screen with resource loading, view binding and an intent builder.
 * onCreate fills the message strings and registers this activity with a notifier that is current
 * only during super.onCreate, then sets the layout. Each setContentView overload notifies that
 * notifier, which calls onViewChanged to look up the inputs and button and route every clickable
 * view to the inherited onClick. The nested builder starts this activity for a result from a
 * support fragment, a framework fragment, an activity or a plain context, in that order of
 * preference.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;
import com.qd.kit.R;

public final class QDLoginForMobileActivity_
    extends QDLoginForMobileActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Per-instance notifier; onViewChanged reaches this activity through it each time content is
     * set.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the listener registered in loadResources
        // attach to it rather than to whichever notifier was current; the old one is restored
        // right after super.onCreate.
        OnViewChangedNotifier lastViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Strings are loaded before super.onCreate so they exist before any binding or click
        // handler uses them.
        loadResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(lastViewInjector);
        // Going through the overridden setContentView triggers onViewChanged, so fields and click
        // listeners are ready when onCreate returns.
        setContentView(R.layout.activity_login_for_mobile);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a layout view of the wrong type fails with ClassCastException at the
        // caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void loadResources(Bundle ignored) {
        final Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        sendCodeLabel = resources_.getString(R.string.send_code_text);
        emptyPhoneMessage = resources_.getString(R.string.empty_phone_number);
        invalidPhoneMessage = resources_.getString(R.string.invalid_phone_number);
        sendCodeFailedMessage = resources_.getString(R.string.send_code_failed);
        emptyPasswordMessage = resources_.getString(R.string.empty_password);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every content change rebinds the fields to views of the current layout.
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

    /**
     * Returns a new builder whose intent targets this subclass, the class that performs the
     * binding.
     */
    public static QDLoginForMobileActivity_.LoginForMobileIntentBuilder builder(Context context) {
        return new QDLoginForMobileActivity_.LoginForMobileIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        phoneInput = ((EditText) finder.internalFindViewById(R.id.numberInput));
        passwordInput = ((EditText) finder.internalFindViewById(R.id.smsCodeInput));
        sendCodeButton = ((Button) finder.internalFindViewById(R.id.sendCodeButton));
        View view = finder.internalFindViewById(R.id.btnAccountLogin);
        View view_ = finder.internalFindViewById(R.id.btnLogin);
        View view__ = finder.internalFindViewById(R.id.btRegister);
        View view___ = finder.internalFindViewById(R.id.btnPasswordForget);
        View view____ = finder.internalFindViewById(R.id.btnBack);
        // Each lookup is null-checked, so a layout lacking one of these ids leaves that view
        // without a listener; all six listeners forward to the same onClick, which dispatches on
        // view id.
        if (sendCodeButton!= null) {
            sendCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDLoginForMobileActivity_.this.onClick(view);
                }
            });
        }
        if (view__!= null) {
            view__.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDLoginForMobileActivity_.this.onClick(view);
                }
            });
        }
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDLoginForMobileActivity_.this.onClick(view);
                }
            });
        }
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDLoginForMobileActivity_.this.onClick(view);
                }
            });
        }
        if (view___!= null) {
            view___.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDLoginForMobileActivity_.this.onClick(view);
                }
            });
        }
        if (view____!= null) {
            view____.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDLoginForMobileActivity_.this.onClick(view);
                }
            });
        }
        // Runs after binding, so the status bar color is applied again every time content is set.
        applyStatusBarColor();
    }

    public static class LoginForMobileIntentBuilder
        extends ActivityIntentBuilder<QDLoginForMobileActivity_.LoginForMobileIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public LoginForMobileIntentBuilder(Context context) {
            super(context, QDLoginForMobileActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a framework fragment, so the result is
            // delivered to the fragment rather than its host.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Only an Activity can receive a result; any other context just starts the
                    // activity and the request code is not used.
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
