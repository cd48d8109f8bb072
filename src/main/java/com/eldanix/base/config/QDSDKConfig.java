/*
 * Stores per-user client settings (sound, vibrate, mute, hook, message text size, and a web token
 * with its validity) in a SharedPreferences file. init must run after the login info holds the
 * user id and ssid, because the file name is built from them, so a new user or session gets a
 * separate file. Before init, every setter returns without writing and every getter returns its
 * fallback. Writes go through one shared editor and are committed with apply(), which writes to
 * disk asynchronously.
 */
package com.eldanix.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldanix.base.model.QDLoginInfo;

public class QDSDKConfig {

	private static final String CONFIG_SOUND = "sound";
	private static final String CONFIG_VIBRATE = "vibrate";
	private static final String CONFIG_MUTE = "mute";
	private static final String CONFIG_HOOK = "hook";
	private static final String CONFIG_MSG_TEXT_SIZE = "msgTextSize";
	private static final String CONFIG_WEB_VALIDITY = "webValidity";
	private static final String CONFIG_WEB_TOKEN = "webToken";
	/**
	 * Created in init and reused by every setter; it stays null until then.
	 */
	SharedPreferences.Editor edit;

	private static QDSDKConfig instance;
	private static SharedPreferences sp;
	private Context context;
	private String spName;

	public static QDSDKConfig getInstance() {
		if (instance == null) {
			instance = new QDSDKConfig();
		}
		return instance;
	}

	public void init(Context context) {
		// For user id "u1" and ssid "s9" the file is "sp_u1_s9"; calling init again switches both
		// the preferences and the editor to the current user's file.
		spName = "sp_" + QDLoginInfo.getInstance().getUserId() + "_" + QDLoginInfo.getInstance().getSsid();
		sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		edit = sp.edit();
	}

	public void setConfigSound(boolean isbool) {
		if (sp == null || edit == null) {
			return;
		}
		edit.putBoolean(CONFIG_SOUND, isbool);
		edit.apply();
	}

	public boolean isHaveSound() {
		if (sp == null) {
			return true;
		}
		return sp.getBoolean(CONFIG_SOUND, true);
	}

	public void setConfigVibrate(boolean isbool) {
		if (sp == null || edit == null) {
			return;
		}
		edit.putBoolean(CONFIG_VIBRATE, isbool);
		edit.apply();
	}

	public boolean isHaveVibrate() {
		if (sp == null) {
			return false;
		}
		return sp.getBoolean(CONFIG_VIBRATE, true);
	}

	/**
	 * 消息免打扰设置
	 * @param isbool
	 */
	public void setConfigMute(boolean isbool) {
		if (sp == null || edit == null) {
			return;
		}
		edit.putBoolean(CONFIG_MUTE, isbool);
		edit.apply();
	}
	
	public boolean isHaveMute() {
		if (sp == null) {
			return false;
		}
		return sp.getBoolean(CONFIG_MUTE, false);
	}

	public void setConfigHook(boolean isbool) {
		if (sp == null || edit == null) {
			return;
		}
		edit.putBoolean(CONFIG_HOOK, isbool);
		edit.apply();
	}

	public boolean isHaveHook() {
		if (sp == null) {
			return false;
		}
		return sp.getBoolean(CONFIG_HOOK, false);
	}

	// 消息文字尺寸
	public final static int SIZE_SMALL = 14;
	public final static int SIZE_NORMAL = 16;
	public final static int SIZE_LARGE = 18;

	public void setConfigMsgTextSize(int size) {
		if (sp == null || edit == null) {
			return;
		}
		edit.putInt(CONFIG_MSG_TEXT_SIZE, size);
		edit.apply();
	}
	/**
	 * Falls back to SIZE_NORMAL (16) both before init and when no size has been stored.
	 */
	public int getMsgTextSize() {
		if (sp == null) {
			return SIZE_NORMAL;
		}
		return sp.getInt(CONFIG_MSG_TEXT_SIZE, SIZE_NORMAL);
	}

	/**
	 * Zero and the empty string are what web validity and web token return when nothing is stored
	 * or init has not run.
	 */
	public long getWebValidity() {
		if (sp == null) {
			return 0;
		}
		return sp.getLong(CONFIG_WEB_VALIDITY, 0);
	}

	public String getWebToken() {
		if (sp == null) {
			return "";
		}
		return sp.getString(CONFIG_WEB_TOKEN, "");
	}

	public void setWebValidity(long validity) {
		if (sp == null || edit == null) {
			return;
		}
		edit.putLong(CONFIG_WEB_VALIDITY, validity);
		edit.apply();
	}

	public void setWebToken(String token) {
		if (sp == null || edit == null) {
			return;
		}
		edit.putString(CONFIG_WEB_TOKEN, token);
		edit.apply();
	}
}
