/*
 * Handles Huawei push callbacks. It relays the push token by broadcast and stores pass-through
 * message text. On each pass-through message or notification click, it raises the stored unread
 * count by one and updates the launcher badge. A notification click also cancels the tapped
 * notification by its id.
 */
package com.qd.kit.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.eldanix.base.util.QDLog;

import unnamed.AppUtils;

public class QDHuaWeiReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        QDLog.i("QDHuaweiReceiver","The Huawei token is: "+token);
        // The token is relayed on action "com.eldanix.onGetHuaweiToken" with the extra
        // "huaweiToken"; listeners must use exactly these names.
        Intent intent = new Intent("com.eldanix.onGetHuaweiToken");
        intent.putExtra("huaweiToken",token);
        context.sendBroadcast(intent);
    }

    //透传消息处理
    @Override
    public boolean onPushMsg(Context context, byte[] msg,Bundle bundle) {
        try {
            // Decodes the payload as UTF-8. If decoding or saving throws, the message is not
            // stored, but the count below is still raised.
            String content=new String(msg,"UTF-8");
            Log.i("QDHuaweiReceiver", "收到PUSH透传消息,"+"消息内容为:"+content);
            AppUtils.saveMessage(context,content,1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read, increment and write back: a stored count of 4 becomes 5, and the badge shows 5.
        int count=AppUtils.getMessageCount(context);
        count++;
        AppUtils.setMessageCount(context,count);
        AppUtils.updateBadge(context,count);
        return false;
    }

    //Push消息点击事件处理
    @Override
    public void onEvent(Context context, Event event, Bundle bundle) {
        QDLog.i("QDHuaweiReceiver","111111111111");
        // A tap on the notification body and a tap on one of its buttons are treated alike.
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // 0 is the default when the id is absent, and then there is nothing to cancel.
            int notifyId = bundle.getInt("pushNotifyId", 0);
            Log.i("QDHuaweiReceiver", "收到通知栏消息点击事件,notifyId:" + notifyId);
            if (notifyId != 0) {
                NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancel(notifyId);
                }
            }
            int count=AppUtils.getMessageCount(context);
            count++;
            AppUtils.setMessageCount(context,count);
            AppUtils.updateBadge(context,count);
        }
        // The superclass gets every event, whether handled above or not.
        super.onEvent(context, event, bundle);
    }

    //Push连接状态
    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context,pushState);
        QDLog.i("QDHuaweiReceiver","The Huawei push state is: "+pushState);
    }
}
