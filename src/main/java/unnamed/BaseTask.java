/*
 * Runs one JSON request off the main thread and passes its reply through shared checks before
 * subclass code sees it. onPreExecute may show a loading dialog, and subclasses override
 * doInBackground(JSONObject...), usually calling sendEncrypted. When KeyHolder has no key for the
 * current env, sendEncrypted goes through send1, which fetches one and resends. onPostExecute
 * hands the reply to handlePostExecuteResult: a 0000 or 000000 reply reaches onSuccess only if its
 * path is exempt or SignUtils.verifyRsa accepts it, and other codes go to handleError and
 * showError. sendEncrypted sets currentPath, which the path exemptions read, so it must run before
 * the reply is handled.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.garlevel.base.BaseActivity;
import com.garlevel.base.model.HttpTransConf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务执行基类
 */
public abstract class BaseTask extends AsyncTask {
    /**
     * 进度条类型
     */
    private int dialogStyle = 0;

    /** 当前执行的接口的请求路径 */
    private String currentPath = "";

    /**
     * Shows the loading dialog and toasts; when it is a BaseActivity, it also receives the codes
     * listed in activityErrorCodes through startResultActivity.
     */
    protected Context context;

    /** 是否静默模式，即为不弹出提示信息  */
    private boolean silentMode = false;

    /** 需要交由Activity处理的错误码 */
    private static final String[] activityErrorCodes = {
            "9999", "9990", "9991", "9970", "9094", "9000", "8000", "6001", "2008", "2007", "2006", "1110", "1109", "1107",
            "1106", "1105", "1100", "1019", "1016", "1015", "1014", "1009", "1007", "1005"
    };

    /**
     * dialogStyle 0 means onPreExecute shows no loading dialog.
     */
    public BaseTask(Context context) {
        this.context = context;
        this.dialogStyle = 0;
    }

    /**
     * Any nonzero dialogStyle makes onPreExecute pass it to LoadingDialog.showLoading.
     */
    public BaseTask(Context context, int dialogStyle) {
        this.context = context;
        this.dialogStyle = dialogStyle;
    }

    /**
     * Starts the task with its JSONObject arguments kept in a JSONObject[] (the raw
     * AsyncTask.execute would put them in an Object[]), so the (JSONObject[]) casts in
     * doInBackground hold.
     */
    public final AsyncTask execute(JSONObject... params) {
        return super.execute((Object[]) params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // AsyncTask hands back the array given to execute, so this cast holds only for tasks
        // started through execute(JSONObject...); any other array type throws ClassCastException.
        return doInBackground((JSONObject[]) params);
    }

    protected JSONObject doInBackground(JSONObject... params) {
        // The default returns null, and handlePostExecuteResult then only dismisses the dialog;
        // subclasses override this to send their request.
        return null;
    }

    private JSONObject send1(final int type, final JSONObject params, final String path, String encrypt,
                             String decrypt) {

        // If a put throws, the key request still goes out with the fields added before it.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("oid_partner", "YOUR_OID_PARTNER");
            jsonData.put("timestamp", SdkFacade.getTimestamp());
            TransactionInfo transactionInfo = TransactionInfo.getInstance();
            String cardNo = "";
            String bankName = "";
            // With no TransactionInfo instance, both fields are sent as empty strings.
            if (transactionInfo != null) {
                cardNo = transactionInfo.getCardNo();
                bankName = transactionInfo.getBankName();
            }
            jsonData.put("frms_ip_addr", cardNo);
            jsonData.put("frms_mechine_id", bankName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject result = TransportClient.send(jsonData, HttpTransConf.TRANS_GET_KEY.path,
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4B4/Ux+0er5euGtRvcDo5mnCXy/7YwamF0dXODr0l0SpMEY7WdUxXhfayJt1pLY/qQbTZm+Lhh7SI72rm6YbEvXx8sCYzFs7Sf+rCvow9hgCPTdW2sSisi2ummW/cpVBAxCGx/St21GkMnEf87A5OUTFnX4w5wRWRio7XMh/pKpLbBCe7fFMl0MZjYD611rnYlbUPQ/cNQHRUYJrG/OjPlyb4WNT0NgZtE80o+vMKut3eEwoY0gk/qkNGRT4kNBCVEhn/XbIQ38g7ew7FHPawT320oOT9AvpiycgIUEQ+eFZ+RMPIZE8l0wiMYcmhgALDUdByuOrBh42tQTKA416EwIDAQAB",
                true);
        // A null reply from the key request is returned as is.
        if (result != null) {
            String code = result.optString("ret_code", "");
            if (code.equals("0000")) {
                // A success reply without private_key becomes a 9999 reply here, so an empty key
                // is never stored; the LE1007 reply is built only if parsing that literal throws.
                if (TextUtils.isEmpty(result.optString("private_key"))) {
                    try {
                        return new JSONObject("{'ret_code':'9999','ret_msg':'服务器繁忙，请稍候再试'}");
                    } catch (JSONException e) {
                        LogUtil.logError("BaseTask", e.getMessage());
                        try {
                            return new JSONObject("{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}");
                        } catch (JSONException e2) {
                            LogUtil.logError("BaseTask", e2.getMessage());
                        }
                    }
                }
                String key;
                // The key goes to privateKeyBackup when env is 1 and to privateKeyPrimary
                // otherwise, the same slot sendEncrypted reads, so later calls skip the key fetch.
                if (AppState.getEnv() == 1) {
                    KeyHolder.privateKeyBackup = result.optString("private_key");
                    key = KeyHolder.privateKeyBackup;
                } else {
                    KeyHolder.privateKeyPrimary = result.optString("private_key");
                    key = KeyHolder.privateKeyPrimary;
                }
                // Only type 1 resends the caller's params; other types get the key reply itself.
                if (type == 1) {
                    result = TransportClient.send(params, path, key, false);
                }
            } else if (code.equals("8319")) {
                // On 8319 the key reply is still returned to the caller after this call.
                handleSessionExpired();
            }
        }
        return result;
    }

    /**
     * 返回码 8319 时调用，当前为空实现
     */
    private void handleSessionExpired() {
    }

    /**
     * 组合风控信息
     *
     * @return 返回风控信息的json串
     */
    protected String buildRiskInfo() {

        // The result is "{}" when TransactionInfo.getInstance() is null; key order in the string
        // follows the HashMap, not the put order.
        Map<String, Object> riskInfo = new HashMap<>();
        TransactionInfo transactionInfo = TransactionInfo.getInstance();
        if (transactionInfo != null) {
            String macAddress = transactionInfo.getTitle();
            String deviceOrDeviceId = transactionInfo.getSubtitle();
            String networkCountryIso = transactionInfo.getRemark();
            String macOrSerial = transactionInfo.getBankName();
            String ip = transactionInfo.getCardNo();
            riskInfo.put("frms_mac_addr", macAddress); // 风控信息：mac地址
            riskInfo.put("frms_imei", deviceOrDeviceId); // 风控信息:手机设备ID
            riskInfo.put("frms_sim_id", networkCountryIso);
            riskInfo.put("frms_mechine_id", macOrSerial);
            riskInfo.put("frms_ip_addr", ip); // 风控信息：IP地址
        }
        JSONObject jsonRiskInfo = new JSONObject(riskInfo);
        return jsonRiskInfo.toString();
    }


    protected JSONObject sendEncrypted(final JSONObject params, final String path) {
        // Set first so that handlePostExecuteResult and showError apply their per-path rules to
        // this request's reply.
        currentPath = path;
        String key;
        if (AppState.getEnv() == 1) {
            key = KeyHolder.privateKeyBackup;
        } else {
            key = KeyHolder.privateKeyPrimary;
        }
        // With no stored key, send1 fetches one and then resends. For example, the first call on
        // env 1 with an empty privateKeyBackup makes two requests, and later calls make one.
        if (TextUtils.isEmpty(key)) {
            return send1(1, params, path, "", "");
        } else {
            return TransportClient.send(params, path, key, false);
        }
    }

    /**
     * 显示错误信息，弹出一个Toast
     *
     * @param retCode 返回错误码
     * @param retMsg  返回错误信息描述
     */
    public void showError(String retCode, String retMsg) {
        // Replies for these two paths and silent replies show nothing; silent mode lasts for one
        // showError call and is then switched off.
        if ("init.htm".equals(currentPath)
                || "faceupdate.htm".equals(currentPath) || silentMode) {
            silentMode = false; // 恢复状态
        } else {
            // A listed code goes to startResultActivity and returns before the toast and
            // clearConfig; if context is not a BaseActivity, it falls through to them.
            if (isActivityErrorCode(retCode)) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).startResultActivity(retMsg);
                    return;
                }
            }
            // Any other code shows a short toast and then calls SdkFacade.clearConfig.
            ToastUtil.showToast(context, retMsg, Toast.LENGTH_SHORT);
            SdkFacade.clearConfig();
        }
    }


    /**
     * 静默模式，不弹出提示信息
     *
     * @param silentMode 是否开启静默模式
     */
    public void setSilentMode(boolean silentMode) {
        // Must be set before the reply is handled; showError turns it off again after its next
        // call.
        this.silentMode = silentMode;
    }

    /**
     * 处理错误信息，必要时清除SDK的数据信息
     *
     * @param jsonData 返回的数据
     */
    public void handleError(JSONObject jsonData) {
        // optString gives "" for a missing ret_code, which is neither 8888 nor listed, so config
        // is cleared; jsonData must not be null.
        String code = jsonData.optString("ret_code");
        if (!code.equals("8888") && !isActivityErrorCode(code)) {
            SdkFacade.clearConfig();
        }
    }

    /**
     * 是否为activityErrorCodes中的错误码
     *
     * @param retCode 错误码
     * @return true：是；false：否
     */
    protected boolean isActivityErrorCode(String retCode) {
        // Exact string match over the 24 listed codes; retCode must not be null.
        for (int i = 0; i < activityErrorCodes.length; i++) {
            if (retCode.equals(activityErrorCodes[i])) {
                return true;
            }
        }
        return false;
    }

    protected void handlePostExecuteResult(final JSONObject jsonData) {
        // Calls AsyncTask's onPostExecute rather than this class's override, so it does not
        // recurse.
        super.onPostExecute(jsonData);
        // The dialog exists only if dialogStyle was nonzero when onPreExecute ran.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (jsonData != null) {
            // Every non-null reply, error replies included, is stored with AppState.setConfig
            // before its code is checked.
            AppState.setConfig(jsonData);
            String ret_code = jsonData.optString("ret_code", "");
            String ret_msg = jsonData.optString("ret_msg", "");
            if (ret_code.equals("0000") || ret_code.equals("000000")) {
                // SDK验签
                if (HttpTransConf.AGREEMENT_QUERY.path.equals(currentPath) || HttpTransConf.USER_PAYMENT.path.equals(currentPath)
                        || SignUtils.verifyRsa(jsonData)) {
                    // AGREEMENT_QUERY and USER_PAYMENT replies get here without verification;
                    // replies on other paths get here only when verifyRsa passes.
                    onSuccess(jsonData);
                } else {
                    // An unverified success reply is turned into an LE1001 error. handleError
                    // clears config because LE1001 is neither 8888 nor listed, and showError
                    // toasts it unless currentPath or silent mode mutes it.
                    if (!HttpTransConf.AGREEMENT_QUERY.path.equals(currentPath) && !SignUtils.verifyRsa(jsonData)) {
                        JSONObject errorData = new JSONObject();
                        try {
                            errorData.put("ret_code", "LE1001");
                            errorData.put("ret_msg", "SDK签名验证失败");
                            handleError(errorData);
                            showError("LE1001", "SDK签名验证失败");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {        // 错误的情况下的返回
                // 8319 skips both handleError and showError, so config is kept and nothing is
                // shown.
                if (ret_code.equals("8319")) {
                    handleSessionExpired();
                } else if (ret_code.equals("8888")) { // 不显示错误信息
                    // For 8888, handleError clears nothing and no message is shown.
                    handleError(jsonData);
                } else {
                    // 返回错误的情况下，判断是否需要彻底清除数据信息
                    handleError(jsonData);
                    // 错误情况下，做出相应的提示
                    showError(ret_code, ret_msg);
                }
            }
        }
    }

    /**
     * 任务成功后的调用
     *
     * @param jsonData 返回参数
     */
    public abstract void onSuccess(final JSONObject jsonData);

    public void appendDeviceInfo(JSONObject params) {
        // The fields are added to the object the caller passed; a null argument fills a new local
        // object that the caller never sees.
        if (params == null) {
            params = new JSONObject();
        }
        try {
            params.put("flag_chn", "1");

            // getInstance() must return an instance here, since it is used without a check.
            TransactionInfo tInfo = TransactionInfo.getInstance();
            String imei_request = tInfo.getSubtitle(); // device id
            String machine_id = tInfo.getBankName();
            String root = tInfo.getMessage(); // root

            // flag_chn, imei_request, machine_id, root, net_type, os_sdk and ver_sdk are put even
            // when empty, and the rest only when non-empty. For the String ones, JSONObject.put
            // removes the key when the value is null.
            params.put("imei_request", imei_request); // 手机设备id
            params.put("machine_id", machine_id);
            params.put("root", root); // root

            String imsi_request = tInfo.getRemark();
            if (!TextUtils.isEmpty(imsi_request)) {
                params.put("imsi_request", imsi_request);
            }
            String mac_request = tInfo.getTitle();
            if (!TextUtils.isEmpty(mac_request)) {
                params.put("mac_request", mac_request); // mac地址
            }
            String latitude = tInfo.getUserName();
            if (!TextUtils.isEmpty(latitude)) {
                params.put("latitude", latitude); // 纬度
            }
            String longitude = tInfo.getIdNumber(); // 经度
            if (!TextUtils.isEmpty(longitude)) {
                params.put("longitude", longitude);
            }
            String station_info = tInfo.getMobile();
            if (!TextUtils.isEmpty(station_info)) {
                params.put("station_info", station_info);
            }
            String os_release = tInfo.getEmail(); // 操作系统发行版名称
            if (!TextUtils.isEmpty(os_release)) {
                params.put("os_release", os_release);
            }
            String net_work = tInfo.getAddress();
            if (!TextUtils.isEmpty(net_work)) {
                params.put("net_work", net_work);
            }
            String net_type = tInfo.getZipCode();
            params.put("net_type", net_type);
            String app_name = tInfo.getAmount(); // App 的name
            if (!TextUtils.isEmpty(app_name)) {
                params.put("app_name", app_name);
            }
            String app_id = tInfo.getCurrency();
            if (!TextUtils.isEmpty(app_id)) {
                params.put("app_id", app_id);
            }
            String os_model = tInfo.getOrderDate();
            if (!TextUtils.isEmpty(os_model)) {
                params.put("os_model", os_model);
            }
            int os_sdk = tInfo.getPageIndex();
            // os_sdk comes from getPageIndex as an int and is always sent, 0 included.
            params.put("os_sdk", os_sdk);
            String manufacture = tInfo.getStatus();
            if (!TextUtils.isEmpty(manufacture)) {
                params.put("manufacturer", manufacture);
            }

            String screenPx = tInfo.getCode();
            if (!TextUtils.isEmpty(screenPx)) {
                params.put("screen", screenPx);
            }
            params.put("ver_sdk", "1.3.4");

            // The logs run only if every put above succeeded, because a JSONException jumps
            // straight to the catch.
            LogUtil.logInfo("BaseTask", "imei: " + tInfo.getSubtitle());
            LogUtil.logInfo("BaseTask", "machineID: " + tInfo.getBankName());
            LogUtil.logInfo("BaseTask", "imsi: " + imsi_request);
            LogUtil.logInfo("BaseTask", "mac: " + mac_request);
            LogUtil.logInfo("BaseTask", "latitude: " + latitude);
            LogUtil.logInfo("BaseTask", "longitude: " + longitude);
            LogUtil.logInfo("BaseTask", "stationInfo: " + station_info);
            LogUtil.logInfo("BaseTask", "osRelease: " + os_release);
            LogUtil.logInfo("BaseTask", "netWork: " + net_work);
            LogUtil.logInfo("BaseTask", "netType: " + net_type);
            LogUtil.logInfo("BaseTask", "appName: " + app_name);
            LogUtil.logInfo("BaseTask", "packageName: " + app_id);
            LogUtil.logInfo("BaseTask", "osModel: " + os_model);
            LogUtil.logInfo("BaseTask", "osSDK: " + os_sdk);
            LogUtil.logInfo("BaseTask", "manufacture: " + manufacture);
            LogUtil.logInfo("BaseTask", "screenPx: " + screenPx);
        } catch (JSONException e) {
            // Fields put before the failing one stay in params.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        // Assumes doInBackground returned a JSONObject or null.
        handlePostExecuteResult((JSONObject) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This runs on the UI thread before doInBackground, so the dialog is up before the request
        // starts.
        if (dialogStyle != 0) {
            loadingDialog = LoadingDialog.showLoading(context, dialogStyle);
        }
    }

    /**
     * Null unless onPreExecute created it; handlePostExecuteResult dismisses it.
     */
    private LoadingDialog loadingDialog;
}
