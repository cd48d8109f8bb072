package unnamed;

import android.content.Context;

/**
 * Set-up for the conversation screens, run once the main screen is created.
 */
public class SessionHelper {

    /**
     * Loads the emoji table that the conversation list and the chats use to show emoji in message
     * text. EmojiManager keeps the first Context it is given, so it gets the application context
     * here rather than an activity that it would keep alive.
     */
    public static void init(Context context) {
        EmojiManager.getInstance(context.getApplicationContext());
    }
}
