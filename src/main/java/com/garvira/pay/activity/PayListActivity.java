/*
 * Runs a checkout screen that either lists payment methods for the shopper to choose from or, when
 * the merchant set a pay channel, goes straight to that channel. On creation, queryUserAndPay
 * reads the stored last response and saves the account and token. It then fills the list through
 * showPayTypes or dispatches to startPay, queryBankList or queryWalletList. The async tasks call
 * back through the static forward methods at the end to launch a WeChat request, a WebView gateway
 * page, a UnionPay payload, or the card or wallet screens. When an outside payment returns,
 * requestPayInfo starts PayListPollTask. Final outcomes reach the app through returnError or
 * returnResult, which post a what=1 message carrying JSON and close the screen.
 */
package com.garvira.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garvira.pay.model.BankCard;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.qd.kit.R;
import unnamed.PayStateHolder;
import unnamed.PayItem;
import unnamed.PaymentMethodAdapter;
import unnamed.PayListQueryTask;
import unnamed.PayListCardsTask;
import unnamed.PayListOrderTask;
import unnamed.PayListWebViewClient;
import unnamed.PayListPollTask;
import unnamed.PayConfig;
import unnamed.PayEnvChecker;
import unnamed.PayPreferences;
import unnamed.PayTypeUtil;
import unnamed.ToastUtil;
import unnamed.StringParamValidator;
import unnamed.Account;
import unnamed.PayRequest;
import unnamed.CashierLoadingDialog;
import com.unionpay.UPPayAssistEx;

public class PayListActivity extends BaseActivity implements AdapterView.OnItemClickListener, IWXAPIEventHandler {

    /**
     * Mode string passed as the last argument of UPPayAssistEx.startPay in openUnionPay; that is
     * its only use.
     */
    private final String fixedCode = "00";
    private ListView listView;
    private PaymentMethodAdapter adapter;
    /**
     * Built by showPayTypes and given to the adapter as the same list, so onItemClick can index it
     * by the clicked row position.
     */
    private List<PayItem> payItems;
    /**
     * Read from PayConfig.payHelper in onCreate. Empty means list mode, where failures show a
     * toast and the list stays; any other value means direct mode, where failures end the screen.
     */
    private String payChannel = "";
    /**
     * Set once launchWxPay has sent the request. onResp, onNewIntent, onResume, requestPayInfo and
     * onDestroy clear it, so the return from WeChat leads to at most one result query.
     */
    private boolean waitingWxResult = false;
    /**
     * Set after openWebPay loads the gateway page, or through setWebPaying. The next onNewIntent
     * or onResume consumes it to query the result once.
     */
    private boolean webPaying = false;
    private IWXAPI wxApi;
    /**
     * Order type from requestPayInfo: 1 after a WeChat OK or an outside success, 5 when polling on
     * return to the screen. Other classes read and set it through getPayType and setPayType.
     */
    private int payType;

    /**
     * Set only when "X" is the sole pay type and starts by itself. It makes a fail or cancel
     * finish with an error instead of leaving a list to retry on.
     */
    private boolean samsungPayStarted;

    /**
     * Dialog opened by requestPayInfo just before polling; other classes reach it through
     * getLoadingDialog.
     */
    private CashierLoadingDialog loadingDialog;

    /**
     * 初始化支付方式列表
     */
    private void showPermissionDeniedDialog() {
        // Runs only in list mode from onCreate, so in direct mode listView and adapter stay null
        // and showPayTypes must not be reached there. The adapter starts with no items.
        listView = (ListView) findViewById(R.id.lv_payment);

        adapter = new PaymentMethodAdapter(this);
        // 将数据源设置给空白适配器
        listView.setAdapter(adapter);
        // Kept hidden until showPayTypes makes it visible and gives it the items.
        listView.setVisibility(View.GONE);

    }

    /**
     * Handles every activity result whose request code is neither 1 nor 2, reading the
     * "pay_result" extra without regard to case. Success starts a type 1 result query. Fail and
     * cancel finish with LE1005 or LE1006 once the "X" flow has started. Otherwise they go through
     * failOrRetry. Any other value does nothing.
     */
    private void handlePayResult(Intent data) {
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        String payResult = bundle.getString("pay_result");
        if (payResult.equalsIgnoreCase("success")) {
            // 支付成功，查询订单结果
            requestPayInfo(1);
        } else if (payResult.equalsIgnoreCase("fail")) {
            // 支付失败
            if (samsungPayStarted) {
                if(PayConfig.payHelper != null) {
                    PayConfig.payHelper.setPayResult("FAIL");
                }
                returnError("LE1005", "请求处理失败");
                return;
            }
            failOrRetry("LE1005", "请求处理失败");
        } else if (payResult.equalsIgnoreCase("cancel")) {
            // 用户取消支付
            if (samsungPayStarted) {
                if(PayConfig.payHelper != null) {
                    PayConfig.payHelper.setPayResult("CANCEL");
                }
                returnError("LE1006", "用户中途取消操作");
                return;
            } else {
                // In list mode a cancel returns quietly with no toast, leaving the list for
                // another choice.
                if (TextUtils.isEmpty(payChannel)) {
                    return;
                }
            }
            failOrRetry("LE1006", "用户中途取消操作");
        }
    }

    /**
     * Turns the keys of Account.payTypes into list rows. Each row's type number is what
     * onItemClick switches on: 2 for the bank keys, 3 for "0", 0 for "Y", 1 for "13" and 4 for
     * "X". For example, a map of {"2","Y"} gives a bank card row of type 2, then a row of type 0.
     * Only account.userStatus is read from the account argument.
     */
    private void showPayTypes(Account account) {
        listView.setVisibility(View.VISIBLE);
        Map<String, PayRequest> map = Account.payTypes;
        if (map == null || map.size() == 0) {
            returnError("LE3002", "支付方式返回异常");
            return;
        }

        // A map holding only "X" skips the list. It starts type 3 when both checks pass. If not,
        // it sets the result to FAIL and reports LE1021 when the device check fails (tested
        // first), or else LE1020.
        if (map.size() == 1 && map.containsKey("X")) {
            // 仅开通三星支付时直接调起
            boolean checkSamsungPayReady = PayEnvChecker.isSamsungPayReady(this);
            boolean unionPayAvailable = PayEnvChecker.isUnionPayAvailable();
            if (checkSamsungPayReady && unionPayAvailable) {
                samsungPayStarted = true;
                startPay(3);
            } else {
                if(PayConfig.payHelper != null) {
                    PayConfig.payHelper.setPayResult("FAIL");
                }
                if (!checkSamsungPayReady) {
                    returnError("LE1021", "该设备不支持此支付方式");
                    return;
                }
                if (!unionPayAvailable) {
                    returnError("LE1020", "调起该支付方式失败");
                    return;
                }
            }
        } else {
            payItems = new ArrayList<>();

            // Any of the keys 2, 3, D, N or M collapse into one bank card row.
            if (map.containsKey("2") || map.containsKey("3")
                    || map.containsKey("D") || map.containsKey("N")
                    || map.containsKey("M")) {
                PayItem item = new PayItem(R.drawable.agg_bank_card, "银行卡",
                        2);
                payItems.add(item);
            }

            // Key "0" gives a row only when the user status is 1 or 2; for any other status the
            // key is skipped.
            if (map.containsKey("0")) {
                if ("1".equals(account.userStatus) || "2".equals(account.userStatus)) {
                    String llwallet = getResources().getString(R.string.agg_llwallet);
                    PayItem item = new PayItem(R.drawable.agg_wallet, llwallet, 3);
                    payItems.add(item);
                }
            }
            if (map.containsKey("Y")) {
                PayItem item = new PayItem(R.drawable.agg_wechat, "微信", 0);
                payItems.add(item);
            }
            if (map.containsKey("13")) {
                PayItem item = new PayItem(R.drawable.agg_alipay, "支付宝", 1);
                payItems.add(item);
            }
            // In a map with several types, "X" is left out when either check fails, with no error.
            if (map.containsKey("X")) {
                boolean checkSamsungPayReady = PayEnvChecker.isSamsungPayReady(this);
                boolean unionPayAvailable = PayEnvChecker.isUnionPayAvailable();
                if (checkSamsungPayReady && unionPayAvailable) {
                    PayItem item = new PayItem(R.drawable.agg_samsung_pay, "Samsung Pay",
                            4);
                    payItems.add(item);
                }
            }
            // An empty list means no key produced a row. For example, {"0"} with user status "0"
            // gives no rows and ends with LE3002.
            if (payItems != null && payItems.size() != 0) {
                // 设置适配器数据
                adapter.setItems(payItems);
            } else {
                returnError("LE3002", "支付方式返回异常");
            }
        }
    }

    /**
     * 返回错误结果并关闭界面
     */
    private void returnError(String code, String msg) {
        // Builds {ret_code, ret_msg}, posts it as message what=1 and closes the screen, whatever
        // the pay channel mode.
        JSONObject object = new JSONObject();
        try {
            object.put("ret_code", code);
            object.put("ret_msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postResultMessage(1, object);
        this.finish();
    }

    /**
     * Opens PaySelectActivity with entrance_type 1 and the cards from the query task, under
     * request code 1, so the outcome comes back through onActivityResult.
     */
    private void openCardSelect(ArrayList<BankCard> cardArrayList) {
        Intent intent = new Intent();
        intent.setClass(this, PaySelectActivity.class);
        intent.putExtra("no_order", PayConfig.payHelper.getNoOrder());
        intent.putExtra("money_order", PayConfig.payHelper.getMoneyOrder());
        intent.putExtra("entrance_type", 1);
        intent.putParcelableArrayListExtra("bankcards", cardArrayList);
        startActivityForResult(intent, 1);
    }

    /**
     * 将结果通过Handler回调给应用层
     */
    private void returnResult(JSONObject obj) {
        // Posts the object unchanged, then closes the screen.
        postResultMessage(1, obj);

        this.finish();
    }

    /**
     * 为item绑定点击事件
     */
    private void bindItemClick() {
        listView.setOnItemClickListener(this); }

    /**
     * Builds an order request from the stored account, the login token, and the payHelper order
     * number and amount. Types 1, 2 and 3 set pay_type to "Y", "13" and "X"; any other type leaves
     * pay_type out. PayListOrderTask runs with the type.
     */
    private void startPay(int type) {
        // checkWxSupport also creates wxApi, which launchWxPay uses later, so it has to run before
        // the order is placed.
        if (type == 1 && !checkWxSupport()) {
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            Account account = PayPreferences.loadAccount(this);
            obj.put("oid_partner", account.oidPartner);
            obj.put("token", PayPreferences.loadLoginToken(this));
            obj.put("oid_userno", account.oidUserNo);
            String no_order = PayConfig.payHelper.getNoOrder();
            String money_order = PayConfig.payHelper.getMoneyOrder();
            obj.put("no_order", no_order);
            obj.put("money_order", money_order);
            if (type == 1) {
                obj.put("pay_type", "Y");
            } else if (type == 3) {
                obj.put("pay_type", "X");
            } else if (type == 2) {
                obj.put("pay_type", "13");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        new PayListOrderTask(this, this, R.string.agg_processing, type).execute(obj);
    }

    /**
     * Reports LE1004 with the parameter name in the message. For example, "name_user、no_idcard"
     * gives "商户请求参数校验错误(name_user、no_idcard)". It always closes the screen.
     */
    private void failRequestParam(String param) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ret_code", "LE1004");
            obj.put("ret_msg", "商户请求参数校验错误(" + param + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postResultMessage(1, obj);
        this.finish();
    }

    /**
     * Direct mode ends with the error. List mode only shows the message, leaving the shopper free
     * to pick another method.
     */
    private void failOrRetry(String code, String msg) {
        if (!TextUtils.isEmpty(payChannel)) {
            returnError(code, msg);
        } else {
            ToastUtil.showToast(this, msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Reached through forwardWalletStatus. stat_user "0" goes through failOrRetry, and "3" to "7"
     * always end the screen. "1" and "2" need a non-empty balance, which is stored before
     * PaySelectActivity opens with entrance_type 2 under request code 1. Any other value,
     * including a missing one, gives "用户查询失败" through failOrRetry.
     */
    private void handleWalletStatus(JSONObject orderInfo) {
        String userStatus = orderInfo.optString("stat_user");
        if ("0".equals(userStatus)) {
            failOrRetry("LE8001", "钱包用户状态异常");
            return;
        } else if ("3".equals(userStatus)) {
            returnError("LE8001", "钱包用户状态异常");
            return;
        } else if ("4".equals(userStatus)) {
            returnError("LE8001", "钱包用户状态异常");
            return;
        } else if ("5".equals(userStatus)) {
            returnError("LE8001", "钱包用户状态异常");
            return;
        } else if ("6".equals(userStatus)) {
            returnError("LE8001", "钱包用户状态异常");
            return;
        } else if ("7".equals(userStatus)) {
            returnError("LE8001", "钱包用户状态异常");
            return;
        } else if ("1".equals(userStatus) || "2".equals(userStatus)) {
            // 查询余额
            if (TextUtils.isEmpty(orderInfo.optString("balance"))) {
                failOrRetry("LE8001", "用户查询失败");
                return;
            } else {
                PayPreferences.updateAccountField(this, orderInfo.optString("balance"));

                Intent intent = new Intent();
                intent.setClass(this, PaySelectActivity.class);

                intent.putExtra("no_order", PayConfig.payHelper.getNoOrder());
                intent.putExtra("money_order", PayConfig.payHelper.getMoneyOrder());
                intent.putExtra("entrance_type", 2);
                startActivityForResult(intent, 1);
            }

            return;
        } else {
            failOrRetry("LE8001", "用户查询失败");
            return;
        }
    }

    /**
     * 用户鉴权
     */
    private void startQueryUser() {
        // Shared entry for onCreate and the timeout path in onResume.
        queryUserAndPay();
    }

    /**
     * 微信支付
     */
    private void launchWxPay(JSONObject orderInfo) {
        // The payload is itself a JSON string. An unparsable payload, or a ret_code of "99994",
        // stops with LE1007 before anything is sent.
        JSONObject payInfo = PayTypeUtil.parseJson(orderInfo.optString("payload"));
        if (payInfo == null || "99994".equals(payInfo.optString("ret_code"))) {
            failOrRetry("LE1007", "网络链接繁忙");
            return;
        }

        PayStateHolder.pendingData = payInfo.optString("appid");
        // wxApi is set here only if checkWxSupport ran first in startPay(1). The app is registered
        // with the appid from the server response.
        wxApi.registerApp(payInfo.optString("appid"));
        PayReq req = new PayReq();
        req.appId = payInfo.optString("appid");
        req.partnerId = payInfo.optString("partnerid");
        req.prepayId = payInfo.optString("prepayid");
        req.nonceStr = payInfo.optString("noncestr");
        req.timeStamp = payInfo.optString("timestamp");
        req.packageValue = payInfo.optString("package");
        req.sign = payInfo.optString("sign");
        wxApi.sendReq(req);
        // Set after sendReq, so the later return to this screen or the onResp callback starts the
        // result query.
        waitingWxResult = true;

    }

    /**
     * Works from the response kept by PayPreferences, not from a new request. A stat_user other
     * than 0, 1 or 2 ends with LE8001. Otherwise it adds the merchant's name and ID number to the
     * account, saves it, and saves the token (empty if absent) and oid_paybill, which
     * requestPayInfo later sends.
     */
    private void queryUserAndPay() {
        JSONObject last = PayPreferences.getLastResponse();
        String userStatus = last.optString("stat_user");
        if ("0".equals(userStatus) || "1".equals(userStatus) || "2".equals(userStatus)) {
            // 解析用户信息
            Account account = Account.fromJson(last);
            account.userName = PayConfig.payHelper.getUserName();
            account.idCardNo = PayConfig.payHelper.getIdCardNo();
            // 持久化存储用户信息
            PayPreferences.saveAccount(this, account);

            PayPreferences.saveLoginToken(this, last.optString("token", ""));
            PayConfig.payHelper.setOidPaybill(last.optString("oid_paybill"));

            if (TextUtils.isEmpty(payChannel)) {
                showPayTypes(account);
                return;
            } else {
                // Direct mode: "Y", "13" and "X" map to startPay types 1, 2 and 3, and "0" goes to
                // the bank list query. Only 2, 3, D, N and M continue to the card query; any other
                // channel ends with LE3002.
                if ("Y".equals(payChannel)) {
                    startPay(1);
                } else if ("13".equals(payChannel)) {
                    startPay(2);
                } else if ("X".equals(payChannel)) {
                    startPay(3);
                } else {
                    if ("0".equals(payChannel)) {
                        queryBankList();
                        return;
                    }
                    if (!"3".equals(payChannel)
                            && !"2".equals(payChannel)
                            && !"D".equals(payChannel)
                            && !"N".equals(payChannel)
                            && !"M".equals(payChannel)) {
                        returnError("LE3002", "支付方式返回异常");
                        return;
                    }
                    // A status "0" user paying by D, or with a pay type that needs authentication,
                    // must have both name and ID number. Otherwise LE1004 closes the screen.
                    // queryWalletList checks again with a wider condition.
                    if ("0".equals(account.userStatus)
                            && ("D".equals(payChannel) || PayTypeUtil.requiresAuthentication(Account.payTypes))
                            && (TextUtils.isEmpty(account.userName) || TextUtils
                            .isEmpty(account.idCardNo))) {
                        failRequestParam("name_user、no_idcard");
                        return;
                    }
                    queryWalletList();
                }
            }
        } else {
            returnError("LE8001", "钱包用户状态异常");
            return;
        }
    }

    /**
     * The payload must be JSON with a non-empty gateway_url. A parse error or an empty URL ends
     * through failOrRetry or returnError. A good URL loads in the WebView with JavaScript on and
     * PayListWebViewClient attached, and webPaying is set so the return starts a query.
     */
    private void openWebPay(JSONObject orderInfo) {
        String payload = orderInfo.optString("payload");
        String url;
        try {
            JSONObject object = new JSONObject(payload);
            url = object.optString("gateway_url");
        } catch (JSONException e) {
            e.printStackTrace();
            failOrRetry("LE1007", "网络链接繁忙");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(payChannel)) {
                failOrRetry("LE1007", "网络链接繁忙");
            } else {
                returnError("LE1007", "网络链接繁忙");
            }
        } else {
            WebView wvAliPay = (WebView) findViewById(R.id.webview_alipay);
            wvAliPay.getSettings().setJavaScriptEnabled(true);
            wvAliPay.setWebViewClient(new PayListWebViewClient(this));
            wvAliPay.loadUrl(url);
            webPaying = true;
        }
    }

    /**
     * Sends the partner, the user number and the token to PayListQueryTask. It is used for channel
     * or key "0", which is item type 3.
     */
    private void queryBankList() {
        Account account = PayPreferences.loadAccount(this);
        JSONObject obj = new JSONObject();
        try {
            obj.put("oid_partner", account.oidPartner);
            obj.put("oid_userno", account.oidUserNo);
            obj.put("token", PayPreferences.loadLoginToken(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new PayListQueryTask(this, this, R.string.agg_processing).execute(obj);
    }

    /**
     * An empty payload ends with an error when the "X" flow started, and goes through failOrRetry
     * otherwise. A non-empty payload goes to UPPayAssistEx, whose outcome arrives as an activity
     * result handled by handlePayResult.
     */
    private void openUnionPay(JSONObject orderInfo) {
        String payload = orderInfo.optString("payload");
        if (TextUtils.isEmpty(payload)) {
            if (!samsungPayStarted) {
                failOrRetry("LE1007", "网络链接繁忙");
            } else {
                returnError("LE1007", "网络链接繁忙");
            }
        } else {
            UPPayAssistEx.startPay(this, null, null, payload, fixedCode);
        }

    }

    /**
     * Card query for the bank types. For a status "0" user whose pay types need an identity check
     * or authentication, it first requires both name and ID number. It then asks for the first
     * page (offset "0") of up to "100" records, with pay_type built from Account.payTypes.
     */
    private void queryWalletList() {

        Account account = PayPreferences.loadAccount(this);
        // The same name and ID rule, but in list mode it only shows a toast and stays on the screen.
        if ("0".equals(account.userStatus)) {
            if ((PayTypeUtil.requiresIdentityCheck(Account.payTypes) || PayTypeUtil.requiresAuthentication(Account.payTypes))
                    && (TextUtils.isEmpty(account.userName) || TextUtils
                    .isEmpty(account.idCardNo))) {
                if (!TextUtils.isEmpty(payChannel)) {
                    failRequestParam("name_user、no_idcard");
                    return;
                }
                ToastUtil.showToast(this, "请传入姓名、身份证号", Toast.LENGTH_SHORT);
                return;
            }
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("oid_partner", account.oidPartner);
            obj.put("token", PayPreferences.loadLoginToken(this));
            obj.put("oid_userno", account.oidUserNo);
            obj.put("pay_type", PayTypeUtil.buildPayTypeParam(Account.payTypes));
            obj.put("offset", "0");
            obj.put("maxrecordes", "100");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new PayListCardsTask(this, this, R.string.agg_processing).execute(obj);
    }

    private void submitOrder(JSONObject queryInfo) {
        // The same query goes to the constructor and to execute. forwardQueryResult calls back
        // here, so a poll can be run again with a given query.
        new PayListPollTask(this, this, queryInfo).execute(queryInfo);
    }

    /**
     * 打开签约界面
     */
    private void openSignActivity() {
        // Opens PaySignActivity under request code 2; onActivityResult handles the outcome with
        // the same rule as code 1.
        Intent intent = new Intent();
        intent.putExtra("no_order", PayConfig.payHelper.getNoOrder());
        intent.putExtra("money_order", PayConfig.payHelper.getMoneyOrder());
        intent.setClass(this, PaySignActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * 检测微信支付所需内容
     */
    private boolean checkWxSupport() {
        // A blank WeChat app id ends with LE1004. The check is skipped when payHelper is null. The
        // API object is created with no app id; registration waits for launchWxPay.
        if (PayConfig.payHelper != null && StringParamValidator.isBlank(PayConfig.payHelper.getWechatAppId())) {
            failOrRetry("LE1004", "商户请求参数校验错误(wechat_app_id)");
            return false;
        }
        wxApi = WXAPIFactory.createWXAPI(this, null);
        // 微信客户端需支持支付接口
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            failOrRetry("LE1020", "调起该支付方式失败");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the order result query and starts the poll. waitingWxResult is cleared first, so
     * later lifecycle callbacks don't poll again. type_dc is "2" with user_id only when a user id
     * is set and no secured partner is. For example, user "u1" with partner "" gives "2", but "u1"
     * with partner "p" gives "0" plus secured_partner "p".
     */
    public void requestPayInfo(int orderType) {
        waitingWxResult = false;
        Account account = PayPreferences.loadAccount(this);
        JSONObject obj = new JSONObject();
        try {
            obj.put("oid_partner", account.oidPartner);
            obj.put("token", PayPreferences.loadLoginToken(this));
            obj.put("oid_userno", account.oidUserNo);
            obj.put("oid_paybill", PayConfig.payHelper.getOidPaybill());
            String userId = PayConfig.payHelper.getUserId();
            String secure = PayConfig.payHelper.getSecuredPartner();
            if (!TextUtils.isEmpty(userId) && TextUtils.isEmpty(secure)) {
                obj.put("type_dc", "2");
                obj.put("user_id", userId);
            } else {
                obj.put("type_dc", "0");
                if (!TextUtils.isEmpty(secure)) {
                    obj.put("secured_partner", secure);
                }
            }
            obj.put("col_oidpartner", PayConfig.payHelper.getColOidPartner());
            obj.put("query_version", "1.0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        payType = orderType;
        // The dialog opens before the poll task starts.
        loadingDialog = CashierLoadingDialog.showLoading(this, R.string.agg_processing);
        submitOrder(obj);
    }

    /**
     * 通过Handler将结果发送给应用层
     */
    protected void postResultMessage(int what, JSONObject obj) {
        // With no handler in PayPreferences the result is dropped and no message is sent.
        if (PayPreferences.getHandler() == null) {
            return;
        }
        Message message = PayPreferences.getHandler().obtainMessage();
        message.what = what;
        message.obj = obj;
        PayPreferences.getHandler().sendMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agg_activity_pay_list);
        // Must be read before anything else, since list versus direct mode decides which views are
        // set up and how failures end.
        payChannel = PayConfig.payHelper.getPayChannel();
        if (TextUtils.isEmpty(payChannel)) {
            // 初始化支付方式列表
            showPermissionDeniedDialog();
            // 为每个item设置点击监听器
            bindItemClick();
            if (wxApi != null && waitingWxResult) {
                wxApi.handleIntent(getIntent(), this);
                waitingWxResult = false;
                showPayTypes(PayPreferences.loadAccount(this));
                return;
            }
        } else {
            if (wxApi != null && waitingWxResult) {
                wxApi.handleIntent(getIntent(), this);
                waitingWxResult = false;
                return;
            }
        }
        // 查询用户信息，然后支付
        startQueryUser();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores clicks before the list exists or beyond its size.
        if (payItems != null && position < payItems.size()) {
            switch (payItems.get(position).getType()) {
                case 1:// 支持支付宝
                    startPay(2);
                    break;
                case 0:// 支持微信
                    startPay(1);
                    break;
                case 2:// 支持银行卡
                    queryWalletList();
                    break;
                case 3:// 支持余额
                    queryBankList();
                    break;
                case 4:// 支持三星支付
                    startPay(3);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending flags so no result query fires for a destroyed screen.
        wxApi = null;
        waitingWxResult = false;
        webPaying = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new extras, such as "timeout", visible to getIntent in onResume.
        // Since onNewIntent runs before onResume, clearing waitingWxResult here stops onResume
        // from polling a second time.
        setIntent(intent);
        if (wxApi != null && waitingWxResult) {
            wxApi.handleIntent(getIntent(), this);
            waitingWxResult = false;
        } else {
            if (webPaying) {
                requestPayInfo(5);
                webPaying = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the "timeout" extra; false when the intent or its extras are missing.
        boolean timeout = false;
        if (getIntent() != null && getIntent().getExtras() != null) {
            timeout = getIntent().getExtras().getBoolean("timeout");
        }
        // The timeout extra re-runs the user query once. The token is cleared before
        // startQueryUser, and queryUserAndPay then saves the new one.
        if (timeout) {
            // The extra is removed so later resumes don't repeat the query.
            getIntent().removeExtra("timeout");
            PayPreferences.saveLoginToken(this, "");
            startQueryUser();
        }

        // A WeChat or web payment still pending when the screen comes back starts one type 5
        // query, and its flag is cleared.
        if (wxApi != null && waitingWxResult) {
            requestPayInfo(5);
            waitingWxResult = false;
        } else {
            if (webPaying) {
                requestPayInfo(5);
                webPaying = false;
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only payment responses are handled. A cancel in list mode does nothing, so the list
        // stays. ERR_COMM goes through failOrRetry, ERR_OK starts a type 1 query, and other codes
        // are ignored.
        waitingWxResult = false;
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (!TextUtils.isEmpty(payChannel)) {
                        returnError("LE1006", "用户中途取消操作");
                    }
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    failOrRetry("LE1005", "请求处理失败");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    requestPayInfo(1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 (card or wallet selection) and 2 (signing) share a rule. RESULT_OK
        // returns the device info as the result when the pay result is "SUCCESS", the environment
        // is 2, or the environment is 1 with a pay channel set. Otherwise the screen stays.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if ("SUCCESS".equals(PayConfig.payHelper.getPayResult())
                        || PayPreferences.getEnvironment() == 2
                        || (PayPreferences.getEnvironment() == 1
                        && !TextUtils.isEmpty(PayConfig.payHelper.getPayChannel()))) {
                    returnResult(PayPreferences.getDeviceInfo());
                }

            } else if (resultCode == RESULT_CANCELED) {
                if (!TextUtils.isEmpty(PayConfig.payHelper.getPayChannel())) {
                    returnError("LE1006", "用户中途取消操作");
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if ("SUCCESS".equals(PayConfig.payHelper.getPayResult())
                        || PayPreferences.getEnvironment() == 2
                        || (PayPreferences.getEnvironment() == 1
                        && !TextUtils.isEmpty(PayConfig.payHelper.getPayChannel()))) {
                    returnResult(PayPreferences.getDeviceInfo());
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (!TextUtils.isEmpty(PayConfig.payHelper.getPayChannel())) {
                    returnError("LE1006", "用户中途取消操作");
                }
            }
        } else {
            // All other request codes go to the "pay_result" handling.
            handlePayResult(data);
        }
    }

    /**
     * These static helpers let other classes reach this activity's private fields and methods;
     * each forward call only delegates to one private method.
     */
    public static void forwardError(PayListActivity activity, String code, String message) {
        activity.returnError(code, message);
    }

    public static int getPayType(PayListActivity activity) {
        return activity.payType;
    }

    public static void forwardReturnResult(PayListActivity activity, JSONObject obj) {
        activity.returnResult(obj);
    }

    public static String getPayChannel(PayListActivity activity) {
        return activity.payChannel;
    }

    public static void forwardSignActivity(PayListActivity activity) {
        activity.openSignActivity();
    }

    /**
     * Stores the order type and returns the same value.
     */
    public static int setPayType(PayListActivity activity, int t) {
        activity.payType = t;
        return t;
    }

    public static void forwardQueryResult(PayListActivity activity, JSONObject queryResult) {
        activity.submitOrder(queryResult);
    }

    public static void forwardUnionPayload(PayListActivity activity, JSONObject orderInfo) {
        activity.openUnionPay(orderInfo);
    }

    public static CashierLoadingDialog getLoadingDialog(PayListActivity activity) {
        return activity.loadingDialog;
    }

    public static void forwardAlipayPayload(PayListActivity activity, JSONObject orderInfo) {
        activity.openWebPay(orderInfo);
    }

    public static void forwardWxPayload(PayListActivity activity, JSONObject orderInfo) {
        activity.launchWxPay(orderInfo);
    }

    public static void forwardWalletStatus(PayListActivity activity, JSONObject userInfo) {
        activity.handleWalletStatus(userInfo);
    }

    public static void forwardCardSelect(PayListActivity activity, ArrayList<BankCard> cardArrayList) {
        activity.openCardSelect(cardArrayList);
    }

    /**
     * Stores the flag and returns the same value.
     */
    public static boolean setWebPaying(PayListActivity activity, boolean value) {
        activity.webPaying = value;
        return value;
    }
}
