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

import unnamed.dkc;
import unnamed.dkf;
import unnamed.dkg;
import unnamed.dkh;
import unnamed.dki;
import unnamed.eg;

/**
 * In onCreate, fullscreen flags come first, then the layout, then view binding.
 */
public final class QDPlayMusicActivity_
        extends QDPlayMusicActivity
    implements dkg, dkh
{

    private final dki onViewChangedNotifier_ = new dki();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned value is handed back after super.onCreate, restoring what was in place
        // before.
        dki previousNotifier = dki.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        dki.a(previousNotifier);
        // Setting the layout passes this activity to onViewChangedNotifier_ through the overrides
        // below.
        setContentView(2131427387);
    }

    @Override
    public <T extends View> T a(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        dki.a((dkh) this);
        // Window flags are set before any content view, in init_ ahead of super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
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

    public static QDPlayMusicActivity_.IntentBuilder_ intent(Context context) {
        return new QDPlayMusicActivity_.IntentBuilder_(context);
    }

    @Override
    public void a(dkg hasViews) {
        backButton2 = ((TextView) hasViews.a(R.id.backButton2));
        playButton = ((ImageView) hasViews.a(R.id.playButton));
        elapsedText = ((TextView) hasViews.a(R.id.elapsedText));
        seekBar = ((SeekBar) hasViews.a(R.id.seekBar));
        remainingText = ((TextView) hasViews.a(R.id.remainingText));
        {
            // If the layout lacks either id, that button gets no listener. Both buttons share
            // onClick, which switches on the view id.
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
            // This runs last because setupPlayer uses seekBar, elapsedText and remainingText,
            // which are null until assigned above.
            setupPlayer();
        }
    }

    public static class IntentBuilder_
        extends dkc<QDPlayMusicActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, QDPlayMusicActivity_.class);
        }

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
