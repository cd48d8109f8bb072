/*
 * Stand-in for the UnionPay payment plug-in SDK (com.unionpay), which no registry serves: only the
 * members this app uses (the class itself; PayEnvChecker looks it up by name). A payment SDK is not
 * rebuilt and never pays: if started, it finishes at once with pay_result "fail".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        finish();
    }
}
