/*
 * Stand-in for the UnionPay payment plug-in SDK (com.unionpay), which no registry serves: only the
 * members this app calls. A payment SDK is not rebuilt and never pays: startPay starts nothing and
 * answers that the payment plug-in is missing.
 */
package com.unionpay;

import android.app.Activity;

public final class UPPayAssistEx {
    /** startPay result: the payment plug-in is not installed. */
    public static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
