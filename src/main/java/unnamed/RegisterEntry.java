/*
 * Starts registration and reports every failure through a Handler instead of throwing.
 * startRegister stores the handler and environment in AppState, then checks the arguments and the
 * phone-state permission. Next it collects device info, then parses and validates the JSON and
 * hands it to a RegisterCallback task. sendErrorResult wraps a code and message as
 * ret_code/ret_msg, and sendResult posts that JSON with what = 1 to the stored handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.qd.kit.R;

/**
 * 用于注册流程开始进入的工具类
 */
public class RegisterEntry {


	/**
	 * 开始注册 公用api
	 * @param context 上下文对象
	 * @param handler 结果回调handler
	 * @param params json格式字符串 开户请求参数
	 * @param environment 运行环境
	 */
	public static void startRegister(final Context context, final Handler handler,
			final String params, final int environment) {
		// Without a handler no result can be delivered, so the call ends silently.
		if (handler == null) {
			return;
		}
		// Stored before any check because every error path posts through AppState.getHandler().
		AppState.setHandler(handler);
		AppState.setEnv(environment);
		String invalidParam = checkParams(context, params);
		// A non-empty return names the first bad argument, for example "context", and is reported
		// as LE1004 with that name in parentheses.
		if (!TextUtils.isEmpty(invalidParam)) {
			String msg = "商户请求参数校验错误（" + invalidParam + "）";
			sendErrorResult("LE1004", msg);
			return;
		}
		if(!checkPhonePermission(context)){
			return;
		}
		SdkFacade.collectDeviceInfo(context);
		processRegister(params, context);
	}

	private static void processRegister(String params, Context context) {
		//解析参数值
		JSONObject jsonParams = SdkFacade.parseJson(params);
		if (jsonParams == null) {
			sendErrorResult("LE1004", "商户请求参数校验错误（）");
			return;
		}
		// Field-level validation of the parsed JSON; an empty name means every field passed.
		String invalidField = FieldValidator.getFirstInvalidField(SdkFacade.parseJson(params));
		if (!TextUtils.isEmpty(invalidField)) {
			String msg = "商户请求参数校验错误（" + invalidField + "）";
			sendErrorResult("LE1004", msg);
			return;
		}


		// Request fields are copied into a RegistInfo and kept in AppState before the task runs.
		storeUserInfo(jsonParams);

		// The same context serves both as the task's context and as the one that later starts the
		// account activity.
		RegisterCallback taskCallBack = new RegisterCallback(context, R.string.regist_processing, context);
		taskCallBack.execute(jsonParams);
	}

	/**
	 * 返回错误到商户
	 */
	private static void sendErrorResult(String resultCode,String resultMsg){
		JSONObject result = new JSONObject();
		// If building the JSON fails, the error is only printed and no message reaches the
		// handler.
		try {
			result.put("ret_code", resultCode);
			result.put("ret_msg", resultMsg);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		sendResult(result);

	}
	/**
	 * 返回商户结果集
	 */
	static void sendResult(JSONObject result){
		// Also called by RegisterCallback.handleError, so task errors reach the caller with the
		// same what = 1 as validation errors.
		final Message msg = AppState.getHandler().obtainMessage();
		msg.what = 1;
		msg.obj = result;
		AppState.getHandler().sendMessage(msg);
	}


	/**
	 * 权限 获取手机 android.permission.READ_PHONE_STATE 权限
	 * @return true 有权限 false 没开通权限
	 */
	private static boolean checkPhonePermission(Context context){
		// On failure LE2102 is sent before false is returned, and startRegister stops.
		boolean isSuccess = SdkFacade.hasPhonePermission(context);
		if(!isSuccess){
			sendErrorResult("LE2102", "获取手机权限失败(READ_PHONE_STATE)");
			return isSuccess;
		}
		return isSuccess;
	}


	/**
	 * 参数校验
	 */
	private static String checkParams(Context context, String jsonParams) {
		// An empty string means valid. The context is checked first, so only one argument name is
		// ever reported.
		String paramPrompt = "";
		// 参数1：Context
		if (context == null) {
			paramPrompt = "context";
		}

		// 参数2：注册参数
		else if (AuthLevelRules.isInvalid(jsonParams)) {
			paramPrompt = "params";
		}
		return paramPrompt;
	}
	
	/**
	 * 存储收集用户相关信息
	 */
	private static void storeUserInfo(JSONObject jsonParams){
		RegistInfo user = new RegistInfo();
		user.setArea(jsonParams.optString("oid_partner"));
		user.setPassword(jsonParams.optString("timestamp"));
		user.setSmsCode(jsonParams.optString("sign"));
		user.setNickname(jsonParams.optString("sign_type"));
		user.setMobile(jsonParams.optString("user_id"));
		user.setBirthday(jsonParams.optString("name_user"));
		user.setName(jsonParams.optString("no_idcard"));
		user.setIdNo(jsonParams.optString("type_idcard"));
		user.setSex(jsonParams.optString("mob_bind"));
		user.setEmail(jsonParams.optString("type_user"));
		user.setToken(jsonParams.optString("level_auth"));
		AppState.setUser(user);
	}
	
}
