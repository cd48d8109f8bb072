/*
 * Process-wide singleton holding the login account, server settings, profile and do-not-disturb
 * fields, mirrored to one private SharedPreferences file. init(context) stores the context and
 * loads every persisted field, using a default for each missing key. The setters change memory
 * only until save() writes all persisted fields back with apply(). save() throws if init was never
 * called. The config map is the only field that is neither loaded nor saved, so it does not
 * survive a restart.
 */
package com.eldanix.base.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class QDLoginInfo {
    /* 登录用账号 */
    private static final String ACCOUNT = "account";
    /* 服务器地址 */
    private static final String LOGIN_SERVER = "loginServer";
    private static final String LOGIN_PORT = "loginPort";
    private static final String DOMAIN = "domain";
    /* ssid */
    private static final String SSID = "ssid";
    /* sp文件名 */
    private static final String SP_NAME = "com.qd.eldanix.sp";
    /**
     * These key strings are the names already stored on the device; renaming one makes its saved
     * value read back as the default.
     */
    private static final String LOGIN_TOKEN = "loginToken";
    private static final String AUTHEN = "authen";
    private static final String IS_LOGIN = "isLogin";
    private static final String LEVEL = "level";
    /**
     * Unlike the other keys, this one is upper case; saved values exist under exactly "SEX".
     */
    private static final String SEX = "SEX";
    private static final String FULL_NAME = "fullName";
    private static final String ID_NO = "idNo";
    private static final String BIND_PHONE = "bindPhone";
    private static final String IS_OPEN_ACCOUNT = "isOpenAccount";

    /* 公共服务器配置信息 */
    private static final String OFFSET_TIME = "offsetTime";
    private static final String SCNAME = "scname";
    private static final String MOBILE = "mobile";
    private static final String FILE_SERVER = "fileServer";
    private static final String WEB_API_SERVER = "webApiServer";
    private static final String WEB_FILE_SERVER = "webFileServer";
    private static final String FILE_LIMIT = "fileLimit";


    /* 用户数据 */
    private static final String USER_ID = "userId";
    private static final String USER_NAME = "userName";
    private static final String USER_ICON = "userIcon";

    //disturbStyle=0：表示无免打扰模式。
    private static final String DISTURB_STYLE = "disturbStyle";
    private static final String DISTURB_START = "disturbStart";
    private static final String DISTURB_END = "disturbEnd";

    private Context context;
    public static int LOGIN_TIME_OUT = 10086;
    //返回参数29，表示必须验证短信验证码
    public static int LOGIN_NEEDMSCODE = 29;
    //返回参数30，表示短信发送失败（验证码服务器出现异常）
    public static int LOGIN_SMSCODE_SERVER = 30;
    //返回参数31，表示短信验证码验证失败（错误的验证码）
    public static int LOGIN_INVALID_SMSCODE = 31;
    //返回参数32，表示短信验证码验证失败（验证码超时）
    public static int LOGIN_OVERTIME_SMSCODE = 32;

    /**
     * Created lazily by getInstance() and never replaced afterwards.
     */
    private static QDLoginInfo instance;

    /**
     * Every call takes the class lock, so at most one instance is ever created; that instance has
     * no context until init() is called.
     */
    public static QDLoginInfo getInstance() {
        synchronized (QDLoginInfo.class) {
            if (instance == null)
                instance = new QDLoginInfo();
        }
        return instance;
    }

    public void init(Context context){
        // The context is kept for save(); calling init() again reloads every field from disk and
        // discards setter changes that were not saved.
        this.context = context;
        initData(context);
    }

    private void initData(Context context) {
        if (context == null)
            throw new NullPointerException();
        // save() opens the same file name in private mode, so keys written there are read back
        // here.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        account = sp.getString(ACCOUNT, "");
        loginServer = sp.getString(LOGIN_SERVER, "");
        loginPort = sp.getInt(LOGIN_PORT, 0);
        userId = sp.getString(USER_ID, "");
        userName = sp.getString(USER_NAME, "");
        userIcon = sp.getString(USER_ICON, "");
        ssid = sp.getString(SSID, "");
        isLogin = sp.getBoolean(IS_LOGIN, false);
        offsetTime = sp.getLong(OFFSET_TIME, 0);
        scname = sp.getString(SCNAME, "");
        mobile = sp.getString(MOBILE, "");
        fileServer = sp.getString(FILE_SERVER, "");
        webApiServer = sp.getString(WEB_API_SERVER, "");
        webFileServer = sp.getString(WEB_FILE_SERVER, "");
        // Unlike the other ints, which default to 0, the file limit defaults to -1 when nothing is
        // stored.
        fileLimit = sp.getInt(FILE_LIMIT, -1);
        domain = sp.getString(DOMAIN, "");
        loginToken = sp.getString(LOGIN_TOKEN, "");
        authen = sp.getString(AUTHEN, "");
        disturbStyle = sp.getInt(DISTURB_STYLE, 0);
        // When nothing is stored the window defaults to "2300" to "0800", unlike the "0000"
        // fallback the user-info handler uses for missing fields.
        disturbStart = sp.getString(DISTURB_START, "2300");
        disturbEnd = sp.getString(DISTURB_END, "0800");
        level = sp.getInt(LEVEL, 0);
        sex = sp.getInt(SEX, 0);

        fullName = sp.getString(FULL_NAME, "");
        idNo = sp.getString(ID_NO, "");
        bindPhone = sp.getString(BIND_PHONE, "");
        isOpenAccount = sp.getInt(IS_OPEN_ACCOUNT, 0);
    }


    public void save() {
        // save() needs init() first; otherwise it throws before anything is written.
        if (context == null) {
            throw new NullPointerException();
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Android treats putString with a null value as removing the key, so a null field here
        // reads back as "" after the next init().
        edit.putString(ACCOUNT, account);
        edit.putString(LOGIN_SERVER, loginServer);
        edit.putInt(LOGIN_PORT, loginPort);
        edit.putString(SSID, ssid);
        edit.putString(USER_ID, userId);
        edit.putString(USER_NAME, userName);
        edit.putString(USER_ICON, userIcon);
        edit.putBoolean(IS_LOGIN, isLogin);
        edit.putLong(OFFSET_TIME, offsetTime);
        edit.putString(SCNAME, scname);
        edit.putString(MOBILE, mobile);
        edit.putString(FILE_SERVER, fileServer);
        edit.putString(WEB_API_SERVER, webApiServer);
        edit.putString(WEB_FILE_SERVER, webFileServer);
        edit.putInt(FILE_LIMIT, fileLimit);
        edit.putString(DOMAIN, domain);
        edit.putString(LOGIN_TOKEN, loginToken);
        edit.putString(AUTHEN, authen);
        edit.putInt(DISTURB_STYLE, disturbStyle);
        edit.putString(DISTURB_START, disturbStart);
        edit.putString(DISTURB_END, disturbEnd);
        edit.putInt(LEVEL, level);
        edit.putInt(SEX, sex);
        edit.putInt(IS_OPEN_ACCOUNT, isOpenAccount);
        edit.putString(FULL_NAME, fullName);
        edit.putString(ID_NO, idNo);
        edit.putString(BIND_PHONE, bindPhone);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // giving no success result.
        edit.apply();
    }

    /* 登录用账号 */
    private String account;
    /* 服务器地址 */
    private String loginServer;
    private int loginPort;
    /* 用户数据 */
    private String userId;
    private String userName;
    private String userIcon;
    /* ssid */
    private String ssid;
    /* 登录状态 */
    private boolean isLogin;
    /* 服务器配置信息 */
    private Map<String, String> config;

    /* 公共服务器配置信息 */
    /**
     * 该服务器上的UTC时间 便已经减去本地时间 - 服务器时间差值
     */
    private long offsetTime;
    private String scname;
    private String mobile;
    private String fileServer;
    private String webApiServer;
    private String webFileServer;
    /**
     * Loaded with -1 as the default when the key is missing.
     */
    private int fileLimit;
    private String domain;
    private String loginToken;
    private String authen;
    /**
     * Read by the user-info handler, where 0 means no do-not-disturb mode and leaves the start and
     * end untouched.
     */
    private int disturbStyle;
    /**
     * Start and end are kept as strings such as "2300"; nothing in this class parses or checks
     * their format.
     */
    private String disturbStart;
    private String disturbEnd;
    private int level;
    private int sex;//性别
    private String fullName;
    private String idNo;
    private String bindPhone;
    /**
     * Stored as an int with 0 as its default.
     */
    private int isOpenAccount;//是否开通钱包


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLoginServer() {
        return loginServer;
    }

    public void setLoginServer(String loginServer) {
        this.loginServer = loginServer;
    }

    public int getLoginPort() {
        return loginPort;
    }

    public void setLoginPort(int loginPort) {
        this.loginPort = loginPort;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        // Like every setter here, the value is not persisted until save() runs.
        isLogin = login;
    }

    /**
     * Returns the live map reference, null until setConfig; it is never written to preferences.
     */
    public Map<String, String> getConfig() {
        return config;
    }

    public void setConfig(Map<String, String> config) {
        this.config = config;
    }

    public long getOffsetTime() {
        return offsetTime;
    }

    public void setOffsetTime(long offsetTime) {
        this.offsetTime = offsetTime;
    }

    public String getScname() {
        return scname;
    }

    public void setScname(String scname) {
        this.scname = scname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFileServer() {
        return fileServer;
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    public String getWebApiServer() {
        return webApiServer;
    }

    public void setWebApiServer(String webApiServer) {
        this.webApiServer = webApiServer;
    }

    public String getWebFileServer() {
        return webFileServer;
    }

    public void setWebFileServer(String webFileServer) {
        this.webFileServer = webFileServer;
    }

    public int getFileLimit() {
        return fileLimit;
    }

    public void setFileLimit(int fileLimit) {
        this.fileLimit = fileLimit;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getAuthen() {
        return authen;
    }

    public void setAuthen(String authen) {
        this.authen = authen;
    }

    public int getDisturbStyle() {
        return disturbStyle;
    }

    public void setDisturbStyle(int disturbStyle) {
        this.disturbStyle = disturbStyle;
    }

    public String getDisturbStart() {
        return disturbStart;
    }

    public void setDisturbStart(String disturbStart) {
        this.disturbStart = disturbStart;
    }

    public String getDisturbEnd() {
        return disturbEnd;
    }

    public void setDisturbEnd(String disturbEnd) {
        this.disturbEnd = disturbEnd;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIsOpenAccount() {
        return isOpenAccount;
    }

    public void setIsOpenAccount(int isOpenAccount) {
        this.isOpenAccount = isOpenAccount;
    }


    /**
     * Full name, id number and bound phone are persisted like the other fields and default to ""
     * when missing.
     */
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    /**
     * The user-info handler does not set these three fields; they change only through their
     * setters and persist only through save().
     */
    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }
}
