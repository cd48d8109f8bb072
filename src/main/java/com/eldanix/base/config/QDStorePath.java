/*
 * Builds the per-account folder tree on external storage and publishes each folder's path in a
 * static field. If setPathName is used, it must come before init, since init reads the name to
 * choose the root folder. Until init runs, every path field is null.
 */
package com.eldanix.base.config;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class QDStorePath {

	public static String MSG_FILE_PATH;
	public static String MSG_IMG_PATH;
	public static String APP_FILE_PATH;
	public static String TEMP_PATH;
	public static String MSG_VOICE_PATH;
	public static String MSG_VIDEO_PATH;
	public static String EMOJOY_PATH;
	public static String COLLECT_PATH;
	public static String ICON_PATH;
	public static String CLOUD_PATH;
	

	private static QDStorePath instance;

	private String pathName;

	public static QDStorePath getInstance() {
		if (instance == null) {
			instance = new QDStorePath();
		}
		return instance;
	}
	
	public void init(String ownId, String account, String appId) {
		// With no name set, the root is external storage plus "/SampleChat/"; otherwise the set
		// name is placed between separators.
		String path = TextUtils.isEmpty(pathName) ? Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/SampleChat/" :
				Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + pathName + File.separator;
		
		// For ownId "42", account "acc" and appId "7", the base becomes "<root>42_acc_7/", and
		// each subfolder below is created under it.
		path = path + ownId + "_" + account + "_" + appId + File.separator;
		createFolder(path);
		MSG_FILE_PATH = path + "MessageFile" + File.separator;
		createFolder(MSG_FILE_PATH);
		MSG_IMG_PATH = path + "MessageImg" + File.separator;
		createFolder(MSG_IMG_PATH);
		APP_FILE_PATH = path + "AppFile" + File.separator;
		createFolder(APP_FILE_PATH);
		TEMP_PATH = path + "Temp" + File.separator;
		createFolder(TEMP_PATH);
		MSG_VOICE_PATH = path + "MessageVoice" + File.separator;
		createFolder(MSG_VOICE_PATH);
		MSG_VIDEO_PATH = path + "MessageVideo" + File.separator;
		createFolder(MSG_VIDEO_PATH);
		EMOJOY_PATH = path + "Expression" + File.separator;
		createFolder(EMOJOY_PATH);
		COLLECT_PATH = path + "Collection" + File.separator;
		createFolder(COLLECT_PATH);
		ICON_PATH = path + "Icon" + File.separator;
		createFolder(ICON_PATH);
	}

	private void createFolder(String path) {
		File file = new File(path);
		// Existing folders are left as they are, so init can run more than once.
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public void setPathName(String name) {
		pathName = name;
	}
}
