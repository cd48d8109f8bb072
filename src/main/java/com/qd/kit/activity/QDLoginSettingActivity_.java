/*
 * Adds resource loading, view binding and an intent builder to the login settings screen. onCreate
 * loads the title and message strings and registers this activity with a notifier that is current
 * only during super.onCreate, then sets the layout. Each setContentView overload notifies that
 * notifier, which calls onViewChanged. That callback binds the root view, inputs and save button,
 * routes back and save clicks to onClick, and attaches text watchers that forward each change to
 * portInput, serverInput or domainInput before calling populateFields. The nested builder starts
 * this screen for a result from a support fragment, a framework fragment, an activity or any
 * context.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;
import com.qd.kit.R;

public final class QDLoginSettingActivity_
    extends QDLoginSettingActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Notifier owned by this instance; onViewChanged is delivered through it on each content
     * change.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current lets loadResources register the listener on it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier lastViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Strings load before super.onCreate, so titleText is already set when populateFields
        // reads it.
        loadResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(lastViewInjector);
        // Setting the layout through the overridden method triggers onViewChanged and, through it,
        // the prefill.
        setContentView(R.layout.activity_login_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of the wrong type fails at the caller's assignment rather than
        // here.
        return ((T) findViewById(id));
    }

    private void loadResources(Bundle ignored) {
        final Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        titleText = resources_.getString(R.string.title_text);
        emptyDomainMessage = resources_.getString(R.string.empty_domain);
        emptyServerMessage = resources_.getString(R.string.empty_server);
        invalidPortMessage = resources_.getString(R.string.invalid_port);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each content change rebinds fields and watchers to the current layout's
        // views.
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
     * Returns a new builder whose intent targets this subclass, so the started screen gets its
     * views bound.
     */
    public static QDLoginSettingActivity_.LoginSettingIntentBuilder builder(Context context) {
        return new QDLoginSettingActivity_.LoginSettingIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Bound first because populateFields finds the title view beneath it.
        rootView = finder.internalFindViewById(R.id.rootView);
        domainInput = ((EditText) finder.internalFindViewById(R.id.domainInput));
        serverInput = ((EditText) finder.internalFindViewById(R.id.serverInput));
        portInput = ((EditText) finder.internalFindViewById(R.id.portInput));
        saveButton = ((Button) finder.internalFindViewById(R.id.saveButton));
        View view = finder.internalFindViewById(R.id.btnBack);
        // Null checks let a layout without one of these ids skip that listener; both clicks go to
        // the inherited onClick, which dispatches on view id.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDLoginSettingActivity_.this.onClick(view);
                }
            });
        }
        if (saveButton!= null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDLoginSettingActivity_.this.onClick(view);
                }
            });
        }
        // The port field is fetched again as a TextView to attach a watcher; onTextChanged passes
        // the whole current text, so portInput sees e.g. 70000 rather than only the typed
        // character.
        final TextView textView = ((TextView) finder.internalFindViewById(R.id.portInput));
        if (textView!= null) {
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    QDLoginSettingActivity_.this.portInput(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });
        }
        // Forwards every server edit so the stored length and the save button state stay current.
        final TextView textView_ = ((TextView) finder.internalFindViewById(R.id.serverInput));
        if (textView_!= null) {
            textView_.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    QDLoginSettingActivity_.this.serverInput(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });
        }
        // Forwards every domain edit in the same way as the server watcher.
        final TextView textView__ = ((TextView) finder.internalFindViewById(R.id.domainInput));
        if (textView__!= null) {
            textView__.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    QDLoginSettingActivity_.this.domainInput(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });
        }
        // Called last so the watchers are already attached: prefilling the inputs fires them,
        // which records the lengths and sets the save button state from the stored values.
        populateFields();
    }

    public static class LoginSettingIntentBuilder
        extends ActivityIntentBuilder<QDLoginSettingActivity_.LoginSettingIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public LoginSettingIntentBuilder(Context context) {
            super(context, QDLoginSettingActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, then framework fragment, then the context, so
            // when a fragment is set the result returns to it.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so it starts the activity
                    // plainly and the request code is not used.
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
