package com.qd.kit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.qd.kit.R;

import unnamed.dkc;
import unnamed.dkf;
import unnamed.dkg;
import unnamed.dkh;
import unnamed.dki;
import unnamed.eg;

/**
 * Extras selectedPhotos and index fill items and startIndex in init_, before the parent's onCreate
 * runs.
 */
public final class QDPicActivity_
        extends QDPicActivity
    implements dkg, dkh
{

    private final dki onViewChangedNotifier_ = new dki();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is handed back after super.onCreate, so what was in place before
        // this activity is restored.
        dki previousNotifier = dki.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        dki.a(previousNotifier);
        // The layout is set only after super.onCreate. The setContentView overrides below then
        // pass this activity to onViewChangedNotifier_.
        setContentView(2131427605);
    }

    @Override
    public <T extends View> T a(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        dki.a((dkh) this);
        injectExtras_();
    }

    /**
     * A null extras bundle or an absent key leaves items or startIndex as they were.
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
        onViewChangedNotifier_.a((dkg) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a((dkg) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a((dkg) this);
    }

    public static QDPicActivity_.IntentBuilder_ intent(Context context) {
        return new QDPicActivity_.IntentBuilder_(context);
    }

    @Override
    public void a(dkg hasViews) {
        // initPager runs only after viewPager has been assigned from R.id.pager.
        viewPager = ((ViewPager) hasViews.a(R.id.pager));
        {
            initPager();
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent is read again, so its extras overwrite items and startIndex.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends dkc<QDPicActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, QDPicActivity_.class);
        }

        /**
         * The support fragment is tried first, then the framework fragment, then an Activity
         * context. Only the last branch starts without requestCode.
         */
        @Override
        public dkf a(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(c, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(c, requestCode, a);
                } else {
                    if (b instanceof Activity) {
                        eg.a(((Activity) b), c, requestCode, a);
                    } else {
                        b.startActivity(c, a);
                    }
                }
            }
            return new dkf(b);
        }

    }

}
