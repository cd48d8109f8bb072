/*
 * When a notification broadcast arrives, brings the main activity forward, but only if the app's
 * process, found by its package name, is still running; otherwise it does nothing.
 */
package com.qd.kit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qd.kit.activity.QDMainActivity_;

import unnamed.AppUtils;

/**
 * 通知消息接收
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtils.isAppProcessAlive(context, "com.qd.kit")) {
            Log.i("NotificationReceiver", "the app process is alive");
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver context,
            // which has no task of its own.
            QDMainActivity_.createIntentBuilder(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        }
    }
}
