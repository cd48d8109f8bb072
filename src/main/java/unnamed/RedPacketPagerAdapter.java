/*
 * Runs a two-page pager for creating a red packet. Page 0 takes a total amount and sends type 1;
 * any other page takes a per-packet amount times a count and sends type 2. The text watchers on
 * both pages write the shared count and totalAmount fields, then call updateSendButtons, which
 * enables or disables both send buttons together. The two sync methods copy one page's inputs into
 * the other, converting between total and per-packet amounts. Pressing send validates the inputs
 * and asks QDClient for an order number. On success it passes a signed payment request to
 * PayLauncher, and a successful payment returns the order data to the hosting Activity and
 * finishes it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDLog;
import com.eldanix.base.util.QDStringUtil;
import com.eldanix.base.util.QDUtil;
import com.google.gson.JsonObject;
import com.qd.kit.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketPagerAdapter extends PagerAdapter {
    private Context context;
    private String[] titles;
    private String groupId;
    /**
     * Holds the packet count from whichever count input changed last; updateSendButtons and both
     * sync methods read it.
     */
    private int count;

    private EditText randomCountInput;
    private EditText randomMoneyInput;
    private EditText randomSubjectInput;
    private TextView randomTotalView;
    private Button randomSendButton;

    private EditText fixedCountInput;
    private EditText fixedMoneyInput;
    private EditText fixedSubjectInput;
    private Button fixedSendButton;
    private TextView fixedTotalView;
    /**
     * Holds the total in currency units and is shared by both pages. The random page stores the
     * typed total, while the fixed page stores the per-packet amount times the count, so whichever
     * watcher ran last owns the value.
     */
    private double totalAmount;//总金额

    /**
     * While false, the fixed count watcher leaves totalAmount and the fixed total view untouched.
     * Only syncFixedFromRandom sets it to false, and only around its count copy.
     */
    private boolean isInnerCall;

    public RedPacketPagerAdapter(Context context, String[] titles, String groupId) {
        this.context = context;
        this.titles = titles;
        // Starts true so that typing into the fixed count input recalculates the total.
        this.isInnerCall = true;
        this.groupId = groupId;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without a parent and then added by hand. The page itself is
        // returned as the key, which matches the identity test in isViewFromObject.
        View page = LayoutInflater.from(context).inflate(R.layout.qd_pager_red_packet, null);
        container.addView(page);

        // Position 0 binds the total-amount page and every other position binds the per-packet
        // page, so the length of the titles array decides how many pages exist.
        if (position == 0) {
            bindRandomPage(page);
        } else {
            bindFixedPage(page);
        }

        return page;
    }


    /**
     * Wires the page whose money input holds the total for all packets. Its widgets are stored in
     * the random fields, which updateSendButtons and the sync methods read later.
     */
    private void bindRandomPage(View page) {
        View countView = page.findViewById(R.id.countView);
        View moneyView = page.findViewById(R.id.moneyView);
        TextView countLabel = (TextView) countView.findViewById(R.id.label);
        TextView countUnit = (TextView) countView.findViewById(R.id.unit);
        TextView moneyLabel = (TextView) moneyView.findViewById(R.id.label);
        countLabel.setText(R.string.qd_lab_count);
        moneyLabel.setText(R.string.qd_lab_money);
        countUnit.setText(R.string.qd_unit_count);

        randomCountInput = (EditText) countView.findViewById(R.id.input);
        randomMoneyInput = (EditText) moneyView.findViewById(R.id.input);
        randomSubjectInput = (EditText) page.findViewById(R.id.subjectInput);
        randomTotalView = (TextView) page.findViewById(R.id.totalView);
        randomSendButton = (Button) page.findViewById(R.id.sendButton);
        randomCountInput.setHint(R.string.qd_hint_set_red_packet_count);
        // Number input plus a three-character limit keeps the count between 0 and 999; the real
        // upper bound is checked only at send time.
        randomCountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        randomCountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        randomMoneyInput.setFilters(new InputFilter[]{new DecimalDigitsFilter()});

        // The button starts disabled and half transparent, with background alpha 128 of 255 and
        // white text at 0x80 alpha, the same look updateSendButtons uses for the disabled state.
        randomSendButton.setEnabled(false);
        randomSendButton.getBackground().setAlpha(128);
        randomSendButton.setTextColor(Color.parseColor("#80FFFFFF"));
        randomCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writes the shared count rather than a per-page one, so the count input edited
                // last wins.
                if (s.length() == 0) {
                    RedPacketPagerAdapter.this.count = 0;
                } else {
                    RedPacketPagerAdapter.this.count = QDStringUtil.strToInt(s.toString());
                }
                updateSendButtons();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        randomMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text or a lone "0" gives a zero total, which keeps both send buttons
                // disabled.
                if (s.length() > 0) {
                    if(!s.toString().equals("0")){
                        // at most 6 digits before the decimal point
                        if (s.toString().contains(".")) {
                            int index = s.toString().indexOf(".");
                            CharSequence left = s.subSequence(0, index);
                            CharSequence right = s.subSequence(index, s.length());
                            if (left.length() > 6) {
                                // Trims the integer part to six digits but keeps the fraction, so
                                // 1234567.89 becomes 123456.89. setText re-enters this watcher
                                // with the trimmed text, which then passes the length check, and
                                // the cursor is moved to the end because setText resets it.
                                randomMoneyInput.setText(left.subSequence(0, 6).toString() + right);
                                randomMoneyInput.setSelection(randomMoneyInput.length());
                            }
                        }else{
                            if(s.length()>6){
                                randomMoneyInput.setText(s.subSequence(0,6));
                                randomMoneyInput.setSelection(randomMoneyInput.length());
                            }
                        }
                        // Reads the field rather than s, so the total reflects the text after any
                        // trimming above.
                        totalAmount = QDStringUtil.strToDouble(randomMoneyInput.getText().toString());
                    }else{
                        totalAmount = 0;
                    }


                } else {
                    totalAmount = 0;
                }
                randomTotalView.setText("¥ " + String.format("%.2f", totalAmount));
                updateSendButtons();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        randomSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String subject = randomSubjectInput.getText().toString();
                // An empty subject falls back to the input's hint text.
                String fixSubject = TextUtils.isEmpty(subject) ? randomSubjectInput.getHint().toString() : subject;
                // Converts the total to whole hundredths with rounding, so 12.345 becomes 1235 and
                // the checks below compare integers.
                int money = (int) Math.round(QDStringUtil.strToDouble(randomMoneyInput.getText().toString()) * 100);
                int count = QDStringUtil.strToInt(randomCountInput.getText().toString());
                // This page uses a fixed limit of 100 packets; the per-packet page reads its limit
                // from config instead.
                if(count>100){
                    QDUtil.showToast(context,"红包个数不可超过100个");
                    return;
                }
                // The average per packet may not exceed 20000 hundredths. With 3 packets the total
                // may be at most 60000, which is 600.00.
                if (money > count * 20000) {
                    QDUtil.showToast(context, "单个红包金额不可超过200元");
                    return;
                }
                // Each packet needs at least one hundredth. For example, 0.02 spread over 3
                // packets gives money 2, which is less than 3, so it is refused.
                if(money<count){
                    QDUtil.showToast(context,"单个红包金额不可少于0.01元");
                    return;
                }

                // Type 1 marks this page's packets. Money is sent as the typed total times 100 in
                // double form, so 12.5 becomes 1250.0.
                Map<String, Object> params = new HashMap<>();
                params.put("subject", fixSubject);
                params.put("type", 1);
                params.put("count", randomCountInput.getText().toString());
                params.put("money", QDStringUtil.strToDouble(randomMoneyInput.getText().toString())*100);
                params.put("icon", "");
                params.put("groupid", groupId);
                final String finalSubject = fixSubject;
                // The raw total text is captured here and later becomes money_order in
                // submitOrder.
                final String moneyText = randomMoneyInput.getText().toString();
                QDClient.getInstance().getOrderNum(params, new QDResultCallBack() {
                    @Override
                    public void onError(String errorCode) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This runs inside runOnUiThread, so context must be an Activity;
                                // the error code string is parsed to an int for the
                                // AppUtils.getErrorMessage lookup.
                                QDUtil.showToast(context, AppUtils.getErrorMessage(context, QDStringUtil.strToInt(errorCode)));
                            }
                        });

                    }

                    public void onOrderNumReady(final String response) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Expects a JSON object with a gid field, which becomes no_order
                                // in the payment request.
                                String gid = QDGson.getGson().fromJson(response, JsonObject.class).get("gid").getAsString();
                                submitOrder(gid, moneyText, finalSubject);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The result is treated as the raw JSON string of the order response and
                        // sent on to the UI thread.
                        onOrderNumReady((String) result);
                    }
                });
            }
        });
    }

    /**
     * Uses the same wiring as bindRandomPage, except the money input holds the amount of one
     * packet and the shown total is that amount times the count.
     */
    private void bindFixedPage(View page) {
        View countView = page.findViewById(R.id.countView);
        View moneyView = page.findViewById(R.id.moneyView);
        TextView countLabel = (TextView) countView.findViewById(R.id.label);
        TextView countUnit = (TextView) countView.findViewById(R.id.unit);
        TextView moneyLabel = (TextView) moneyView.findViewById(R.id.label);
        countLabel.setText(R.string.qd_lab_count);
        moneyLabel.setText(R.string.qd_lab_single_money);
        countUnit.setText(R.string.qd_unit_count);

        fixedCountInput = (EditText) countView.findViewById(R.id.input);
        fixedMoneyInput = (EditText) moneyView.findViewById(R.id.input);
        fixedSubjectInput = (EditText) page.findViewById(R.id.subjectInput);
        fixedTotalView = (TextView) page.findViewById(R.id.totalView);
        fixedSendButton = (Button) page.findViewById(R.id.sendButton);
        fixedCountInput.setHint(R.string.qd_hint_set_red_packet_count);
        fixedCountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        fixedCountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        fixedMoneyInput.setFilters(new InputFilter[]{new DecimalDigitsFilter()});
        fixedSendButton.setEnabled(false);
        fixedSendButton.getBackground().setAlpha(128);
        fixedSendButton.setTextColor(Color.parseColor("#80FFFFFF"));
        fixedCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 0){
                    RedPacketPagerAdapter.this.count = 0;
                }else{
                    RedPacketPagerAdapter.this.count = QDStringUtil.strToInt(s.toString());
                }

                // Skipped while syncFixedFromRandom copies the count, because that method sets
                // totalAmount itself afterwards. Otherwise the total is the count times the
                // per-packet text, so 4 × 2.50 = 10.00.
                if (isInnerCall) {
                    totalAmount = RedPacketPagerAdapter.this.count * QDStringUtil.strToDouble(fixedMoneyInput.getText().toString());
                    fixedTotalView.setText("¥ " + String.format("%.2f", totalAmount));
                }
                updateSendButtons();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        fixedMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if(!s.toString().equals("0")){
                        // at most 6 digits before the decimal point
                        if (s.toString().contains(".")) {
                            int index = s.toString().indexOf(".");
                            CharSequence left = s.subSequence(0, index);
                            CharSequence right = s.subSequence(index, s.length());
                            if (left.length() > 6) {
                                fixedMoneyInput.setText(left.subSequence(0, 6).toString() + right);
                                fixedMoneyInput.setSelection(fixedMoneyInput.length());
                            }
                        }else{
                            if(s.length()>6){
                                fixedMoneyInput.setText(s.subSequence(0,6));
                                fixedMoneyInput.setSelection(fixedMoneyInput.length());
                            }
                        }
                        // Multiplies the per-packet amount by the shared count, so 2.50 with count
                        // 4 gives 10.00.
                        totalAmount = QDStringUtil.strToDouble(fixedMoneyInput.getText().toString()) * RedPacketPagerAdapter.this.count;
                    }else{
                        totalAmount = 0;
                    }

                } else {
                    totalAmount = 0;
                }
                fixedTotalView.setText("¥ " + String.format("%.2f", totalAmount));
                updateSendButtons();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        fixedSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String subject = fixedSubjectInput.getText().toString();
                String fixSubject = TextUtils.isEmpty(subject) ? fixedSubjectInput.getHint().toString() : subject;
                int money = (int) Math.round(QDStringUtil.strToDouble(fixedMoneyInput.getText().toString()) * 100);
                int count = QDStringUtil.strToInt(fixedCountInput.getText().toString());
                // 红包个数限制
                String countString = (String) QDLoginInfo.getInstance().getConfig().get("envelope_limit_count");
                // The login config can override the count limit; a missing, empty or zero value
                // keeps the default of 100.
                int countLimit = 100;
                if (!TextUtils.isEmpty(countString) && QDStringUtil.strToInt(countString) != 0) {
                    countLimit = QDStringUtil.strToInt(countString);
                }
                // 红包现金限制,转化为分
                String moneyString = (String) QDLoginInfo.getInstance().getConfig().get("envelope_limit_gonemoney");
                // The configured per-packet limit is in whole currency units and is scaled to
                // hundredths, so 500 becomes 50000; the default is 20000.
                int moneyLimit = 20000;
                if (!TextUtils.isEmpty(moneyString) && QDStringUtil.strToInt(moneyString) != 0) {
                    moneyLimit = QDStringUtil.strToInt(moneyString) * 100;
                }
                if (count > countLimit) {
                    QDUtil.showToast(context, "红包个数超出限制");
                    return;
                }
                // This compares the amount of a single packet against the limit, not the total.
                if (money > moneyLimit) {
                    QDUtil.showToast(context, "单个红包金额超出限制");
                    return;
                }
                if(money<1){
                    QDUtil.showToast(context,"单个红包金额不可少于0.01元");
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("subject", fixSubject);
                params.put("type", 2);
                params.put("count", fixedCountInput.getText().toString());
                // Sends the total in hundredths, so 150 per packet × 4 packets = 600.
                params.put("money", money * count);
                params.put("icon", "");
                params.put("groupid", groupId);
                final String finalSubject = fixSubject;
                // money_order comes from the shared totalAmount as it stands at click time,
                // formatted to two decimals.
                final String total = String.format("%.2f", totalAmount);
                QDClient.getInstance().getOrderNum(params, new QDResultCallBack() {
                    @Override
                    public void onError(String errorCode) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                QDUtil.showToast(context, AppUtils.getErrorMessage(context, QDStringUtil.strToInt(errorCode)));
                            }
                        });

                    }

                    @Override
                    public void onSuccess(Object result) {
                        onOrderNumReady((String) result);
                    }

                    public void onOrderNumReady(final String response) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String gid = QDGson.getGson().fromJson(response, JsonObject.class).get("gid").getAsString();
                                submitOrder(gid, total, finalSubject);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Both buttons change together from the shared fields, so both pages must have been bound
     * before any watcher fires. A zero count or a zero total disables both buttons.
     */
    private void updateSendButtons() {
        if(count ==0 || totalAmount == 0){
            fixedSendButton.setEnabled(false);
            fixedSendButton.getBackground().setAlpha(128);
            fixedSendButton.setTextColor(Color.parseColor("#80FFFFFF"));
            randomSendButton.setEnabled(false);
            randomSendButton.getBackground().setAlpha(128);
            randomSendButton.setTextColor(Color.parseColor("#80FFFFFF"));
        }else{
            fixedSendButton.setEnabled(true);
            fixedSendButton.getBackground().setAlpha(255);
            fixedSendButton.setTextColor(Color.parseColor("#FFFFFF"));
            randomSendButton.setEnabled(true);
            randomSendButton.getBackground().setAlpha(255);
            randomSendButton.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Copies the per-packet page into the total page. Setting the count text fires the random
     * count watcher, which refreshes count before the check below. With no count, the per-packet
     * text is copied as is; otherwise the current totalAmount becomes the random total, such as
     * "10.0", and the random money watcher recomputes totalAmount from that text.
     */
    public void syncRandomFromFixed(){
        randomCountInput.setText(fixedCountInput.getText().toString());
        randomCountInput.setSelection(randomCountInput.length());
        if(count == 0){
            double oneMoney = QDStringUtil.strToDouble(fixedMoneyInput.getText().toString());
            randomMoneyInput.setText(fixedMoneyInput.getText().toString());
            randomTotalView.setText("¥ " + String.format("%.2f", oneMoney));
        }else{
            if(totalAmount == 0){
                randomMoneyInput.setText("");
            }else{
                randomMoneyInput.setText(String.valueOf(totalAmount));
            }
            randomTotalView.setText("¥ " + String.format("%.2f", totalAmount));
        }
        randomSubjectInput.setText(fixedSubjectInput.getText().toString());
    }

    /**
     * Copies the total page into the per-packet page and divides the total by the count.
     * isInnerCall is false only around the count copy, so the fixed count watcher cannot replace
     * totalAmount with the count times the old per-packet value.
     */
    public void syncFixedFromRandom(){
        isInnerCall = false;
        fixedCountInput.setText(randomCountInput.getText().toString());
        fixedCountInput.setSelection(fixedCountInput.length());
        isInnerCall = true;
        if (count == 0) {
            fixedMoneyInput.setText(randomMoneyInput.getText().toString());
        }else{//总金额转单个金额
            // For example, 10.00 over 3 packets gives 3.3333, which rounds half up to 3.33. The
            // total is then reset to 9.99, so the shown total equals the count times the shown
            // per-packet amount.
            double oneMoney = totalAmount / count;
            BigDecimal oneMoneyBigDecimal = new BigDecimal(oneMoney);
            double oneMoneyDouble = oneMoneyBigDecimal.setScale(2,RoundingMode.HALF_UP).doubleValue();
            fixedMoneyInput.setText(oneMoneyDouble+"");
            totalAmount = count * oneMoneyDouble;
        }
        fixedTotalView.setText("¥ " + String.format("%.2f", totalAmount));
        fixedSubjectInput.setText(randomSubjectInput.getText().toString());
    }


    @SuppressLint("HandlerLeak")
    private void submitOrder(final String gid, final String money, final String subject) {
        // Builds the payment request from the order number, the amount text, the subject and the
        // login info, signs it with AppUtils.signRequest once all fields are set, and starts
        // payment with a Handler that receives the outcome.
        JsonObject data = new JsonObject();
        data.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
        data.addProperty("oid_partner", "YOUR_OID_PARTNER");
        data.addProperty("busi_partner", "101001");
        data.addProperty("dt_order", SdkFacade.getTimestamp());
        data.addProperty("no_order", gid);
        data.addProperty("name_goods", "红包");
        data.addProperty("info_order", "");
        data.addProperty("money_order", money);
        data.addProperty("notify_url", AppUtils.resolveUrl("http://[webserver]:8001/api/[domain]/envelope/envelope_notify.html"));
        data.addProperty("secured_partner", "YOUR_SECURED_PARTNER");
        data.addProperty("risk_item", buildRiskInfo(QDLoginInfo.getInstance().getUserId()));

        data = AppUtils.signRequest(data);

        PayLauncher.startPay(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message code 1 is handled and any other code is ignored. msg.obj is cast to
                // an org.json JSONObject, and a null or empty object is treated as a failed
                // payment.
                switch (msg.what) {
                    case 1:
                        if (msg.obj == null || ((JSONObject) msg.obj).length() == 0) {
                            QDUtil.showToast(context, "支付失败");
                            return;
                        }
                        String str = msg.obj.toString();
                        QDLog.e("1111", str);
                        JsonObject response = QDGson.getGson().fromJson(str, JsonObject.class);
                        String retCode = response.get("ret_code").getAsString();
                        // Any ret_code other than 0000, compared ignoring case, counts as a
                        // failure.
                        if (!retCode.equalsIgnoreCase("0000")) {
                            QDUtil.showToast(context, "支付失败");
                            return;
                        }
                        String orderNum = response.get("oid_paybill").getAsString();
                        // The order number, subject and payment bill id are returned to the
                        // calling Activity as its OK result before it closes.
                        Intent data = new Intent();
                        data.putExtra("gid", gid);
                        data.putExtra("subject", subject);
                        data.putExtra("type", 1);
                        data.putExtra("payBill", orderNum);
                        ((Activity) context).setResult(Activity.RESULT_OK, data);
                        ((Activity) context).finish();
                        break;
                }
            }
        }, data.toString(), 1, 1);
    }

    /**
     * Collects the user's account and identity details from QDLoginInfo into a flat string map and
     * returns it as a JSON string for the risk_item field.
     */
    private String buildRiskInfo(String pid) {
        Map<String, String> params = new HashMap<>();
        String userno = pid;
        String phone = QDLoginInfo.getInstance().getBindPhone();
        String ucreatetime = (String) QDLoginInfo.getInstance().getConfig().get("ucreatetime");
        // The config value ucreatetime is in seconds; it is scaled to milliseconds and then
        // formatted as yyyyMMddHHmmss.
        long registerTime = QDStringUtil.strToLong(ucreatetime) * 1000;
        String dtregister = DateTimeFormatUtil.formatTimeMillis(registerTime, "yyyyMMddHHmmss");

        params.put("frms_ware_category", "1016");// 服务内容类型
        params.put("user_info_mercht_userno", userno); // 用户号
        params.put("user_info_bind_phone", phone); // 绑定手机号
        params.put("user_info_dt_register", dtregister);// 用户注册时间
        params.put("goods_name", "红包");// 商品名称
        params.put("user_info_full_name", QDLoginInfo.getInstance().getFullName());// 用户在商户姓名
        params.put("user_info_id_type", "0");// 证件类型
        params.put("user_info_id_no", QDLoginInfo.getInstance().getIdNo());// 证件号
        params.put("user_info_identify_type", "3");// 实名认证类型
        params.put("user_info_identify_state", "1");// 实名认证状态
        return new JSONObject(params).toString();
    }
}
