/*
 * Provides the shared request cycle for the background tasks: an optional loading dialog in
 * onPreExecute, a subclass doInBackground that calls sendRequest, and handleResult on the main
 * thread. sendRequest uses the stored session key for the current channel. When that key is empty,
 * fetchKeyAndRequest first asks the server for one, stores it in PayConfig and then sends the real
 * request. handleResult routes replies by ret_code: success goes to onSuccess after a signature
 * check, 8319 returns to the list screen, 8888 saves an SMS token, and any other code goes to
 * handleFailure. The error and redirect paths cast the context to BaseActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garvira.pay.activity.BaseActivity;
import com.garvira.pay.activity.PayListActivity;
import com.garvira.pay.constants.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestTask extends AsyncTask {
    // Codes that, when found in brackets inside a message, are shown by the activity instead of a toast
    private static final String[] errorCodes = new String[]{"9999", "9990", "9991", "9970", "9094", "9000", "8000", "6001", "2008", "2007", "2006", "1110", "1109", "1107", "1106", "1105", "1100", "1019", "1016", "1015", "1014", "1009", "1007", "1005"};
    /**
     * Set only when dialogStyle is non-zero, and dismissed at the start of handleResult.
     */
    private CashierLoadingDialog loadingDialog = null;
    protected Context context;
    private int dialogStyle = 0;
    /**
     * Written by sendRequest on the background thread and read in handleResult, so agreement-query
     * replies can skip signature verification.
     */
    private String requestType = "";

    public BaseRequestTask(Context context) {
        this.context = context;
        this.dialogStyle = 0;
    }

    public BaseRequestTask(Context context, int dialogStyle) {
        this.context = context;
        this.dialogStyle = dialogStyle;
    }

    /**
     * Starts the task with its JSONObject arguments kept in a JSONObject[] (the raw
     * AsyncTask.execute would put them in an Object[]), so the (JSONObject[]) casts in the
     * subclasses' doInBackground hold.
     */
    public final AsyncTask execute(JSONObject... params) {
        return super.execute((Object[]) params);
    }

    // Fetches a session key first, stores it, then sends the actual request with it
    private JSONObject fetchKeyAndRequest(int requestMode, JSONObject params, String requestType, String oid_pUserid, String token) {
        // The key request carries a partner id, a timestamp and two values taken from the session.
        // If a JSONException occurs while building it, the partly built object is still sent.
        JSONObject ret = new JSONObject();
        try {
            ret.put("oid_partner", "YOUR_PARTNER_ID");
            ret.put("timestamp", PayUtils.currentDateTime());
            String ip = "";
            String mechineId = "";
            if (PaymentSession.getInstance() != null) {
                ip = PaymentSession.getInstance().getPhone();
                mechineId = PaymentSession.getInstance().getToken();
            }
            ret.put("frms_ip_addr", ip);
            ret.put("frms_mechine_id", mechineId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The caller's mode is saved and restored around the key request, so mode 3 applies only
        // to that post. The caller's value (2 for the query tasks) is back in place before the
        // follow-up post.
        int selfRequestMode = PayConfig.requestMode;
        PayConfig.requestMode = 3;
        // A null reply skips every branch below and is returned as null, which handleResult
        // ignores apart from closing the dialog.
        ret = SecureRequest.post(ret, RequestType.GET_KEY.value, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4B4/Ux+0er5euGtRvcDo5mnCXy/7YwamF0dXODr0l0SpMEY7WdUxXhfayJt1pLY/qQbTZm+Lhh7SI72rm6YbEvXx8sCYzFs7Sf+rCvow9hgCPTdW2sSisi2ummW/cpVBAxCGx/St21GkMnEf87A5OUTFnX4w5wRWRio7XMh/pKpLbBCe7fFMl0MZjYD611rnYlbUPQ/cNQHRUYJrG/OjPlyb4WNT0NgZtE80o+vMKut3eEwoY0gk/qkNGRT4kNBCVEhn/XbIQ38g7ew7FHPawT320oOT9AvpiycgIUEQ+eFZ+RMPIZE8l0wiMYcmhgALDUdByuOrBh42tQTKA416EwIDAQAB", true);
        PayConfig.requestMode = selfRequestMode;
        if (ret != null) {
            String ret_code = ret.optString("ret_code", "");
            // On 0000, a reply without private_key becomes an LE1007 error object instead of a
            // request signed with an empty key.
            if (ret_code.equals("0000")) {
                String key = "";
                if (TextUtils.isEmpty(ret.optString("private_key"))) {
                    try {
                        return new JSONObject("{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}");
                    } catch (JSONException e2) {
                        try {
                            return new JSONObject("{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}");
                        } catch (JSONException e3) {
                        }
                    }
                }
                // The key goes into the same field sendRequest reads for this channel:
                // PayConfig.token on channel 1, PayConfig.baseUrl otherwise. Later requests
                // therefore skip the key step.
                if (PayPreferences.getChannel() == 1) {
                    PayConfig.token = ret.optString("private_key");
                    key = PayConfig.token;
                } else {
                    PayConfig.baseUrl = ret.optString("private_key");
                    key = PayConfig.baseUrl;
                }
                // Mode 1, the only value sendRequest passes, posts the plain request with the new
                // key. Any other mode posts through postWithUser with the user id and token.
                if (requestMode == 1) {
                    return SecureRequest.post(params, requestType, key, false);
                } else {
                    return SecureRequest.postWithUser(oid_pUserid, token, requestType, params, key);
                }
            } else if (ret_code.equals("8319")) {
                // redirected to login in handleResult on the main thread
                return ret;
            }

        }
        // Codes other than 0000 are returned as the server sent them, so handleResult can act on
        // them on the main thread.
        return ret;
    }

    /**
     * Runs on the main thread from handleResult, and the cast after startActivity requires the
     * context to be a BaseActivity. FLAG_ACTIVITY_CLEAR_TOP with the timeout extra brings an
     * existing list screen forward instead of stacking a new one.
     */
    private void redirectToLogin() {
        ToastUtil.showToast(context, "操作超时，请重新操作", 0);
        Intent intent = new Intent();
        intent.setClass(context, PayListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("timeout", true);
        context.startActivity(intent);
        ((BaseActivity) context).finish();
    }

    /**
     * Takes the text between the first [ and the first ], requiring at least one character between
     * them, so "[]" or "]x[" give false. Example: "Busy [9999]" yields 9999, which is in the list
     * and gives true; "[12]" yields 12, which gives false.
     */
    private boolean isKnownErrorCode(String ret_msg) {
        if (ret_msg.contains("[") && ret_msg.contains("]") && ret_msg.indexOf("]") - ret_msg.indexOf("[") > 1) {
            String ret_code = ret_msg.substring(ret_msg.indexOf("[") + 1, ret_msg.indexOf("]"));
            for (int i = 0; i < errorCodes.length; i++) {
                if (ret_code.equals(errorCodes[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each call records requestType for handleResult. With a stored key for the channel, the
     * request goes straight out; an empty key sends it through fetchKeyAndRequest, which also
     * stores the new key.
     */
    protected JSONObject sendRequest(JSONObject params, String requestType) {
        this.requestType = requestType;
        String key = "";
        if (PayPreferences.getChannel() == 1) {
            key = PayConfig.token;
        } else {
            key = PayConfig.baseUrl;
        }
        if (TextUtils.isEmpty(key)) {
            return fetchKeyAndRequest(1, params, requestType, "", "");
        } else {
            return SecureRequest.post(params, requestType, key, false);
        }
    }

    /**
     * An empty message is replaced by a fixed default. Otherwise the text after the first | is
     * kept, falling back to the text before it when that part is empty or the literal null; a lone
     * | is left as is. Example: "E01|Card expired" becomes "Card expired", and "Card expired|null"
     * becomes "Card expired". Messages with a listed bracketed code go to the activity's
     * showResult; all others go to a toast.
     */
    public void showError(String ret_code, String ret_msg) {

        if (TextUtils.isEmpty(ret_msg)) {
            ret_msg = "系统繁忙，请稍候重试";
        } else if (ret_msg.contains("|")) {
            if (!"|".equals(ret_msg)) {
                String msg = ret_msg.substring(ret_msg.indexOf("|") + 1);
                if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {
                    ret_msg = msg;
                } else {
                    ret_msg = ret_msg.substring(0, ret_msg.indexOf("|"));
                }
            }
        }
        if (isKnownErrorCode(ret_msg)) {
            ((BaseActivity) context).showResult(ret_msg);
        } else {
            ToastUtil.showToast(context, ret_msg, 0);
        }
    }

    public abstract void onSuccess(JSONObject ret);

    protected void handleResult(JSONObject result) {
        // Calls AsyncTask's own onPostExecute, not the override below, so this call does not
        // recurse.
        super.onPostExecute(result);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A null result only closes the dialog; no callback runs.
        if (result != null) {

            // Every non-null reply, successful or not, replaces the stored device info.
            PayPreferences.setDeviceInfo(result);
            String ret_code = result.optString("ret_code", "");
            String ret_msg = result.optString("ret_msg", "");
            if (ret_code.equals("0000") || ret_code.equals("000000")) {


                // Agreement-query replies skip signature verification. Any other success that
                // fails verification is turned into an LE1001 error and shown through
                // handleFailure.
                if (RequestType.AGREEMENT_QUERY.value.equals(requestType) || SignVerifier.verify(result)) {
                    onSuccess(result);
                } else {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("ret_code", "LE1001");
                        ret.put("ret_msg", "SDK签名验证失败");
                        handleFailure(ret);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (ret_code.equals("8319")) {
                redirectToLogin();
            } else if (ret_code.equals("8888")) {
                // An 8888 reply is handled only if sms_token is non-blank: the token is saved,
                // then the error is shown. A blank token gives only a generic toast.
                String tempSmsToken = result.optString("sms_token");
                if (StringParamValidator.isBlank(tempSmsToken)) {
                    ToastUtil.showToast(context, "系统繁忙，请稍候重试", 0);
                } else {
                    PayPreferences.saveSmsToken(context, tempSmsToken);
                    handleFailure(result);
                }
            } else {
                handleFailure(result);
            }
        }
    }

    /**
     * Public so callers can route their own error objects through showError. A missing code or
     * message is read as an empty string, and showError replaces an empty message with its default
     * text.
     */
    public void handleFailure(JSONObject errorObject) {
        String ret_code = errorObject.optString("ret_code", "");
        String ret_msg = errorObject.optString("ret_msg", "");
        showError(ret_code, ret_msg);
    }

    /**
     * Fills the given object in place. A null argument is replaced by a local object the caller
     * never sees, so callers must pass their own. flag_chn, imei_request, machine_id, jailbroken,
     * net_type, os_sdk and ver_sdk are always put; every other session value is added only when
     * non-empty.
     */
    public void addDeviceInfo(JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }
        try {
            object.put("flag_chn", "1");
            PaymentSession session = PaymentSession.getInstance();
            object.put("imei_request", session.getCardType());
            object.put("machine_id", session.getToken());
            object.put("jailbroken", session.getMerchantId());
            String tempStr = session.getCardNo();
            if (!TextUtils.isEmpty(tempStr)) {
                object.put("imsi_request", tempStr);
            }
            tempStr = session.getBankName();
            if (!TextUtils.isEmpty(tempStr)) {
                object.put("mac_request", tempStr);
            }
            tempStr = session.getEmail();
            if (!TextUtils.isEmpty(tempStr)) {
                object.put("latitude", tempStr);
            }
            tempStr = session.getAddress();
            if (!TextUtils.isEmpty(tempStr)) {
                object.put("longitude", tempStr);
            }
            tempStr = session.getCity();
            if (!TextUtils.isEmpty(tempStr)) {
                object.put("station_info", tempStr);
            }
            tempStr = session.getProvince();
            if (!TextUtils.isEmpty(tempStr)) {
                object.put("os_release", tempStr);
            }
            tempStr = session.getZipCode();
            if (!TextUtils.isEmpty(tempStr)) {
                object.put("net_work", tempStr);
            }
            object.put("net_type", session.getNickname());
            tempStr = session.getRealName();
            if (!TextUtils.isEmpty(tempStr)) {
                object.put("app_name", tempStr);
            }
            tempStr = session.getIdNo();
            if (!TextUtils.isEmpty(tempStr)) {
                object.put("app_id", tempStr);
            }
            tempStr = session.getMobile();
            if (!TextUtils.isEmpty(tempStr)) {
                object.put("os_model", tempStr);
            }
            object.put("os_sdk", session.getStatus());
            tempStr = session.getSign();
            if (!TextUtils.isEmpty(tempStr)) {
                object.put("manufacturer", tempStr);
            }
            tempStr = session.getOrderNo();
            if (!TextUtils.isEmpty(tempStr)) {
                object.put("screen", tempStr);
            }
            object.put("ver_sdk", "1.3.4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // Each subclass's doInBackground returns a JSONObject, so this cast holds.
        this.handleResult((JSONObject) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Style 0, the default of the one-argument constructor, shows no dialog.
        if (dialogStyle != 0) {
            loadingDialog = CashierLoadingDialog.showLoading(context, dialogStyle);
        }
    }
}
