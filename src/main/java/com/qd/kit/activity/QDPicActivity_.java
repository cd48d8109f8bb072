/*
 * Extends QDPicActivity to fill its fields from the launching intent and to bind its pager view.
 * onCreate reads the extras into items and startIndex before super.onCreate runs, then sets the
 * layout. Each setContentView overload notifies the listener, so onViewChanged looks up the pager
 * and calls initPager only once a layout exists. setIntent repeats the extras read for a new
 * intent, and the nested builder creates and launches intents for this class.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDPicActivity_
        extends QDPicActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current while init_ registers the activity as its listener, and
        // the previous one is put back after super.onCreate so later view setups elsewhere
        // register with their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which runs onViewChanged and so initPager;
        // the extras were already read in init_ by this point.
        setContentView(2131427605);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras_();
    }

    /**
     * A field is overwritten only when its key is present, so a null bundle or a missing key
     * leaves items or startIndex at its earlier value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("selectedPhotos")) {
                items = extras_.getStringArrayList("selectedPhotos");
            }

            if (extras_.containsKey("index")) {
                startIndex = extras_.getInt("index");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static QDPicActivity_.IntentBuilder_ intent(Context context) {
        return new QDPicActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initPager runs right after viewPager is assigned, so it can rely on the field.
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        {
            initPager();
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading keeps items and startIndex in step with the replacement intent; views are not
        // rebound, so initPager does not run again here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<QDPicActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, QDPicActivity_.class);
        }

        /**
         * The launch goes through the first one set of support fragment and platform fragment,
         * else an Activity context, so the result returns to that caller; a non-Activity context
         * can only start the activity plainly, and requestCode is then dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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
