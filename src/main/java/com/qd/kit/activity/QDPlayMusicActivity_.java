/*
 * Extends QDPlayMusicActivity to run fullscreen and to bind its views and clicks. onCreate sets
 * the fullscreen window flags, registers for view changes and then sets the layout; the
 * setContentView override fires onViewChanged, which assigns the five widget fields, routes play
 * and back clicks to onClick and finally calls setupPlayer. The nested builder creates and
 * launches intents for this class.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDPlayMusicActivity_
        extends QDPlayMusicActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier is current only while init_ registers this listener; the earlier
        // notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(2131427387);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // The fullscreen flags are set before the layout, while the window is still being set up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change reruns onViewChanged, so calling setContentView again repeats the
        // whole setup, including a new MediaPlayer from prepareMedia.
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

    public static QDPlayMusicActivity_.IntentBuilder_ intent(Context context) {
        return new QDPlayMusicActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton2 = ((TextView) hasViews.internalFindViewById(R.id.backButton2));
        playButton = ((ImageView) hasViews.internalFindViewById(R.id.playButton));
        elapsedText = ((TextView) hasViews.internalFindViewById(R.id.elapsedText));
        seekBar = ((SeekBar) hasViews.internalFindViewById(R.id.seekBar));
        remainingText = ((TextView) hasViews.internalFindViewById(R.id.remainingText));
        {
            // Both listeners forward to the same onClick, which tells the buttons apart by view
            // id; a view missing from the layout simply gets no listener.
            if (playButton!= null) {
                playButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        QDPlayMusicActivity_.this.onClick(view);
                    }
                });
            }
            if (backButton2!= null) {
                backButton2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        QDPlayMusicActivity_.this.onClick(view);
                    }
                });
            }
        }
        {
            // setupPlayer comes last because it writes to elapsedText, remainingText and seekBar
            // and its listeners change playButton, so all fields must already be bound.
            setupPlayer();
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<QDPlayMusicActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, QDPlayMusicActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch goes to the first one set of support fragment and platform fragment, else
            // an Activity context via ActivityCompat; a plain Context starts the activity without
            // requestCode.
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
