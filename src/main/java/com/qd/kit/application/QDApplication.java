package com.qd.kit.application;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDLoginOutCallBack;
import com.eldanix.base.callback.QDLoginOutCallBackManager;
import com.eldanix.base.util.QDLog;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.qd.kit.activity.QDLoginActivity_;

/**
 * The app's Application: starts the messaging core, counts the visible screens, keeps the push ids that the
 * push receivers broadcast, and opens the login screen when the account is logged out or kicked off.
 */
public class QDApplication extends Application {
    private static final String TAG = "QDApplication";

    private int activityCount;
    private String huaweiPushId;
    private String xiaomiPushId;

    @Override
    public void onCreate() {
        super.onCreate();
        QDClient.getInstance().init(this);
        QDLoginOutCallBackManager.getInstance().setCallBack(new QDLoginOutCallBack() {
            @Override
            public void onLoginOut() {
                openLogin();
            }

            @Override
            public void onKickOut(int type) {
                openLogin();
            }
        });
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // A kick-out also broadcasts QDClient.RECEIVER_LOGIN_OUT; the callback above opens the login screen for it.
        IntentFilter filter = new IntentFilter("com.eldanix.onGetHuaweiToken");
        filter.addAction("com.eldanix.onGetXiaoMiToken");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.eldanix.onGetHuaweiToken".equals(intent.getAction())) {
                    huaweiPushId = intent.getStringExtra("huaweiToken");
                } else if ("com.eldanix.onGetXiaoMiToken".equals(intent.getAction())) {
                    xiaomiPushId = intent.getStringExtra("xiaomiToken");
                }
            }
        }, filter);
    }

    private void openLogin() {
        QDLoginActivity_.newIntentBuilder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    /** Screens started and not stopped: 0 while the app is in the background. */
    public int getActivityCount() {
        return activityCount;
    }

    /** Asks HMS for the push token, which QDHuaWeiReceiver.onToken then broadcasts. */
    public void onHmsConnected() {
        QDLog.i(TAG, "HMS connected");
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rst) {
                QDLog.i(TAG, "HMS get token: " + rst);
            }
        });
    }

    /** Push type 1: the HMS token. */
    public String getPrimaryPushId() {
        return huaweiPushId;
    }

    /** Push type 2: the Xiaomi registration id. */
    public String getSecondaryPushId() {
        return xiaomiPushId;
    }

    public String getTypeOnePushId() {
        return getPrimaryPushId();
    }

    public String getTypeTwoPushId() {
        return getSecondaryPushId();
    }
}
