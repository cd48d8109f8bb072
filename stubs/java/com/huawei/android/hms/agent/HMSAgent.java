/*
 * Stand-in for Huawei's HMS Agent (com.huawei.android.hms.agent), which no registry serves: only the
 * members this app calls. A push SDK is not rebuilt: there is no HMS Core here, so connect() registers
 * nothing and Push.getToken() hands out no token; each answers its handler, on the main thread, with a
 * failure code.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    /** Result code: HMS is not available on this device. */
    public static final int RESULT_HMS_UNAVAILABLE = -1;

    private HMSAgent() {
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        if (handler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(RESULT_HMS_UNAVAILABLE);
            }
        });
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(final GetTokenHandler handler) {
            if (handler == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(RESULT_HMS_UNAVAILABLE);
                }
            });
        }
    }
}
