/*
 * Turns a login response into the shared login state on the QDLoginInfo singleton. User id,
 * session id and user name come from parameters 0 to 2. The remaining properties fill the profile,
 * the server addresses, the file size limit, the do-not-disturb settings and the extended account
 * fields. The full property map is stored as config and is also read directly for appsecret, the
 * disturb settings, level and uuserinfo. The state is saved only after every field is set, and the
 * message encryption helper is initialized last from msgsecret and msgentype.
 */
package com.eldanix.base.command.response;

import android.text.TextUtils;

import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDStringUtil;
import com.eldanix.base.util.QDUtil;
import com.eldanix.base.util.encrypt.QDAES256;
import com.eldanix.base.util.encrypt.QDEncryptUtil;
import com.eldanix.base.util.encrypt.QDSHA;

import java.util.Map;

import com.google.gson.JsonObject;

public class QDResponseLGN extends ABSResponse {

	public QDResponseLGN(QDResponse qdResponse) {
		super(qdResponse);
	}

	@Override
	protected void transResponse(QDResponse qdResponse) {
		QDLoginInfo.getInstance().setLogin(true);
		
		QDLoginInfo.getInstance().setUserId(qdResponse.getParam(0));
		QDLoginInfo.getInstance().setSsid(qdResponse.getParam(1));
		QDLoginInfo.getInstance().setUserName(qdResponse.getParam(2));
		QDLoginInfo.getInstance().setAccount(qdResponse.getProp("loginname"));
		
		Map<String, String> config = qdResponse.getAllProps();
		QDLoginInfo.getInstance().setConfig(config);
		// 时间戳
		String stime = qdResponse.getProp("stime");
		stime = QDUtil.gmt2local(stime, "yyyy-MM-dd HH:mm:ss");

		long ust = QDUtil.strDateToLong(stime, "yyyy-MM-dd HH:mm:ss");
		// Dropping the milliseconds keeps the offset in whole seconds, like the parsed server
		// time. A clock at 12345 ms counts as 12000, so a server time of 15000 gives an offset of
		// 3000, which is positive when the server is ahead.
		long now = System.currentTimeMillis() / 1000 * 1000;
		long offsetTime = ust - now;
		QDLoginInfo.getInstance().setOffsetTime(offsetTime);
		
		String scname = qdResponse.getProp("scname");
		QDLoginInfo.getInstance().setScname(scname);
		
		String head = qdResponse.getProp("uavatar");
		QDLoginInfo.getInstance().setUserIcon(head);

		String mobile = qdResponse.getProp("umobile");
		QDLoginInfo.getInstance().setMobile(mobile);

		int sex = qdResponse.getPropToInt("usex");
		QDLoginInfo.getInstance().setSex(sex);

		int isOpenAccount= qdResponse.getPropToInt("isopenaccount");
		QDLoginInfo.getInstance().setIsOpenAccount(isOpenAccount);

		String serverInfo = qdResponse.getProp("serverinfo");
		if(!TextUtils.isEmpty(serverInfo)) {
            JsonObject json = QDGson.getGson().fromJson(serverInfo, JsonObject.class);

            // Only the keys that are present overwrite their fields; absent keys keep whatever
            // value the login info already held.
            if (json.has("7")) {
                QDLoginInfo.getInstance().setFileServer(json.get("7").getAsString());
            }
            if (json.has("20")) {
                QDLoginInfo.getInstance().setWebApiServer(json.get("20").getAsString());
            }
            if (json.has("21")) {
                QDLoginInfo.getInstance().setWebFileServer(json.get("21").getAsString());
            }
        } else {
            QDLoginInfo.getInstance().setFileServer("");
            QDLoginInfo.getInstance().setWebApiServer("");
            QDLoginInfo.getInstance().setWebFileServer("");
        }
		
		String imace = qdResponse.getProp("imace");
        if(!TextUtils.isEmpty(imace)) {
            JsonObject json = QDGson.getGson().fromJson(imace, JsonObject.class);
            if (json.has("filesize")) {
                int filesize = json.get("filesize").getAsInt();
                QDLoginInfo.getInstance().setFileLimit(filesize);
            }
        } else {
            // A missing imace property resets the limit to 0, but an imace without filesize keeps
            // the earlier limit.
            QDLoginInfo.getInstance().setFileLimit(0);
        }
		
		// 解密AES256 appsecret -> password
		String appsec = config.get("appsecret");
		String sha256 = null;
		// A failure while decrypting or hashing is only logged, so authen keeps its previous value
		// and the rest of the login processing continues.
		try {
			sha256 = new String(QDAES256.decryptPwd(appsec), "UTF-8");
			String domain = QDLoginInfo.getInstance().getDomain();
			// The authentication value is the SHA-256 of the domain followed by the decrypted
			// secret, so the domain must already be set in the login info.
			String authen = QDSHA.SHA256(domain + sha256);
			QDLoginInfo.getInstance().setAuthen(authen);
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		String loginToken = qdResponse.getProp("logintoken");
		// An empty or missing token leaves the previously stored token in place.
		if(!TextUtils.isEmpty(loginToken)) {
			QDLoginInfo.getInstance().setLoginToken(loginToken);
		}
		
		// 消息免打扰方式
		String disturbStyle = config.get("no_disturbing_style");
		if(TextUtils.isEmpty(disturbStyle)) {
			QDLoginInfo.getInstance().setDisturbStyle(0);
		} else {
			QDLoginInfo.getInstance().setDisturbStyle(Integer.valueOf(disturbStyle));
		}
		
		String disturbStart = config.get("no_disturbing_start");
		String disturbEnd = config.get("no_disturbing_end");
		// Times shorter than three characters fall back to 2300 and 0800. For example, "23"
		// becomes "2300" while "930" is kept.
		if(!TextUtils.isEmpty(disturbStart) && disturbStart.length() >= 3) {
			QDLoginInfo.getInstance().setDisturbStart(disturbStart);
		} else {
			QDLoginInfo.getInstance().setDisturbStart("2300");
		}
		
		if (!TextUtils.isEmpty(disturbEnd) && disturbEnd.length() >= 3) {
			QDLoginInfo.getInstance().setDisturbEnd(disturbEnd);
		} else {
			QDLoginInfo.getInstance().setDisturbEnd("0800");
		}
		
		String level = config.get("level");
		if(TextUtils.isEmpty(level)) {
			QDLoginInfo.getInstance().setLevel(0);
		} else {
			QDLoginInfo.getInstance().setLevel(QDStringUtil.strToInt(level));
		}
		//扩展账号信息
		String uuserinfo = config.get("uuserinfo");
		if (!TextUtils.isEmpty(uuserinfo)) {
			// Entries are separated by ';' and split at '=' into key and value. The limit -1 keeps
			// an empty value, so "full_name=" sets an empty full name, and unknown keys are
			// ignored.
			String[] userinfoArr = uuserinfo.split(";");
			for (String userinfo : userinfoArr) {
				String key = userinfo.split("=")[0];
				String value = userinfo.split("=", -1)[1];
				if (key.equals("full_name")) {  // 实名
					QDLoginInfo.getInstance().setFullName(value);
				}else if (key.equals("id_no")) {    // 身份证
					QDLoginInfo.getInstance().setIdNo(value);
				}else if (key.equals("bind_phone")) {   // 绑定手机号
					QDLoginInfo.getInstance().setBindPhone(value);
				}
			}
		}
		// Saving comes after every field is set so that the stored copy includes them all.
		QDLoginInfo.getInstance().save();

		QDEncryptUtil.getInstance().init(qdResponse.getProp("msgsecret"), qdResponse.getPropToInt("msgentype"));
	}
}
