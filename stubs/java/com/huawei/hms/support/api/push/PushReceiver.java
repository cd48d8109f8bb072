/*
 * Stand-in for Huawei's push SDK (com.huawei.hms.support.api.push), which no registry serves: only the
 * members this app calls. A push SDK is not rebuilt: nothing here registers for push or hands out a
 * token; a subclass hears only what a caller feeds it. The callbacks do nothing by default.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    /** No push broadcasts are decoded: the vendor's intent format is not rebuilt. */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token) {
    }

    /** Pass-through message; the return value is not used here. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle bundle) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
