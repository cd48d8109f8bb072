/*
 * Entry point that checks a merchant's payment request and starts the matching background task.
 * Every early failure goes back as a JSON result posted to the caller's Handler. startPay
 * registers the handler first, because sendResult and postResult read it back from PayPreferences.
 * It then stores the environment channel, checks the context, the order string and the phone-state
 * permission, and sets up the payment environment. processOrder parses and checks the order, runs
 * a device check when pay_type is "X", copies the order fields into the shared PayConfig.payHelper
 * and starts a task chosen by payAction.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qd.kit.R;
import org.json.JSONException;
import org.json.JSONObject;

public class PayLauncher {
  public static void startPay(Context context, Handler callbackHandler,
                               String orderInfo, int payAction, int environment) {
    // Without a handler there is nowhere to report a result, so the call returns without doing
    // anything.
    if (callbackHandler == null) {
      return;
    }
    // Must come before any sendResult call, since sendResult reads the handler stored here.
    PayPreferences.setHandler(callbackHandler);
    // payAction 2 gets LE1005 before any input is checked.
    if (payAction == 2) {
      sendResult("LE1005", "该功能暂未支持，敬请期待");
      return;
    }

    PayPreferences.setChannel(environment);
    // The first failing check is named in the message. For example, a null context gives
    // "商户请求参数校验错误(context)"; when both checks would fail, the context check wins.
    String error = "";
    if (context == null) {
      error = "context";
    } else if (StringParamValidator.isInvalid(orderInfo)) {
      error = "params";
    }

    if (!TextUtils.isEmpty(error)) {
      sendResult("LE1004", "商户请求参数校验错误("+error+")");
      return;
    }
    // checkPhonePermission posts its own LE2102 result, so this return sends nothing more.
    if (!checkPhonePermission(context)) {
      return;
    }

    PayTypeUtil.initPayEnvironment(context);
    processOrder(orderInfo, context, payAction);
  }

  private static void runPayTask(Context context, JSONObject orderInfo) {
    new PayTask(context,R.string.agg_init_msg, context)
        .execute(orderInfo);
  }

  private static void processOrder(String orderInfo, Context context, int payAction) {
    // A null parse result is reported with empty parentheses, unlike the named errors above.
    JSONObject order = PayTypeUtil.parseOrder(orderInfo);
    if (order == null) {
      sendResult("LE1004", "商户请求参数校验错误()");
      return;
    }

    // The checks depend on payAction; a non-empty message is wrapped in the same LE1004 result.
    String errorMsg = ParamValidator.checkByType(order, payAction);
    if (!TextUtils.isEmpty(errorMsg)) {
      sendResult("LE1004", "商户请求参数校验错误("+errorMsg+")");
      return;
    }

    // Only pay_type "X" needs the device check; checkPayEnvironment posts its own result when it
    // fails.
    if ("X".equals(order.optString("pay_type")) && !checkPayEnvironment(context)) {
        return;
    }

    // The order is saved before the task starts; other code, such as the card list's balance row,
    // reads PayConfig.payHelper later.
    if (payAction == 1) {
      saveOrderInfo(order);
      PayLauncher.runPayTask(context, order);
    } else if (payAction == 2) {
      saveOrderInfo(order);
      PayLauncher.runQueryTask(context, order);
    }
  }

  /**
   * Builds the ret_code/ret_msg JSON and posts it. If building the JSON fails, the error is only
   * printed and no message is sent.
   */
  private static void sendResult(String code, String message) {
    JSONObject resultJson = new JSONObject();
    try {
      resultJson.put("ret_code", code);
      resultJson.put("ret_msg", message);
    } catch (JSONException e) {
      e.printStackTrace();
      return;
    }
    // obtainMessage returns a pooled Message already bound to the stored handler.
    Message msg = PayPreferences.getHandler().obtainMessage();
    msg.what = 1;
    msg.obj = resultJson;
    PayPreferences.getHandler().sendMessage(msg);
  }

  private static boolean checkPhonePermission(Context context) {
    if (!PayTypeUtil.hasPhoneStatePermission(context)) {
      sendResult("LE2102", "获取手机权限失败（READ_PHONE_STATE）");
      return false;
    }
    return true;
  }

  private static void runQueryTask(Context context, JSONObject orderInfo) {
    new QueryTask(context,R.string.agg_init_msg, context)
        .execute(orderInfo);
  }

  /**
   * Replaces PayConfig.payHelper with a new helper, so fields from an earlier order never carry
   * over. optString turns a missing key into an empty string.
   */
  private static void saveOrderInfo(JSONObject orderInfo) {
    PayHelper helper = new PayHelper();
    helper.setNoOrder(orderInfo.optString("no_order"));
    helper.setDtOrder(orderInfo.optString("dt_order"));
    helper.setSign(orderInfo.optString("sign"));
    helper.setSignType(orderInfo.optString("sign_type"));
    helper.setOidPartner(orderInfo.optString("oid_partner"));
    helper.setMoneyOrder(orderInfo.optString("money_order"));
    helper.setNameGoods(orderInfo.optString("name_goods"));
    helper.setPayType(orderInfo.optString("pay_type"));
    helper.setWechatAppId(orderInfo.optString("wechat_app_id"));
    helper.setSecuredPartner(orderInfo.optString("secured_partner"));
    helper.setColUserId(orderInfo.optString("col_userid"));
    helper.setColOidPartner(orderInfo.optString("col_oidpartner"));
    helper.setNameUser(orderInfo.optString("name_user"));
    helper.setNoIdcard(orderInfo.optString("no_idcard"));
    PayConfig.payHelper = helper;
  }

  private static boolean checkPayEnvironment(Context context) {
    // Both checks run first. When both fail, LE1021 is reported rather than LE1020.
    boolean samsungReady = PayEnvChecker.isSamsungPayReady(context);
    boolean stateMachineValid = PayEnvChecker.isUnionPayAvailable();
    if (!samsungReady || !stateMachineValid) {
      JSONObject errorJson = new JSONObject();
      try {
        if (!samsungReady) {
          errorJson.put("ret_code", "LE1021");
          errorJson.put("ret_msg", "该设备不支持此支付方式");
        } else if (!stateMachineValid) {
          errorJson.put("ret_code", "LE1020");
          errorJson.put("ret_msg", "调起该支付方式失败");
        }
      } catch (JSONException e) {
        e.printStackTrace();
        return false;
      }
      postResult(errorJson);
      return false;
    }
    return true;
  }

  /**
   * Same message shape as sendResult, but for a JSON result built by the caller; it is
   * package-private, so other classes in this package can post through it.
   */
  static void postResult(JSONObject result) {
    Message msg = PayPreferences.getHandler().obtainMessage();
    msg.what = 1;
    msg.obj = result;
    PayPreferences.getHandler().sendMessage(msg);
  }
}
