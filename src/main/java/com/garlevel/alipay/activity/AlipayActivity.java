/*
 * Runs an Alipay payment in a WebView and then polls for the order result. The first onResume
 * reads the JSON "payload" extra, loads its gateway_url with JavaScript enabled and sets
 * waitingForResult. When the user comes back, onNewIntent or the next onResume calls
 * startPayment(5), which builds query parameters from the AppState user and the intent extras,
 * shows a loading dialog and hands them to an AlipayPollTask. The static accessors expose this
 * activity's private state and result methods to the classes that receive it. Results leave
 * through postResult, which messages AppState's handler and then finishes.
 */
package com.garlevel.alipay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.garlevel.alipay.constants.ErrorCode;
import com.garlevel.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.qd.kit.R;
import unnamed.AlipayWebViewClient;
import unnamed.AppState;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.AlipayPollTask;
import unnamed.RegistInfo;

/**
 * 支付宝支付
 */
public class AlipayActivity extends BaseActivity {

    /**
     * Action code stored by startPayment (5 on both return paths); read and changed through the
     * static accessors.
     */
    private int action;
    /**
     * True once the gateway page is loaded and the result has not been queried yet; decides
     * whether onResume loads the gateway or starts the query.
     */
    private boolean waitingForResult = false;
    /**
     * Set when onNewIntent has already started the query, so the onResume that follows it skips
     * exactly once.
     */
    private boolean queryStartedOnNewIntent = false;
    /**
     * Created by startPayment and exposed through getProgressDialog.
     */
    private LoadingDialog progressDialog;

    // 供外部回调类访问本界面状态的方法
    public static int setAction(AlipayActivity activity, int action) {
        activity.action = action;
        return action;
    }

    public static LoadingDialog getProgressDialog(AlipayActivity activity) {
        return activity.progressDialog;
    }

    public static void accessFinishWithResult(AlipayActivity activity, String retCode, String retMsg) {
        activity.finishWithResult(retCode, retMsg);
    }

    public static void accessPostResult(AlipayActivity activity, JSONObject result) {
        activity.postResult(result);
    }

    public static boolean setWaitingForResult(AlipayActivity activity, boolean waitingForResult) {
        activity.waitingForResult = waitingForResult;
        return waitingForResult;
    }

    public static int getAction(AlipayActivity activity) {
        return activity.action;
    }

    public static void accessQueryOrder(AlipayActivity activity, JSONObject jsonObject) {
        activity.queryOrder(jsonObject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (queryStartedOnNewIntent) {
            queryStartedOnNewIntent = false;
            return;
        }
        // First resume: nothing is loaded yet, so open the gateway from the payload extra.
        if (!waitingForResult) {
            Intent intent = getIntent();
            String payload = intent.getStringExtra("payload");
            loadGateway(payload);
        } else {
            // 支付宝支付: 正常流程返回，去查询结果
            startPayment(5);
            waitingForResult = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        waitingForResult = false;
    }

    /**
     * Wraps code and message as ret_code and ret_msg and posts them; if the JSON cannot be built,
     * the activity finishes without posting anything.
     */
    private void finishWithResult(String retCode, String retMsg) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("ret_code", retCode);
            resultJson.put("ret_msg", retMsg);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }
        postResult(resultJson);
    }

    /**
     * Partner and order number come from the AppState user. Token, user number, bill and
     * collection partner come from the current intent, which onNewIntent replaces before calling
     * this.
     */
    public void startPayment(int action) {
        JSONObject params = new JSONObject();
        try {
            RegistInfo user = (RegistInfo) AppState.getUser();

            // 商户基本信息
            params.put("oid_partner", user.getOidPartner());
            params.put("token", getIntent().getStringExtra("token"));
            params.put("oid_userno", getIntent().getStringExtra("oid_userno"));
            params.put("no_order", user.getNoOrder());
            params.put("oid_paybill", getIntent().getStringExtra("oid_paybill"));

            String userid = getIntent().getStringExtra("col_userid");
            String secured = getIntent().getStringExtra("secured_partner");
            // A collection user without a secured partner gives type_dc "2" plus user_id.
            // Otherwise type_dc is "0", and secured_partner is added only when set. E.g.
            // col_userid "u1" and no secured_partner gives type_dc "2".
            if (!TextUtils.isEmpty(userid) && TextUtils.isEmpty(secured)) {
                params.put("type_dc", "2");
                params.put("user_id", userid);
            } else {
                params.put("type_dc", "0");
                if (!TextUtils.isEmpty(secured))
                    params.put("secured_partner", secured);
            }
            params.put("col_oidpartner", getIntent().getStringExtra("col_oidpartner"));

            // 查询接口版本号
            params.put("query_version", "1.0");

        } catch (JSONException e) {
            // A JSON failure is only printed; the query still runs with whatever fields were added
            // before it.
            e.printStackTrace();
        }

        this.action = action;
        // The dialog is stored before queryOrder starts, so the task can reach it through
        // getProgressDialog.
        progressDialog = LoadingDialog.showLoading(this, R.string.alipay_processing);
        queryOrder(params);
    }

    private void queryOrder(JSONObject jsonObject) {
        // A new task is made for each query; the same JSON goes both to the constructor and to
        // execute.
        AlipayPollTask client = new AlipayPollTask(this, this, jsonObject);
        client.execute(jsonObject);
    }

    private WebView webView;

    /**
     * Malformed payload JSON or an empty gateway_url finishes with CODE1007, and the WebView is
     * never touched.
     */
    private void loadGateway(String payload) {
        String gateway;
        try {
            JSONObject payloadObj = new JSONObject(payload);
            gateway = payloadObj.optString("gateway_url");
        } catch (JSONException e) {
            LogUtil.logError("AlipayActivity", e.getMessage());
            finishWithResult(ErrorCode.CODE1007.code, ErrorCode.CODE1007.message);
            return;
        }

        if (TextUtils.isEmpty(gateway)) {
            finishWithResult(ErrorCode.CODE1007.code, ErrorCode.CODE1007.message);
            return;
        }

        webView = (WebView) findViewById(R.id.webview_alipay);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AlipayWebViewClient(this));
        webView.loadUrl(gateway);
        // Set only after the load starts, so returning to this activity queries the result instead
        // of reloading the gateway.
        waitingForResult = true;
    }

    private void postResult(JSONObject result) {
        // With no handler, nothing can receive the result, so the activity just finishes.
        if (AppState.getHandler() == null) {
            finish();
            return;
        }

        Message msg = AppState.getHandler().obtainMessage();
        // Message code 1 carries the result JSON in obj.
        msg.what = 1;
        msg.obj = result;
        AppState.getHandler().sendMessage(msg);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so startPayment reads the new extras.
        setIntent(intent);

        if (waitingForResult) {
            startPayment(5);
            waitingForResult = false;
            // onResume runs right after onNewIntent; this flag keeps it from querying a second
            // time.
            queryStartedOnNewIntent = true;
        }
    }
}
