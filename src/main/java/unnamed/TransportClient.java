/*
 * Sends one JSON request to a server path and returns the parsed JSON reply. With isEncrypt, send
 * encrypts the whole payload with an embedded public key. Without it, send signs most paths with
 * apiKey and, for all but four listed paths, wraps an encrypted copy in an object carrying
 * encryption_data and version. buildUrl picks the base URL from AppState's env and
 * KeyHolder.initState, and HttpConnector opens the connection. The reply is decrypted when needed
 * and parsed by parseResponse. Network and server failures come back as a JSON object with
 * ret_code LE1007, not as an exception.
 */
package unnamed;

import android.text.TextUtils;

import com.garlevel.base.model.HttpTransConf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class TransportClient {

    public static JSONObject send(JSONObject jsonObject, String requestPath, String apiKey,
                                  boolean isEncrypt) {
        // A null request returns null without any network call.
        if (jsonObject == null) {
            return null;
        }
        // A missing transcode gives "", which is used only in the log lines.
        String transcode = jsonObject.optString("transcode", "");

        String cleartext = jsonObject.toString();
        if (isEncrypt) {
            // Encrypts the unsigned JSON text. The call passes the "ue1_0_1" tag, which a reply
            // must also start with to be decrypted further down, together with random strings of
            // lengths 16, 16 and 8.
            cleartext = CryptoUtils.encryptPayload(cleartext, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4B4/Ux+0er5euGtRvcDo5mnCXy/7YwamF0dXODr0l0SpMEY7WdUxXhfayJt1pLY/qQbTZm+Lhh7SI72rm6YbEvXx8sCYzFs7Sf+rCvow9hgCPTdW2sSisi2ummW/cpVBAxCGx/St21GkMnEf87A5OUTFnX4w5wRWRio7XMh/pKpLbBCe7fFMl0MZjYD611rnYlbUPQ/cNQHRUYJrG/OjPlyb4WNT0NgZtE80o+vMKut3eEwoY0gk/qkNGRT4kNBCVEhn/XbIQ38g7ew7FHPawT320oOT9AvpiycgIUEQ+eFZ+RMPIZE8l0wiMYcmhgALDUdByuOrBh42tQTKA416EwIDAQAB", SdkFacade.randomString(16), "ue1_0_1",  SdkFacade.randomString(16), SdkFacade.randomString(8));
        } else {
            // These three paths are sent unsigned. AGREEMENT_QUERY is signed with SHA-256 and
            // every other path with RSA, both using apiKey, and the signed result replaces
            // jsonObject.
            if (!"threefactorssignapply.htm".equals(requestPath) && !"threefactorspay.htm".equals(requestPath) && !"combinationpay.htm".equals(requestPath)) {
                if (HttpTransConf.AGREEMENT_QUERY.path.equals(requestPath)) {
                    jsonObject = SignUtils.signSha256(jsonObject, apiKey);
                } else {
                    jsonObject = SignUtils.signRsa(jsonObject, apiKey);
                }
            }
            cleartext = jsonObject.toString();
            LogUtil.logInfo("HttpRequest", "发起交易[" + transcode + "]加密前报文:" + cleartext);
            if (!HttpTransConf.AGREEMENT_QUERY.path.equals(requestPath) && !"threefactorssignapply.htm".equals(requestPath) && !"threefactorspay.htm".equals(requestPath) && !"combinationpay.htm".equals(requestPath)) {
                // Uses KeyHolder.gatewayKey when it is non-empty. Otherwise it uses one embedded
                // key when env is 1 and another when it is not; the second is the same string the
                // isEncrypt branch uses.
                String encryText = CryptoUtils.encryptPayload(cleartext, !TextUtils.isEmpty(KeyHolder.gatewayKey) ? KeyHolder.gatewayKey : AppState.getEnv() == 1 ? "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvFkg/hHPxt5S4c3F4mRNEzjKjwxOX5Q1PF/2uHslMWhAW6DyLYnbx9I/3uE5fFKpklmX8Gvm5zDkSM2nFWGFh4P9IZ5mfNmEetpb9rM5AbVuA68k9dmmSthjGuhRBaNqIT/pK86ugymJtGN1il/6RHrTAuObTENgFcG0rDR1BiwsvCoT7WSq8Q3ZYFdancp/pVy8v07y+P3LQmlqEdpw3LSNqhMLU4RIJoNxKy3DYNhLlNavVkzDQ31l9MJxuVNMaM4Y6JVGkNshCqz4pD7yLiJsWilCxL5+pPLndbR8jxLPrrgHiM8LdxRI3F3MrMvzRnwrubKPqsgFaKufFtaYowIDAQAB" : "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4B4/Ux+0er5euGtRvcDo5mnCXy/7YwamF0dXODr0l0SpMEY7WdUxXhfayJt1pLY/qQbTZm+Lhh7SI72rm6YbEvXx8sCYzFs7Sf+rCvow9hgCPTdW2sSisi2ummW/cpVBAxCGx/St21GkMnEf87A5OUTFnX4w5wRWRio7XMh/pKpLbBCe7fFMl0MZjYD611rnYlbUPQ/cNQHRUYJrG/OjPlyb4WNT0NgZtE80o+vMKut3eEwoY0gk/qkNGRT4kNBCVEhn/XbIQ38g7ew7FHPawT320oOT9AvpiycgIUEQ+eFZ+RMPIZE8l0wiMYcmhgALDUdByuOrBh42tQTKA416EwIDAQAB", SdkFacade.randomString(16), "ue1_0_1",  SdkFacade.randomString(16), SdkFacade.randomString(8));
                // The wrapper carries only encryption_data, holding the encrypted text, and
                // version "1.0"; that wrapper text becomes the request body.
                Object jmonEncry = new JSONObject();
                try {
                    ((JSONObject) (jmonEncry)).put("encryption_data", encryText);
                    ((JSONObject) (jmonEncry)).put("version", "1.0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cleartext = ((JSONObject) (jmonEncry)).toString();
            }
        }
        LogUtil.logInfo("HttpRequest", "发起交易[" + transcode + "]请求报文:" + cleartext);
        String url = buildUrl(requestPath);
        LogUtil.logInfo("HttpRequest", "请求URL [" + url + "]");
        String response = null;
        HttpURLConnection httpConnection = HttpConnector.openConnection2(url);
        try {

            httpConnection.setRequestMethod("POST");
            httpConnection.setDoInput(true);
            httpConnection.setDoOutput(true);

            // Streams the body in 2048-byte chunks, so no Content-Length is sent; this must be set
            // before getOutputStream is called.
            httpConnection.setChunkedStreamingMode(2048);
            httpConnection.setRequestProperty("Content-Type", "text/html;charset=UTF-8");
            // Asks the server not to keep the socket open after this exchange.
            httpConnection.setRequestProperty("connection", "close");

            OutputStream os = httpConnection.getOutputStream();
            // The body is the UTF-8 bytes of cleartext, which by now is the encrypted text, the
            // signed JSON, or the wrapper object.
            os.write(cleartext.getBytes("UTF-8"));
            os.flush();
            os.close();

            // Blocks until the status line arrives, bounded by the 30-second read timeout set in
            // HttpConnector.
            int respCode = httpConnection.getResponseCode();
            if (respCode == 200) {

                InputStream is = httpConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
                StringBuffer respBuffer = new StringBuffer();
                while (true) {
                    // readLine strips line endings, so a multi-line reply is joined without them:
                    // "{\"a\":1,\n\"b\":2}" becomes "{\"a\":1,\"b\":2}".
                    String resultStr = br.readLine();
                    if (resultStr == null) {
                        break;
                    }
                    respBuffer.append(resultStr);
                }
                is.close();
                br.close();
                response = respBuffer.toString();
                LogUtil.logInfo("HttpRequest", "完成交易[" + transcode + "]返回报文:" + response);
            } else {
                // Any status other than 200, for example 502, becomes a fallback reply with the
                // code appended to its message; org.json accepts the single quotes when parsing
                // it.
                response = "{'ret_code':'LE1007','ret_msg':'系统繁忙，请稍候重试:" + respCode + "'}";
                LogUtil.logInfo("HttpRequest", "服务器返回码：" + httpConnection.getResponseCode());
            }
        } catch (MalformedURLException e) {
            response = "{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}";
            LogUtil.logError("HttpRequest", e.getMessage());
        } catch (SocketTimeoutException e) {
            response = "{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}";
            LogUtil.logError("HttpRequest", e.getMessage());
        } catch (IOException e) {
            response = "{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}";
            LogUtil.logError("HttpRequest", e.getMessage());
        } finally {
            // Runs on every path and releases the connection whether the exchange finished or
            // threw.
            httpConnection.disconnect();
        }
        // 无返回值
        if (TextUtils.isEmpty(response)) {
            response = "{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}";
        }
        // Only encrypted requests expect an encrypted reply, and only a reply starting with the
        // tag is decrypted. A plain JSON reply, including the LE1007 fallbacks, passes through
        // unchanged.
        if (isEncrypt && response.startsWith("ue1_0_1")) {

            response = CryptoUtils.decryptEnvelope(response, KeyHolder.getResponseKey());
        }
        return parseResponse(response);
    }

    /**
     * Appends reqPath to a base URL from KeyHolder: the primary set when env is 1 and the
     * alternate set otherwise. Within the chosen set, initState 4 to 8 picks a state-specific base
     * and any other state keeps the default base. For example, env 1 with initState 6 gives
     * getBaseUrlForState6() + reqPath.
     */
    private static String buildUrl(String reqPath) {
        String url;
        if(AppState.getEnv()==1){
            url=KeyHolder.getBaseUrl() + reqPath;
            if (KeyHolder.initState==4) {
                url = KeyHolder.getBaseUrlForState4() + reqPath;
            } else if(KeyHolder.initState==5){
                url = KeyHolder.getBaseUrlForState5() + reqPath;
            } else if(KeyHolder.initState==6){
                url = KeyHolder.getBaseUrlForState6() + reqPath;
            } else if(KeyHolder.initState==7){
                url = KeyHolder.getBaseUrlForState7() + reqPath;
            }else if(KeyHolder.initState==8){
                url = KeyHolder.getBaseUrlForState8() + reqPath;
            }
        }else{
            url=KeyHolder.getAltBaseUrl() + reqPath;
            if (KeyHolder.initState==4) {
                url = KeyHolder.getAltBaseUrlForState4() + reqPath;
            } else if(KeyHolder.initState==5){
                url = KeyHolder.getAltBaseUrlForState5() + reqPath;
            } else if(KeyHolder.initState==6){
                url = KeyHolder.getAltBaseUrlForState6() + reqPath;
            } else if(KeyHolder.initState==7){
                url = KeyHolder.getAltBaseUrlForState7() + reqPath;
            }else if(KeyHolder.initState==8){
                url = KeyHolder.getAltBaseUrlForState8() + reqPath;
            }
        }
        return url;
    }

    /**
     * Returns null for a null or empty input. Text that fails to parse is logged and replaced by a
     * busy LE1007 object, so the caller sees null, the server's object, or that fallback.
     */
    private static JSONObject parseResponse(String result) {
        JSONObject jsonObj = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                jsonObj = new JSONObject(result);
            } catch (JSONException e) {
                LogUtil.logError("HttpRequest", e.getMessage());
                try {
                    jsonObj = new JSONObject("{'ret_code':'LE1007','ret_msg':'系统繁忙，请稍候重试'}");
                } catch (JSONException ee) {
                    LogUtil.logError("HttpRequest", ee.getMessage());
                }
            }
        }
        return jsonObj;
    }
}
