/*
 * Keeps process-wide settings in static fields and a few user values in one private
 * SharedPreferences file. The account is stored as AES-encrypted JSON, with the key and IV held
 * only in static fields. loadAccount can therefore decrypt only what saveAccount wrote earlier in
 * the same process. Login and SMS tokens are saved as plain strings. The channel, environment,
 * handler, last response and device info live only in memory and are lost when the process ends.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPreferences {
    private static final String PREFERENCES_GLOBAL_ACCOUNT = "PREFERENCES_GLOBAL_ACCOUNT";
    private static final String PREFERENCES_GLOBAL_LOGIN_TOKEN = "PREFERENCES_GLOBAL_LOGIN_TOKEN";
    private static final String PREFERENCES_GLOBAL_NAME = "PREFERENCES_GLOBAL_NAME";
    private static final String PREFERENCES_GLOBAL_SMS_TOKEN = "PREFERENCES_GLOBAL_SMS_TOKEN";
    /**
     * Selects which PayConfig field the request tasks use for the session key: 1 uses token, any
     * other value uses baseUrl.
     */
    private static int channel = 1;
    private static JSONObject deviceInfo = null;
    private static Handler handler = null;
    /**
     * Empty until saveAccount runs, and replaced on every save.
     */
    private static String iv = "";
    private static String key = "";
    private static JSONObject lastResponse = null;
    private static int environment = 1;

    public static int getChannel() {
        return channel;
    }

    /**
     * Reads the stored string and decrypts it with the in-memory key and IV. Any exception, for
     * example after a process restart resets the key, is caught and yields null.
     */
    public static synchronized Account loadAccount(Context context) {
        Account account = null;
        String returnMsg = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE).getString(PREFERENCES_GLOBAL_ACCOUNT, "");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(CryptoUtils.decryptAes(returnMsg, key.getBytes(), iv.getBytes()));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            account = Account.fromJson(jsonObject);
        }
        return account;
    }

    public static void setChannel(int tempChannel) {
        channel = tempChannel;
    }

    public static synchronized void saveAccount(Context context, Account account) {
        String returnMsg = "";
        if (account != null) {
            try {
                returnMsg = Account.toJson(account);
                // Each save creates a new random key of 16 characters and IV of 8 characters, so
                // data written by an earlier run can no longer be decrypted.
                key = PayUtils.randomAlphanumeric(16);
                iv = PayUtils.randomAlphanumeric(8);
                returnMsg = CryptoUtils.encryptAes(returnMsg.getBytes(), key.getBytes(), iv.getBytes());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                // An encryption failure stores an empty string, as do a null account and a
                // JSONException from toJson. Each of these overwrites the previously saved
                // account.
                returnMsg = "";
            }
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_GLOBAL_ACCOUNT, returnMsg);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    public static synchronized void saveLoginToken(Context context, String loginToken) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_GLOBAL_LOGIN_TOKEN, loginToken);
        editor.commit();
    }

    public static void setHandler(Handler hand) {
        handler = hand;
    }

    public static void setLastResponse(JSONObject newLastResponse) {
        lastResponse = newLastResponse;
    }

    public static synchronized String loadLoginToken(Context context) {
        return context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE).getString(PREFERENCES_GLOBAL_LOGIN_TOKEN, "");
    }

    public static JSONObject getLastResponse() {
        return lastResponse;
    }

    public static void setEnvironment(int newEnvironment) {
        environment = newEnvironment;
    }

    public static synchronized void saveSmsToken(Context context, String smsToken) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCES_GLOBAL_SMS_TOKEN, smsToken);
        editor.commit();
    }

    public static void setDeviceInfo(JSONObject newDeviceInfo) {
        deviceInfo = newDeviceInfo;
    }

    public static synchronized String loadSmsToken(Context context) {
        return context.getSharedPreferences(PREFERENCES_GLOBAL_NAME, Context.MODE_PRIVATE).getString(PREFERENCES_GLOBAL_SMS_TOKEN, "");
    }

    public static JSONObject getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Writes the given value into the account's balance field and saves the account. When no
     * account loads, saveAccount receives null and stores an empty string.
     */
    public static void updateAccountField(Context context, String realName) {
        Account account = loadAccount(context);
        if (account != null) {
            account.balance = realName;
        }
        saveAccount(context, account);
    }

    public static Handler getHandler() {
        return handler;
    }

    public static int getEnvironment() {
        return environment;
    }
}
