/*
 * Wires the nickname screen to its layout. onCreate registers for view changes and reads the
 * "nickName" extra before the parent's onCreate; inflating activity_set_nickname then triggers
 * onViewChanged. That callback binds the title bar, input and submit button, pre-fills the input
 * with the passed nickname, routes button clicks to onSubmitClick and text changes to
 * updateSubmitState, and ends by calling setupViews. The pre-fill happens before the text watcher
 * is attached, and setupViews then disables the button. As a result, a pre-filled screen still
 * shows submit disabled until the user edits the text.
 */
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDSetSelfNicknameActivity_ extends QDSetSelfNicknameActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity's OnViewChangedListener; each setContentView overload notifies it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    /** The current nickname the caller passes (extra "nickName"), shown in the input to edit. */
    private String nickName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previous notifier so it can be restored once the parent's onCreate has run.
        OnViewChangedNotifier injectScope = OnViewChangedNotifier.replaceNotifier(this.injector);
        bindInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injectScope);
        setContentView(R.layout.activity_set_nickname);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) this.findViewById(id);
    }

    private void bindInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read here, before the parent onCreate and before the layout exists, so
        // nickName is ready when onViewChanged pre-fills the input.
        injectExtras();
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        // Without the extra, nickName stays null and the input starts empty.
        if (extras != null && extras.containsKey("nickName")) {
            nickName = extras.getString("nickName");
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the content is set, so onViewChanged can find the new views.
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

    public static QDSetSelfNicknameActivity_.IntentBuilder builder(Context context) {
        return new QDSetSelfNicknameActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.titleBar7 = (View) viewFinder.internalFindViewById(R.id.title_bar);
        this.nicknameInput = (EditText) viewFinder.internalFindViewById(R.id.nickname_input);
        this.submitButton = (Button) viewFinder.internalFindViewById(R.id.complete_set_nickname);
        // Both checks are needed: the layout may lack the input, and the extra may be absent.
        if (nicknameInput != null && nickName != null) {
            nicknameInput.setText(nickName);
            // Puts the cursor after the last character; for example, "Sam" gives selection 3.
            nicknameInput.setSelection(nickName.length());
        }

        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    QDSetSelfNicknameActivity_.this.onSubmitClick();
                }
            });
        }
        // Looks up the same nickname_input id again, this time as a TextView, to attach the
        // watcher.
        TextView textView = ((TextView) viewFinder.internalFindViewById(R.id.nickname_input));
        if (textView != null) {
            textView.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Only onTextChanged forwards; the before and after hooks do nothing.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    QDSetSelfNicknameActivity_.this.updateSubmitState(s, start, before, count);
                }

                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Runs after the watcher is attached, so its setEnabled(false) is the state shown until
        // the first edit.
        this.setupViews();
    }


    public static class IntentBuilder extends ActivityIntentBuilder<QDSetSelfNicknameActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDSetSelfNicknameActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the first available launcher: support fragment, platform fragment, Activity,
            // then plain Context, which starts without a result.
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
