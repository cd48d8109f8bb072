/*
 * Plays the video named by the "shootPath" intent extra in a VideoView that starts once it is
 * prepared; the close button or any touch on the video finishes the activity.
 */
package com.qd.kit.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

public class QDPlayVideoActivity
        extends QDBaseActivity
{

    VideoView videoView;
    TextView closeButton2;
    private String videoPath;

    public void setupVideo() {
        videoPath = getIntent().getStringExtra("shootPath");
        MediaController mediaController = new MediaController(this);
        // The controller is attached but kept invisible, so no playback controls show.
        mediaController.setVisibility(View.INVISIBLE);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
            }
        });
        // Errors are swallowed so no error dialog is shown
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Returning true consumes the touch, so the VideoView does not handle it further.
     */
    public boolean onVideoTouch() {
        finish();
        return true;
    }
}
