/*
 * Handles Xiaomi push callbacks, mainly to log command results and to broadcast the registration
 * id once registration succeeds. Each callback copies the topic, alias, account or accept-time
 * values it receives into instance fields. Those fields belong to this receiver instance and last
 * only as long as it does. Pass-through message content is saved through AppUtils with the value
 * 2, where the Huawei receiver passes 1.
 */
package com.qd.kit.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.eldanix.base.util.QDLog;
import com.qd.kit.R;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import unnamed.AppUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

public class QDXiaoMiReceiver extends PushMessageReceiver {

    /**
     * Written by the callbacks below and read only to build log text.
     */
    private String topic;
    private String alias;
    private String account;
    private String lastCommandArg;
    private String lastCommandExtra;
    private String regId;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v("com.xiaomi.mipushdemo", "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if (!"register".equals(command)) {
            log = message.getReason();
        }
        Message msg = Message.obtain();
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v("com.xiaomi.mipushdemo", "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Each argument is read only if the list is long enough: a one-item list gives cmdArg1 and
        // leaves cmdArg2 null, and a null list leaves both null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Keeps the id from the first argument, then broadcasts it on
                // "com.eldanix.onGetXiaoMiToken".
                regId = cmdArg1;
                log = context.getString(R.string.qd_register_success);
                // The registration id is broadcast on "com.eldanix.onGetXiaoMiToken" with the
                // extra "xiaomiToken".
                Intent intent = new Intent("com.eldanix.onGetXiaoMiToken");
                intent.putExtra("xiaomiToken",regId);
                context.sendBroadcast(intent);
            } else {
                log = context.getString(R.string.qd_register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
                log = context.getString(R.string.qd_set_alias_success, alias);
            } else {
                log = context.getString(R.string.qd_set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
                log = context.getString(R.string.qd_unset_alias_success, alias);
            } else {
                log = context.getString(R.string.qd_unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                account = cmdArg1;
                log = context.getString(R.string.qd_set_account_success, account);
            } else {
                log = context.getString(R.string.qd_set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                account = cmdArg1;
                log = context.getString(R.string.qd_unset_account_success, account);
            } else {
                log = context.getString(R.string.qd_unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
                log = context.getString(R.string.qd_subscribe_topic_success, topic);
            } else {
                log = context.getString(R.string.qd_subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
                log = context.getString(R.string.qd_unsubscribe_topic_success, topic);
            } else {
                log = context.getString(R.string.qd_unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            // This command carries two arguments, and both are stored and put into the message.
            if (message.getResultCode() == 0L) {
                lastCommandArg = cmdArg1;
                lastCommandExtra = cmdArg2;
                log = context.getString(R.string.qd_set_accept_time_success, lastCommandArg, lastCommandExtra);
            } else {
                log = context.getString(R.string.qd_set_accept_time_fail, message.getReason());
            }
        } else {
            // A command name not matched above logs only the reason the message reports.
            log = message.getReason();
        }
        Message msg = Message.obtain();
        msg.obj = log;

        // Logs at error level with the registration id taken from MiPushClient, which can differ
        // from regId if this instance never saw a successful register result.
        QDLog.e("com.xiaomi.mipushdemo", "The log is: "+log+", Register id is: "+ MiPushClient.getRegId(context));
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v("com.xiaomi.mipushdemo", "onReceivePassThroughMessage is called. " + message.toString());
        // The topic wins when both are present; the alias is recorded only when the topic is
        // empty.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
        Message msg = Message.obtain();
        // Stores the raw content without touching the unread count or the badge.
        AppUtils.saveMessage(context, message.getContent(), 2);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v("com.xiaomi.mipushdemo", "onNotificationMessageClicked is called. " + message.toString());
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }

        Message msg = Message.obtain();
        message.isNotified();
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v("com.xiaomi.mipushdemo", "onNotificationMessageArrived is called. " + message.toString());
        // On arrival only the topic or alias is recorded; nothing is saved and no count changes.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }

        Message msg = Message.obtain();

    }
}
