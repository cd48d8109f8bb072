package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transport of the cashier: one HTTP POST of a JSON request to PayConfig's host URL plus the page
 * name, answered with a JSON object. The body depends on the call: the key request (encrypt true)
 * is sealed in the "ue1_0_1" envelope under the public key the caller passes; the agreement query
 * (PayConfig.requestMode 4) is signed with SignUtils.signSha256; every other request is signed with
 * the session key fetched by the key request (SignUtils.signRsa, sdk_sign) and sent as plain JSON,
 * since no key for sealing it is available. Network and HTTP failures come back as ret_code LE1007.
 */
public class SecureRequest {
    private static final String BUSY = "{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}";

    public static JSONObject post(JSONObject params, String type, String key, boolean encrypt) {
        if (params == null) {
            return null;
        }
        String body;
        if (encrypt) {
            body = CryptoUtils.encryptPayload(params.toString(), key, "ue1_0_1",
                    SdkFacade.randomString(16), SdkFacade.randomString(16), SdkFacade.randomString(8));
            if (body == null) {
                return parse(BUSY);
            }
        } else if (PayConfig.requestMode == 4) {
            body = SignUtils.signSha256(params, key).toString();
        } else if (!TextUtils.isEmpty(key)) {
            body = SignUtils.signRsa(params, key).toString();
        } else {
            body = params.toString();
        }
        String host = TextUtils.isEmpty(PayConfig.hostUrl) ? PayConfig.getHostUrl() : PayConfig.hostUrl;
        String url = host + type;
        LogUtil.logInfo("HttpRequest", "请求URL [" + url + "] 报文:" + body);
        HttpURLConnection connection = HttpConnector.openConnection2(url);
        if (connection == null) {
            return parse(BUSY);
        }
        String response;
        try {
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/html;charset=UTF-8");
            connection.setRequestProperty("connection", "close");
            OutputStream os = connection.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.flush();
            os.close();
            int respCode = connection.getResponseCode();
            if (respCode == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                response = sb.toString();
                LogUtil.logInfo("HttpRequest", "返回报文:" + response);
            } else {
                response = "{'ret_code':'LE1007','ret_msg':'系统繁忙，请稍候重试:" + respCode + "'}";
            }
        } catch (IOException e) {
            LogUtil.logError("HttpRequest", e.getMessage());
            response = BUSY;
        } finally {
            connection.disconnect();
        }
        if (TextUtils.isEmpty(response)) {
            response = BUSY;
        }
        return parse(response);
    }

    /**
     * The same request on behalf of a wallet user: oid_userno and token are added before posting.
     */
    public static JSONObject postWithUser(String oidUserNo, String token, String type, JSONObject params, String key) {
        if (params != null) {
            try {
                params.put("oid_userno", oidUserNo);
                params.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return post(params, type, key, false);
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            LogUtil.logError("HttpRequest", e.getMessage());
            try {
                return new JSONObject("{'ret_code':'LE1007','ret_msg':'系统繁忙，请稍候重试'}");
            } catch (JSONException e2) {
                return null;
            }
        }
    }
}
