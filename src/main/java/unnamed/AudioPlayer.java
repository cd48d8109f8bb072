package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one voice message at a time. Starting another stops the one playing, whose listener is
 * told it has ended.
 */
public class AudioPlayer {

    public interface PlaybackListener {
        void onComplete();
    }

    private static MediaPlayer mediaPlayer;
    private static PlaybackListener currentListener;

    /**
     * Plays the file at path. The listener hears onComplete once: at the end, on an error, or when
     * another play call stops this one. Call from the main thread.
     */
    public static void play(String path, PlaybackListener listener) {
        stop();
        currentListener = listener;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish(player);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish(player);
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e("AudioPlayer", "cannot play " + path, e);
            finish(player);
        }
    }

    /** Stops the message playing, if any. */
    private static void stop() {
        if (mediaPlayer != null) {
            finish(mediaPlayer);
        }
    }

    private static void finish(MediaPlayer player) {
        if (player != mediaPlayer) {
            return;
        }
        PlaybackListener listener = currentListener;
        mediaPlayer = null;
        currentListener = null;
        try {
            player.release();
        } catch (Exception e) {
            Log.e("AudioPlayer", "release failed", e);
        }
        if (listener != null) {
            listener.onComplete();
        }
    }
}
