/*
 * Collects identity and address details for opening the account, and submits them. onCreate finds
 * the views and wires listeners, then fills defaults. These are today's date for the expiry, the
 * name and ID number from the AppState user (masked and locked) or from intent extras, the ID-type
 * and occupation spinners from CodeDictionary, and the cascading province, city and area spinners
 * from AddressParser. Outside listener classes update the type, index, date and long-term fields
 * through the static helpers. On submit, validateInput checks the fields, and
 * RegistDetailOpenUserCallback then executes a JSON request that combines them with the intent's
 * payPwd and token. The result page's outcome closes this page with a result for its caller.
 */
package com.garlevel.wallet.regist.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlevel.base.BaseActivity;
import com.garlevel.base.ResultActivity;
import com.garvira.pay.widget.InputEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddressParser;
import unnamed.AppState;
import unnamed.CodeDictionary;
import unnamed.DatePickerDialog;
import com.qd.kit.R;
import unnamed.RegistDetailAreaListener;
import unnamed.RegistDetailCheckedListener;
import unnamed.RegistDetailCityListener;
import unnamed.RegistDetailCloseListener;
import unnamed.RegistDetailDateListener;
import unnamed.RegistDetailDistrictListener;
import unnamed.RegistDetailFocusListener;
import unnamed.RegistDetailForm;
import unnamed.RegistDetailOpenUserCallback;
import unnamed.RegistDetailProvinceListener;
import unnamed.RegistDetailSubAreaListener;
import unnamed.RegistInfo;
import unnamed.SdkFacade;
import unnamed.ToastUtil;

/**
 * 填写用户信息
 */
public class RegistDetailActivity extends BaseActivity implements View.OnClickListener {

    private Spinner cardTypeSpinner;// 证件类型
    private InputEditText islandCardInput;
    private LinearLayout islandCardLayout;
    private TextView islandCardLabel;
    private EditText nameInput;// 姓名
    private Spinner careerSpinner;// 职业类别
    private EditText idCardInput;// 证件号码
    private TextView validDateText;// 有效日期
    private Spinner provinceSpinner;// 省份选择
    private Spinner citySpinner;// 地市选择
    private Spinner areaSpinner;// 区县选择
    private EditText addressInput;// 详细地址
    private Button submitButton;// 提交按钮
    private CheckBox validLongCheck;// 长期有效

    /**
     * Kept so that a second tap can dismiss a dialog still showing before a new one is created.
     */
    private Dialog datePickerDialog;

    private AddressParser addressData;// 地址选择数据工具

    private String idCardType;// 证件类型
    private String jobType;// 职业类型

    /**
     * The three address indexes start at 0, matching the first entries loaded by
     * fillProvinceSpinner. They change only through the static setters, and submitRegistration
     * turns them into codes.
     */
    private int provinceIndex;// 省份索引
    private int cityIndex;// 城市索引
    private int areaIndex;// 区县索引
    /**
     * These starting values are replaced by the current date in initDefaults. The month is
     * 1-based, which is why submitRegistration subtracts 1 when building the Date.
     */
    private int validYear = 2016;// 有效日期年份
    private int validMonth = 1;// 有效日期月份
    private int validDay = 1;// 有效日期天
    /**
     * When true, submitRegistration leaves exp_idcard empty and sends type_expidcard "1".
     */
    private boolean validLong = false;// 证件长期有效
    /**
     * Built during field initialization, before onCreate, so its constructor receives an activity
     * whose views are not found yet.
     */
    private RegistDetailForm handler = new RegistDetailForm(this);
    /**
     * name and idCard hold the real values that get submitted. The input fields may show masked
     * text instead.
     */
    private String name = "";
    private String idCard = "";

    /**
     * One instance is shared by the name and ID inputs.
     */
    View.OnFocusChangeListener focusListener = new RegistDetailFocusListener(this);

    /**
     * These listeners are created at construction time and attached only in bindListeners.
     */
    private AdapterView.OnItemSelectedListener cardTypeListener = new RegistDetailAreaListener(this);
    private AdapterView.OnItemSelectedListener careerListener = new RegistDetailSubAreaListener(this);
    private AdapterView.OnItemSelectedListener provinceListener = new RegistDetailProvinceListener(this);
    private AdapterView.OnItemSelectedListener cityListener = new RegistDetailCityListener(this);
    private AdapterView.OnItemSelectedListener areaListener = new RegistDetailDistrictListener(this);

    /**
     * Static accessors for the listener and callback classes that hold this activity.
     */
    public static EditText getNameInput(RegistDetailActivity activity) {
        return activity.nameInput;
    }

    public static String getName(RegistDetailActivity activity) {
        return activity.name;
    }

    public static void setName(RegistDetailActivity activity, String name) {
        activity.name = name;
    }

    public static EditText getIdCardInput(RegistDetailActivity activity) {
        return activity.idCardInput;
    }

    public static String getIdCard(RegistDetailActivity activity) {
        return activity.idCard;
    }

    public static void setIdCard(RegistDetailActivity activity, String idCard) {
        activity.idCard = idCard;
    }

    public static String getIdCardType(RegistDetailActivity activity) {
        return activity.idCardType;
    }

    public static void setIdCardType(RegistDetailActivity activity, String idCardType) {
        activity.idCardType = idCardType;
    }

    public static LinearLayout getIslandCardLayout(RegistDetailActivity activity) {
        return activity.islandCardLayout;
    }

    public static TextView getIslandCardLabel(RegistDetailActivity activity) {
        return activity.islandCardLabel;
    }

    public static void setJobType(RegistDetailActivity activity, String jobType) {
        activity.jobType = jobType;
    }

    public static AddressParser getAddressData(RegistDetailActivity activity) {
        return activity.addressData;
    }

    public static RegistDetailForm getHandler(RegistDetailActivity activity) {
        return activity.handler;
    }

    public static int getProvinceIndex(RegistDetailActivity activity) {
        return activity.provinceIndex;
    }

    public static void setProvinceIndex(RegistDetailActivity activity, int index) {
        activity.provinceIndex = index;
    }

    public static int getCityIndex(RegistDetailActivity activity) {
        return activity.cityIndex;
    }

    public static void setCityIndex(RegistDetailActivity activity, int index) {
        activity.cityIndex = index;
    }

    public static void setAreaIndex(RegistDetailActivity activity, int index) {
        activity.areaIndex = index;
    }

    /**
     * Replaces only the city spinner's adapter; the area spinner keeps its entries until
     * refreshAreaSpinner is called.
     */
    public static void refreshCitySpinner(RegistDetailActivity activity, int provinceIndex) {
        activity.fillCitySpinner(provinceIndex);
    }

    public static void refreshAreaSpinner(RegistDetailActivity activity, int provinceIndex, int cityIndex) {
        activity.fillAreaSpinner(provinceIndex, cityIndex);
    }

    public static TextView getValidDateText(RegistDetailActivity activity) {
        return activity.validDateText;
    }

    public static int getValidYear(RegistDetailActivity activity) {
        return activity.validYear;
    }

    public static void setValidYear(RegistDetailActivity activity, int year) {
        activity.validYear = year;
    }

    public static int getValidMonth(RegistDetailActivity activity) {
        return activity.validMonth;
    }

    public static void setValidMonth(RegistDetailActivity activity, int month) {
        activity.validMonth = month;
    }

    public static int getValidDay(RegistDetailActivity activity) {
        return activity.validDay;
    }

    public static void setValidDay(RegistDetailActivity activity, int day) {
        activity.validDay = day;
    }

    public static void setValidLong(RegistDetailActivity activity, boolean validLong) {
        activity.validLong = validLong;
    }

    public static void openResultPageFrom(RegistDetailActivity activity) {
        activity.openResultPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_activity_regist_detail);
        setTitle(R.string.regist_title);

        // The views must be found first, since the next two calls use them. Listeners are bound
        // before initDefaults sets the adapters, so those adapter changes may reach the
        // item-selected listeners.
        showPermissionDialog();// 初始化视图组件
        bindListeners();// 绑定事件
        initDefaults();
        // The card-type spinner is made clickable and enabled after all defaults are in place.
        cardTypeSpinner.setClickable(true);
        cardTypeSpinner.setEnabled(true);
    }

    /**
     * 初始化视图组件
     */
    private void showPermissionDialog() {
        // 证件类型
        cardTypeSpinner = findViewById(R.id.sp_card_type);

        // 姓名
        nameInput = findViewById(R.id.et_user_name);

        // 身份证
        idCardInput = findViewById(R.id.et_card_number);

        // 证件有效期
        validDateText = findViewById(R.id.tv_valid_date);

        // 证件有效期长期有效
        validLongCheck = findViewById(R.id.cb_valid_long);

        // 职业类别
        careerSpinner = findViewById(R.id.sp_career_type);

        // 选择省
        provinceSpinner = findViewById(R.id.sp_address_province);

        // 选择市
        citySpinner = findViewById(R.id.sp_address_city);

        // 选择区
        areaSpinner = findViewById(R.id.sp_address_area);

        // 地址
        addressInput = findViewById(R.id.et_address1);

        // 提交按钮
        submitButton = findViewById(R.id.bt_regist);

        islandCardLabel = findViewById(R.id.tv_island_card_number);
        islandCardLayout = findViewById(R.id.ll_island_card_number);
        islandCardInput = findViewById(R.id.et_island_card_number);
    }

    /**
     * 绑定市选项集合
     *
     * @param provinceIndex
     */
    private void fillCitySpinner(int provinceIndex) {
        // The whole adapter is replaced, so the previous city list and its selection are dropped.
        String[] cityValues = addressData.loadCities(provinceIndex);

        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, R.layout.ll_bg_spinner, cityValues);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
    }

    /**
     * 绑定区选项集合
     *
     * @param provinceIndex
     * @param cityIndex
     */
    private void fillAreaSpinner(int provinceIndex, int cityIndex) {
        // The areas depend on both indexes. An area list built for a city of a different province
        // would not match the stored indexes.
        String[] areaValues = addressData.loadAreas(provinceIndex, cityIndex);

        ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(this, R.layout.ll_bg_spinner, areaValues);
        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        areaSpinner.setAdapter(areaAdapter);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // 返回按钮事件
        setBackListener(new RegistDetailCloseListener(this));

        // 日历事件
        validDateText.setOnClickListener(this);

        // 证件长期有效
        validLongCheck.setOnCheckedChangeListener(new RegistDetailCheckedListener(this));

        // Each spinner gets its own listener, held in a field created at construction.
        cardTypeSpinner.setOnItemSelectedListener(cardTypeListener);
        careerSpinner.setOnItemSelectedListener(careerListener);
        provinceSpinner.setOnItemSelectedListener(provinceListener);
        citySpinner.setOnItemSelectedListener(cityListener);
        areaSpinner.setOnItemSelectedListener(areaListener);
        // 提交
        submitButton.setOnClickListener(this);

        // The name and ID fields share focusListener.
        nameInput.setOnFocusChangeListener(focusListener);
        idCardInput.setOnFocusChangeListener(focusListener);
    }

    /**
     * 填充默认值
     */
    private void initDefaults() {
        // 初始化当前日期
        validYear = SdkFacade.getCurrentYear();
        validMonth = SdkFacade.getCurrentMonth();
        validDay = SdkFacade.getCurrentDay();

        // No zero padding is added, so single-digit values appear as, for example, "5日" rather
        // than "05日".
        validDateText.setText(validDay + "日" + "/" + validMonth + "月" + "/" + validYear + "年");

        // Prefilling comes before the spinners are filled because it depends only on the text
        // fields.
        fillPrefilledFields();

        // 绑定证件类型选择器
        fillCardTypeSpinner();

        // 绑定职业类别选择器
        fillCareerSpinner();

        // 加载地址数据
        addressData = new AddressParser(this);

        // 绑定省集合
        fillProvinceSpinner();
    }

    private void fillPrefilledFields() {
        // Prefilling happens only when the intent carries extras. It then requires AppState to
        // hold a RegistInfo user.
        if (getIntent() != null && getIntent().getExtras() != null) {
            RegistInfo json = (RegistInfo) AppState.getUser();
            // The name is taken from getBirthday. When present it is stored in name, shown with
            // its first character masked, and locked.
            if (!TextUtils.isEmpty(json.getBirthday())) {
                name = json.getBirthday();
                nameInput.setText(SdkFacade.maskFirstCharacter(name));
                nameInput.setEnabled(false);
            } else {
                // Otherwise an editable "username" extra is shown. It reaches name only when
                // validateInput reads the field.
                String username = getIntent().getStringExtra("username");
                if (!TextUtils.isEmpty(username)) {
                    nameInput.setText(username);
                }
            }

            // The ID number is taken from getName. When present it is stored in idCard, shown
            // masked in the middle, and locked.
            if (!TextUtils.isEmpty(json.getName())) {
                idCard = json.getName();
                idCardInput.setText(SdkFacade.maskMiddle(idCard));
                idCardInput.setEnabled(false);
            } else {
                String idcardNo = getIntent().getStringExtra("idcard_no");
                if (!TextUtils.isEmpty(idcardNo)) {
                    idCardInput.setText(idcardNo);
                }
            }
        }
    }

    /**
     * 填充证件类型
     */
    private void fillCardTypeSpinner() {
        // The array is sized to the map and filled in the map's iteration order. Spinner position
        // n therefore shows the n-th value of that iteration.
        String[] cardTypeStrings = new String[CodeDictionary.idTypes.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : CodeDictionary.idTypes.entrySet()) {
            cardTypeStrings[i] = entry.getValue();
            i++;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.ll_bg_spinner, cardTypeStrings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardTypeSpinner.setAdapter(adapter);
    }

    /**
     * 填充职业类别
     */
    private void fillCareerSpinner() {
        // The occupation spinner follows the same rule: positions follow the iteration order of
        // occupationTypes.
        String[] jobTypeStrings = new String[CodeDictionary.occupationTypes.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : CodeDictionary.occupationTypes.entrySet()) {
            jobTypeStrings[i] = entry.getValue();
            i++;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.ll_bg_spinner, jobTypeStrings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        careerSpinner.setAdapter(adapter);
    }

    /**
     * 绑定省选项集合
     */
    private void fillProvinceSpinner() {
        if (addressData == null) {
            addressData = new AddressParser(this);
        }

        String[] provinceValues = addressData.loadProvinces();

        ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this, R.layout.ll_bg_spinner, provinceValues);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(provinceAdapter);

        // Seeds the cascade with the first province's cities and that city's areas, matching the
        // zero starting indexes.
        fillCitySpinner(0);
        fillAreaSpinner(0, 0);
    }

    /**
     * 提交注册信息
     */
    private void submitRegistration() {
        // The request is built only after every check passes; a failed check has already shown its
        // own toast.
        boolean validatePass = validateInput();
        if (!validatePass) {
            return;
        }

        RegistInfo json = (RegistInfo) AppState.getUser();
        String phoneNumber = json.getMobile();
        // payPwd and token come from intent extras; getStringExtra returns null when an extra is
        // absent.
        String payPwd = getIntent().getStringExtra("payPwd");
        String token = getIntent().getStringExtra("token");

        String partner = json.getArea();
        String sdk_token = AppState.getChannel();
        String user_id = phoneNumber;
        String name_user = name;
        String type_idcard = idCardType;
        String no_idcard = idCard;
        String pwd_pay = payPwd;
        // Every space is removed, including those inside the text.
        String addr_conn = addressInput.getText().toString().replace(" ", "");
        String exp_idcard = "";
        String type_expidcard = "";
        if (!validLong) {
            // Date takes the year minus 1900 and a 0-based month. So validMonth 3 with validDay 5
            // formats as yyyy0305, with the year in the first four digits.
            Date date = new Date(validYear - 1900, validMonth - 1, validDay);
            exp_idcard = new SimpleDateFormat("yyyyMMdd").format(date);
        }
        type_expidcard = validLong ? "1" : "0";

        String oid_job = jobType;
        String token1 = token;
        // The codes are looked up from the stored indexes, not from the spinners, so they reflect
        // whatever the setters last stored.
        String addr_pro = addressData.getProvinceCode(provinceIndex);
        String addr_city = addressData.getCityCode(provinceIndex, cityIndex);
        String addr_dist = addressData.getAreaCode(provinceIndex, cityIndex, areaIndex);
        // flag_auth is sent from the user record's getToken value.
        String flag_auth = json.getToken();

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("oid_partner", partner);
            jsonObject.put("sdk_token", sdk_token);
            jsonObject.put("user_id", user_id);
            jsonObject.put("name_user", name_user);
            jsonObject.put("type_idcard", type_idcard);
            jsonObject.put("no_idcard", no_idcard);
            jsonObject.put("pwd_pay", pwd_pay);
            jsonObject.put("addr_conn", addr_conn);
            jsonObject.put("exp_idcard", exp_idcard);
            jsonObject.put("type_expidcard", type_expidcard);
            jsonObject.put("oid_job", oid_job);
            jsonObject.put("token", token1);
            jsonObject.put("addr_pro", addr_pro);
            jsonObject.put("addr_city", addr_city);
            jsonObject.put("addr_dist", addr_dist);
            jsonObject.put("flag_auth", flag_auth);
        } catch (JSONException ex) {
            // A failed put is only printed, and the request is still executed.
            ex.printStackTrace();
        }

        // 显示处理中
        int messageId = R.string.regist_processing;

        // 开户回调
        RegistDetailOpenUserCallback openCallback = new RegistDetailOpenUserCallback(this, this, messageId);
        // The activity is passed in two roles, plus the processing message id.
        openCallback.execute(jsonObject);
    }

    /**
     * 启动结果提示页面
     */
    private void openResultPage() {
        Intent intent = new Intent();
        intent.setClass(RegistDetailActivity.this, ResultActivity.class);
        // ResultActivity receives the "type" and "from_type" values as given. The title goes as an
        // int resource id, not text.
        intent.putExtra("type", 4);
        intent.putExtra("from_type", 1);
        intent.putExtra("title", R.string.regist_title);
        // Request code 1 makes onActivityResult close this page with RESULT_OK when the result
        // page returns OK.
        startActivityForResult(intent, 1);
    }

    /**
     * 验证用户输入数据合法性
     */
    private boolean validateInput() {
        // Text containing "*" is treated as the masked prefill, so the stored name is kept.
        // Otherwise the typed, space-stripped name replaces it.
        String name = nameInput.getText().toString().replace(" ", "");
        if (!name.contains("*")) {
            this.name = name;
        }
        // 姓名合法性校验
        if (TextUtils.isEmpty(this.name) || !SdkFacade.isNumericOnly(this.name)) {
            ToastUtil.showToast(this, "请输入正确的姓名", 0);
            return false;
        }

        String idCard = idCardInput.getText().toString().replace(" ", "");
        // The ID number follows the same masked-text rule as the name.
        if (!idCard.contains("*")) {
            this.idCard = idCard;
        }
        if (TextUtils.isEmpty(this.idCard) || !SdkFacade.isSimplePattern(this.idCard)) {
            ToastUtil.showToast(this, "请输入正确的身份证号", 0);
            return false;
        }

        String address = addressInput.getText().toString().replace(" ", "");
        // 地址合法性校验
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast(this, "请输入正确的街道地址", 0);
            return false;
        }

        return true;
    }

    /**
     * 启动日期选择器
     */
    private void showDatePicker() {
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }

        // create gets the current year, month and day as starting values and a
        // RegistDetailDateListener bound to this activity. The returned Dialog is kept so a later
        // tap can dismiss it.
        datePickerDialog = DatePickerDialog.create(this, validYear, validMonth, validDay, new RegistDetailDateListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the result page closes this page with a plain RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            Intent outIntent = new Intent();
            outIntent.putExtra("type", "error");
            setResult(RESULT_OK, outIntent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_regist) { // 提交按钮
            this.submitRegistration();
        } else if (v.getId() == R.id.tv_valid_date) {// 日历数据
            this.showDatePicker();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the parser's data when the page is destroyed.
        addressData.clear();
    }
}
