/*
 * Plays an audio file named by the "filePath" intent extra, with a seek bar and elapsed and
 * remaining labels counted in seconds. setupPlayer must run after the view fields are assigned: it
 * fills the labels, sizes the bar to the duration from AppUtils and calls prepareMedia, which
 * starts playback once preparation completes. progressUpdater then keeps the bar and labels moving
 * through the shared handler and the float position, which seeking, the play button and completion
 * reset or pause. onDestroy releases the player.
 */
package com.qd.kit.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qd.kit.R;

import java.io.IOException;

import unnamed.AppUtils;

public class QDPlayMusicActivity
        extends QDBaseActivity
{

    TextView backButton2;
    ImageView playButton;
    TextView elapsedText;
    SeekBar seekBar;
    TextView remainingText;
    private String filePath;
    private MediaPlayer mediaPlayer;
    /**
     * Position in seconds, kept as a float so the 0.01 s steps add up; it is advanced by
     * progressUpdater rather than read back from the player.
     */
    private float position;
    private int duration;
    private Handler handler;

    public void setupPlayer() {
        filePath = getIntent().getStringExtra("filePath");
        duration = AppUtils.getDurationSeconds(filePath);
        elapsedText.setText("0:00");
        remainingText.setText("- " + AppUtils.formatTime(duration));
        // The bar's range is whole seconds, e.g. a 185 s file gives max 185, and the remaining
        // label starts at the full duration.
        seekBar.setMax(duration);
        seekBar.setProgress(0);
        handler = new Handler();
        prepareMedia();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStartTrackingTouch(SeekBar bar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // The pending tick is removed before position is reset so a queued tick cannot
                // move the bar away from the dragged value; the updater is then restarted.
                handler.removeCallbacks(progressUpdater);
                int progress = seekBar.getProgress();
                position = progress;
                handler.postDelayed(progressUpdater, 10);
                // progress is in seconds, seekTo expects milliseconds
                mediaPlayer.seekTo(progress * 1000);
            }

            public void onProgressChanged(SeekBar bar, int action, boolean fromUser) {
            }
        });
    }

    // While playing, advances the shown position by 0.01 s every 10 ms
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            if (mediaPlayer.isPlaying()) {
                // The bar shows position truncated to whole seconds, e.g. 12.97 s shows as 12.
                seekBar.setProgress((int) position);
                // The next tick is queued only while playing, so once playback stops the loop ends
                // on its own at the next tick.
                handler.postDelayed(progressUpdater, 10);
                position += 0.01;
                elapsedText.setText(AppUtils.formatTime(position));
                remainingText.setText("- " + AppUtils.formatTime((duration - position)));
            }
        }
    };

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.playButton:
                if (mediaPlayer.isPlaying()) {
                    // Pausing removes the pending tick first so position stops advancing; resuming
                    // continues from the current position.
                    handler.removeCallbacks(progressUpdater);
                    playButton.setImageResource(2131230926);
                    mediaPlayer.pause();
                } else {
                    playButton.setImageResource(2131230925);
                    mediaPlayer.start();
                    handler.postDelayed(progressUpdater, 10);
                }
                break;

            case R.id.backButton2:
                onBackPressed();
                break;
        }
    }

    private void prepareMedia() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepareAsync();
            // Preparation is asynchronous, so playback and the updater start only here in
            // onPrepared.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    handler.postDelayed(progressUpdater, 10);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // On completion the bar, position and button go back to their start state, and
                    // the player is stopped and prepared again so it can be played once more.
                    playButton.setImageResource(2131230926);
                    seekBar.setProgress(0);
                    position = 0;
                    handler.removeCallbacks(progressUpdater);
                    try {
                        mediaPlayer.stop();
                        mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releasePlayer() {
        // The tick loop is stopped before the player goes away, and mediaPlayer is set to null so
        // a second call skips stop and release.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }
}
