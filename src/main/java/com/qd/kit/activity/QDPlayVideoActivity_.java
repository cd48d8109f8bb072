package com.qd.kit.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.qd.kit.R;

import unnamed.dkc;
import unnamed.dkf;
import unnamed.dkg;
import unnamed.dkh;
import unnamed.dki;
import unnamed.eg;

/**
 * R.id.surfaceView is bound to videoView and R.id.closeButton2 to closeButton2, then setupVideo is
 * called.
 */
public final class QDPlayVideoActivity_
        extends QDPlayVideoActivity
    implements dkg, dkh
{

    private final dki onViewChangedNotifier_ = new dki();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned value is passed back after super.onCreate, restoring what was in place
        // before.
        dki previousNotifier = dki.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        dki.a(previousNotifier);
        // Setting the layout after super.onCreate passes this activity to onViewChangedNotifier_
        // through the overrides below.
        setContentView(2131427388);
    }

    @Override
    public <T extends View> T a(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        dki.a((dkh) this);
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

    public static QDPlayVideoActivity_.IntentBuilder_ intent(Context context) {
        return new QDPlayVideoActivity_.IntentBuilder_(context);
    }

    @Override
    public void a(dkg hasViews) {
        videoView = ((VideoView) hasViews.a(R.id.surfaceView));
        closeButton2 = ((TextView) hasViews.a(R.id.closeButton2));
        {
            // Each listener is attached only when its view exists in the layout.
            if (closeButton2!= null) {
                closeButton2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        QDPlayVideoActivity_.this.closeActivity();
                    }
                });
            }
            if (videoView!= null) {
                videoView.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // onVideoTouch always returns true, so the touch is consumed and the
                        // activity finishes on the first event.
                        return QDPlayVideoActivity_.this.onVideoTouch();
                    }
                });
            }
        }
        {
            // This runs last since setupVideo uses videoView without a null check.
            setupVideo();
        }
    }

    public static class IntentBuilder_
        extends dkc<QDPlayVideoActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, QDPlayVideoActivity_.class);
        }

        /**
         * The support fragment is tried first, then the framework fragment, then an Activity
         * context. The final branch starts without requestCode.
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
