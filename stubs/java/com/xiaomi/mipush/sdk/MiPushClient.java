/*
 * Stand-in for Xiaomi's push SDK (com.xiaomi.mipush.sdk), which no registry serves: only the members
 * this app calls. A push SDK is not rebuilt: nothing registers, so there is no registration id.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    /** Registration id of this app; null, as nothing registers here. */
    public static String getRegId(Context context) {
        return null;
    }
}
