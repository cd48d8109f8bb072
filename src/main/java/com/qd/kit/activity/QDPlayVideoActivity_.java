/*
 * Extends QDPlayVideoActivity to bind its video view and its close and touch handlers. onCreate
 * registers for view changes and sets the layout; the setContentView override fires onViewChanged,
 * which assigns videoView and closeButton2, attaches the listeners and then calls setupVideo. The
 * nested builder creates and launches intents for this class.
 */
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDPlayVideoActivity_
        extends QDPlayVideoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier is current only while init_ registers this listener; the earlier
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what triggers onViewChanged and so setupVideo.
        setContentView(2131427388);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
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

    public static QDPlayVideoActivity_.IntentBuilder_ intent(Context context) {
        return new QDPlayVideoActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The VideoView is looked up under the surfaceView id.
        videoView = ((VideoView) hasViews.internalFindViewById(R.id.surfaceView));
        closeButton2 = ((TextView) hasViews.internalFindViewById(R.id.closeButton2));
        {
            // Each listener is attached only if its view exists in the layout.
            if (closeButton2!= null) {
                closeButton2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        QDPlayVideoActivity_.this.closeActivity();
                    }
                });
            }
            if (videoView!= null) {
                videoView.setOnTouchListener(new View.OnTouchListener() {
                    // onVideoTouch always returns true, so every touch, starting with the first
                    // down event, finishes the activity and consumes the event.
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return QDPlayVideoActivity_.this.onVideoTouch();
                    }
                });
            }
        }
        {
            // setupVideo runs last because it configures videoView and so needs the field
            // assigned.
            setupVideo();
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<QDPlayVideoActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, QDPlayVideoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch goes to the first one set of support fragment and platform fragment, else
            // an Activity context via ActivityCompat; a plain Context starts the activity and
            // drops requestCode.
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
