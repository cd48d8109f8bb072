/*
 * Looks up the default notification ringtone on the first play and reuses it afterwards. play does
 * nothing while the tone is already sounding, and stopAll stops the tone and drops it, so the next
 * play looks it up again.
 */
package com.eldanix.base.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * 播放系统通知提示音
 */
public class QDSoundHelper {

    private Context context;
    private Ringtone ringtone;

    public QDSoundHelper(Context context) {
        this.context = context;
    }

    public void play() {
        try {
            if (ringtone == null) {
                ringtone = RingtoneManager.getRingtone(context,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            if (ringtone != null && !ringtone.isPlaying()) {
                ringtone.play();
            }
        } catch (Exception e) {
            QDLog.e("QDSoundHelper", "play", e);
        }
    }

    public void stopAll() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
