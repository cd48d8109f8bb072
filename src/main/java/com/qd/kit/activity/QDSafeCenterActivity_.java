/*
 * Binds the safety-center screen. Setting the activity_safe layout after the parent's onCreate
 * triggers onViewChanged, which finds the root and both rows, sends row clicks to the parent's
 * onClick and calls initView. No resources or extras are loaded; the notifier swap only makes the
 * listener registration go to this instance. IntentBuilder launches the screen from a fragment, an
 * activity or a plain context.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class QDSafeCenterActivity_
    extends QDSafeCenterActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity as a listener during onCreate and notifies it after each
     * setContentView.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes injector current so the registration in injectState attaches to it. The earlier
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier injectorBackup = OnViewChangedNotifier.replaceNotifier(injector);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injectorBackup);
        // Triggers onViewChanged, so the rows are found and labelled only after this layout is in
        // place.
        setContentView(R.layout.activity_safe);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Its only job is the listener registration; it does not read the saved state.
     */
    private void injectState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static QDSafeCenterActivity_.IntentBuilder createBuilder(Context context) {
        return new QDSafeCenterActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        rootView = viewFinder.internalFindViewById(R.id.ll_root);
        changePwdItem = viewFinder.internalFindViewById(R.id.ll_loginpwd);
        payPwdItem = viewFinder.internalFindViewById(R.id.ll_paypwd);
        // Each row gets a click hook only if it exists in the layout. Both hooks go to the same
        // onClick, which switches on id.
        if (changePwdItem!= null) {
            changePwdItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDSafeCenterActivity_.this.onClick(view);
                }
            });
        }
        if (payPwdItem!= null) {
            payPwdItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QDSafeCenterActivity_.this.onClick(view);
                }
            });
        }
        // Called after all three views are assigned, since initView uses rootView and both rows.
        initView();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<QDSafeCenterActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QDSafeCenterActivity_.class);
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
