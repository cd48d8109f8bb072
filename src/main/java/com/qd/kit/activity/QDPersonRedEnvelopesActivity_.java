/*
 * Wires QDPersonRedEnvelopesActivity to its layout. onCreate makes its own notifier current,
 * registers itself and loads the title string, then restores the previous notifier before calling
 * setContentView. Each setContentView override sends a notification, so onViewChanged fills the
 * view fields, attaches onClick to the submit and back views, and finally calls setupViews.
 * IntentBuilder starts the screen from a support fragment, a platform fragment or a context.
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

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDPersonRedEnvelopesActivity_ extends QDPersonRedEnvelopesActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before initResources so the registration inside it goes to
        // this activity's injector. The old notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // The layout is set after super.onCreate; the override below triggers onViewChanged and
        // through it setupViews.
        setContentView(R.layout.activity_redpacket_person);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast: if the caller's target type does not match the view found,
        // the assignment throws ClassCastException.
        return (T) findViewById(id);
    }

    private void initResources(Bundle savedInstanceState) {
        Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The title is read from resources before any view exists.
        this.title = resources.getString(R.string.title_send_personal_redpacket);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change runs onViewChanged again, which re-reads the fields and calls
        // setupViews again.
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

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        initView = viewFinder.internalFindViewById(R.id.init_content);
        rootView = viewFinder.internalFindViewById(R.id.top_content);
        submitButton = (Button) viewFinder.internalFindViewById(R.id.red_packet_submit);
        remarkEdit = (EditText) viewFinder.internalFindViewById(R.id.red_packet_remark_edit);
        // The back view is used only for its click listener and is not kept in a field.
        View _red_packet_back = viewFinder.internalFindViewById(R.id.red_packet_back);
        {
            View view = submitButton;
            // A layout without this view simply gets no listener instead of failing here.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        QDPersonRedEnvelopesActivity_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = _red_packet_back;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        QDPersonRedEnvelopesActivity_.this.onClick(view);
                    }
                });
            }
        }
        // setupViews runs last because it uses initView, rootView and submitButton, which are
        // assigned above.
        setupViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, QDPersonRedEnvelopesActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (this.supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (this.fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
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
