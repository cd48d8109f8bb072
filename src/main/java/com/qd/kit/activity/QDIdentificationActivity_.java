/*
 * Readies QDIdentificationActivity: the title and the two empty-field warnings are loaded from
 * resources before its onCreate. Setting the layout then binds the title bar and both inputs,
 * sends submit taps to onSubmitClick and calls initViews. The nested builder starts the screen
 * from any context.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Loads the texts, binds the title bar, the two inputs and the submit button, then calls
 * initViews.
 */
public final class QDIdentificationActivity_ extends QDIdentificationActivity implements HasViews, OnViewChangedListener {

    /**
     * Collects the registration made in initResources and notifies it after each setContentView.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only this activity's
        // registration lands on injector.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout here triggers onViewChanged, so initViews runs after the title text
        // is loaded.
        setContentView(R.layout.activity_identification);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void initResources(Bundle savedInstanceState) {
        Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        titleText = resources.getString(R.string.mana_real_name_auth);
        // The empty-name and empty-ID warnings are ready before any tap, since onSubmitClick shows
        // them directly.
        emptyNameText = resources.getString(R.string.identification_empty_name);
        emptyIdNoText = resources.getString(R.string.identification_empty_id_no);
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

    public static IntentBuilder newIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        rootView = viewFinder.internalFindViewById(R.id.title_bar);
        nameInput = (EditText) viewFinder.internalFindViewById(R.id.identification_name);
        idNoInput = (EditText) viewFinder.internalFindViewById(R.id.identification_id_no);
        // The submit button is kept only in a local; no field holds it.
        View submit = viewFinder.internalFindViewById(R.id.identification_submit);
        // Without a submit button in the layout no listener is set, and onSubmitClick is never
        // reached from this screen.
        if (submit != null) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDIdentificationActivity_.this.onSubmitClick();
                }
            });
        }
        // Called last, once the inputs are bound and submit is wired.
        initViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, QDIdentificationActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From an Activity, the result comes back to it under requestCode; any other context
            // starts the screen without a result.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
