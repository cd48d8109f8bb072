/*
 * Lets the user enter an amount and remark for a single red packet, create an order for it on the
 * server, and pay that order through PayLauncher. setupViews styles the screen and keeps the
 * submit button disabled until the amount field holds something other than empty or "0". onClick
 * converts the amount to fen and checks it against a configured limit, then requests an order
 * number and passes the returned gid to payOrder on the UI thread. payOrder builds and signs the
 * payment request, including the risk JSON from buildRiskItem, and on success its handler returns
 * gid, subject, type and bill id as the activity result. The subclass assigns the view fields
 * before it calls setupViews.
 */
package com.qd.kit.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDLog;
import com.eldanix.base.util.QDStringUtil;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.google.gson.JsonObject;
import unnamed.SdkFacade;
import unnamed.DateTimeFormatUtil;
import unnamed.AppUtils;
import unnamed.DecimalDigitsFilter;
import unnamed.PayLauncher;

/**
 * Only amountEdit is assigned in this class; QDPersonRedEnvelopesActivity_ fills initView,
 * rootView, submitButton, remarkEdit and title and then calls setupViews.
 */
public class QDPersonRedEnvelopesActivity extends QDBaseActivity {

    /**
     * Looked up from rootView in setupViews, so it is null until setupViews has run.
     */
    private EditText amountEdit;

    View initView;

    View rootView;

    Button submitButton;

    EditText remarkEdit;

    String title;

    public void setupViews() {

        // The status bar and initView get the same red so the system bar and the header match.
        getWindow().setStatusBarColor(Color.parseColor("#FC171D"));
        initView.setBackgroundColor(Color.parseColor("#FC171D"));

        // titleView and subtitleView belong to the base class and are used only after this call.
        findViews(initView);

        titleView.setText(R.string.title_redPocket);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(R.string.subtitle_redPocket);

        amountEdit = rootView.findViewById(R.id.red_packet_amount_edit);
        // DecimalDigitsFilter runs on every edit; the watcher below only limits the digits before
        // the decimal point.
        amountEdit.setFilters(new InputFilter[]{new DecimalDigitsFilter()});

        // The button starts in its disabled look: half-transparent background, white text at alpha
        // 0x80, and not clickable. The watcher switches between this look and full opacity.
        submitButton.getBackground().setAlpha(128);
        submitButton.setTextColor(Color.parseColor("#80FFFFFF"));
        submitButton.setEnabled(false);

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text other than exactly "0" enables the button, so "0.", "0.0" or
                // "00" also enable it; onClick then rejects amounts under one fen.
                if (s.length() > 0 && !s.toString().equals("0")) {

                    // The integer part is capped at six digits and the decimal part is kept:
                    // "1234567.5" becomes "123456.5".
                    if (s.toString().contains(".")) {
                        int index = s.toString().indexOf(".");
                        CharSequence num = s.subSequence(0, index);
                        CharSequence backNum = s.subSequence(index, s.length());
                        if (num.length() > 6) {
                            // setText re-enters onTextChanged; the second pass sees six digits and
                            // leaves the text alone, so the recursion stops after one level.
                            amountEdit.setText(num.subSequence(0, 6).toString() + backNum);
                            // Puts the cursor back at the end, because setText moves it.
                            amountEdit.setSelection(amountEdit.length());
                        }
                    } else {
                        // Without a point, "1234567" becomes "123456".
                        if (s.length() > 6) {
                            amountEdit.setText((s.subSequence(0, 6)));
                            amountEdit.setSelection(amountEdit.length());
                        }
                    }

                    submitButton.getBackground().setAlpha(255);
                    submitButton.setTextColor(Color.parseColor("#FFFFFF"));
                    submitButton.setEnabled(true);
                } else {
                    submitButton.getBackground().setAlpha(128);
                    submitButton.setTextColor(Color.parseColor("#80FFFFFF"));
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The submit button converts the yuan text to integer fen, checks the limits, then requests an
     * order whose result drives payOrder. Any other view id starts the history screen.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.red_packet_submit) {
            // Converts yuan to fen with rounding: "12.5" gives 1250.0 and then 1250. Math.round
            // returns a long, and the cast narrows it to int.
            int amount = (int) Math.round(QDStringUtil.strToDouble(amountEdit.getText().toString()) * 100); //分
            int limit;
            String config = (String) QDLoginInfo.getInstance().getConfig().get("envelope_limit_onemoney");
            // If the config is missing or parses to 0, the limit falls back to 20000 fen.
            // Otherwise the value is in yuan, so "500" gives a limit of 50000 fen.
            if (TextUtils.isEmpty(config) || QDStringUtil.strToInt(config) == 0) {
                limit = 20000; // 默认200元
            } else {
                limit = QDStringUtil.strToInt(config) * 100; // 接口返回的是元
            }
            // The limit is inclusive: an amount equal to it passes.
            if (amount > limit) {
                QDUtil.showToast(context, "单个红包金额超出限制");
                return;
            }
            // Anything under one fen, such as "0.00", stops here before any network call.
            if (amount < 1) {
                QDUtil.showToast(context, "单个红包金额不可低于0.01元");
                return;
            }

            String note = remarkEdit.getText().toString();
            // An empty remark falls back to the field's hint text as the subject.
            if (TextUtils.isEmpty(note)) {
                note = remarkEdit.getHint().toString();
            }

            // These final copies are captured by the callbacks. money keeps the raw yuan text for
            // the payment, while params carry the fen amount.
            final String subject = note;
            final String money = amountEdit.getText().toString();

            // The order is for one personal red packet: type 0, count 1, money in fen, and an
            // empty icon and group id.
            Map<String, Object> params = new HashMap<>();
            params.put("subject", note);
            params.put("type", 0);
            params.put("count", 1); // 红包个数
            params.put("money", amount);
            params.put("icon", "");
            params.put("groupid", "");
            // Both callbacks post their work through runOnUiThread before they show a toast or
            // start the payment.
            QDClient.getInstance().getOrderNum(params, new QDResultCallBack() {
                @Override
                public void onSuccess(final Object result) {
                    handleOrderNumber((String) result);
                }

                @Override
                public void onError(String errorCode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // errorCode is parsed as an int to look up a readable message.
                            QDUtil.showToast(context, AppUtils.getErrorMessage(context, QDStringUtil.strToInt(errorCode)));
                        }
                    });
                }

                // The success result is cast to String, so getOrderNum must deliver the JSON text.
                public void handleOrderNumber(final String orderNumber) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The order result is a JSON string whose "gid" becomes no_order in
                            // the payment. The money passed on is the field text in yuan as read
                            // at submit, not the fen value.
                            final String gid = QDGson.getGson().fromJson(orderNumber, JsonObject.class).get("gid").getAsString();
                            payOrder(gid, money, subject);
                        }
                    });
                }
            });
        } else {
            // Any view id other than the submit button starts QDRedPacketHistoryActivity_.
            QDRedPacketHistoryActivity_.createBuilder(context).start();
        }
    }

    /**
     * The anonymous Handler is created on the UI thread, since the only call to payOrder is inside
     * runOnUiThread, so its messages arrive on the main looper.
     */
    @SuppressLint("HandlerLeak")
    private void payOrder(final String gid,
                          String money, final String subject) {
        JsonObject requestNode = new JsonObject();
        requestNode.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        requestNode.addProperty("oid_partner", "YOUR_OID_PARTNER");
        requestNode.addProperty("busi_partner", "101001");
        // dt_order is stamped when payment starts, not when the order was created.
        requestNode.addProperty("dt_order", SdkFacade.getTimestamp());
        // The server order's gid becomes no_order, which ties this payment to the order created in
        // onClick.
        requestNode.addProperty("no_order", gid);
        requestNode.addProperty("name_goods", "红包");
        requestNode.addProperty("info_order", "");
        // money_order is the amount text as typed, in yuan (e.g. "12.5"); only the order request
        // used fen.
        requestNode.addProperty("money_order", money);
        requestNode.addProperty("notify_url", AppUtils.resolveUrl("http://[webserver]:8001/api/[domain]/envelope/envelope_notify.html"));
        requestNode.addProperty("secured_partner", "YOUR_SECURED_PARTNER");
        // risk_item is added as a JSON string, not as a nested object.
        requestNode.addProperty("risk_item", buildRiskItem(QDLoginInfo.getInstance().getUserId()));
        // The signed object, not requestNode, is what gets serialized and sent to startPay.
        JsonObject payOrder = AppUtils.signRequest(requestNode);
        PayLauncher.startPay(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message code 1 is handled; other codes are ignored silently.
                switch (msg.what) {
                    case 1:
                        // obj must be a JSONObject; null or an empty object counts as failure.
                        if (msg.obj == null || ((JSONObject) msg.obj).length() == 0) {
                            QDUtil.showToast(context, "支付失败");
                            return;
                        }
                        String jsonString = msg.obj.toString();
                        QDLog.e("1111", jsonString);
                        // The org.json text is parsed again with Gson to read ret_code and
                        // oid_paybill.
                        JsonObject jsonNode = QDGson.getGson().fromJson(jsonString, JsonObject.class);
                        String result_code = jsonNode.get("ret_code").getAsString();
                        // "0000", compared case-insensitively, is the only success code, and the
                        // bill id is read only then.
                        if (result_code.equalsIgnoreCase("0000")) {
                            String payBill = jsonNode.get("oid_paybill").getAsString();
                            //!! 支付成功
                            Intent intent = new Intent();
                            intent.putExtra("gid", gid);
                            intent.putExtra("subject", subject);
                            intent.putExtra("type", 0);
                            intent.putExtra("payBill", payBill);
                            // The caller receives gid, subject, type 0 and payBill with RESULT_OK,
                            // and this screen closes.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {

                            QDUtil.showToast(context, "支付失败");
                        }
                        break;
                }
            }

        }, payOrder.toString(), 1, 1);
    }

    /**
     * Collects identity and registration fields from QDLoginInfo into a flat JSON string used as
     * the payment's risk_item.
     */
    private String buildRiskItem(String userNo) {
        Map<String, Object> params = new HashMap<>();
        String phone = QDLoginInfo.getInstance().getBindPhone();
        String time = (String) QDLoginInfo.getInstance().getConfig().get("ucreatetime");
        params.put("frms_ware_category", "1016");
        params.put("user_info_mercht_userno", userNo);
        params.put("user_info_bind_phone", phone);
        // ucreatetime is taken as seconds: multiplying by 1000 gives milliseconds, which are then
        // formatted as a 14-digit yyyyMMddHHmmss string.
        params.put("user_info_dt_register", DateTimeFormatUtil.formatTimeMillis(QDStringUtil.strToLong(time) * 1000, "yyyyMMddHHmmss"));
        params.put("goods_name", "红包");
        params.put("user_info_full_name", QDLoginInfo.getInstance().getFullName());
        params.put("user_info_id_type", "0");
        params.put("user_info_id_no", QDLoginInfo.getInstance().getIdNo());
        params.put("user_info_identify_type", "3");
        params.put("user_info_identify_state", "1");
        JSONObject riskItem = new JSONObject(params);
        return riskItem.toString();
    }
}
