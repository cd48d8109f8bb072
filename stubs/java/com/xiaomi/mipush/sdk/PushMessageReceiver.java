/*
 * Stand-in for Xiaomi's push SDK (com.xiaomi.mipush.sdk), which no registry serves: only the members
 * this app calls. A push SDK is not rebuilt: nothing here registers for push or hands out a
 * registration id; a subclass hears only what a caller feeds it. The callbacks do nothing by default.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /** No push broadcasts are decoded: the vendor's intent format is not rebuilt. */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }
}
