package unnamed;

/**
 * Registration form data kept as plain strings on top of AppUser. Setters store values as given,
 * with no trimming or checks, so any field may be null or empty. Only some fields have getters
 * here; the rest can only be written in this class.
 */
public class RegistInfo extends AppUser {
    private String area;
    private String password;
    private String mobile;
    private String birthday;
    private String name;
    private String idNo;
    private String sex;
    private String email;
    private String token;
    private String smsCode;
    private String nickname;

    public String getToken() {
        return token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setSex(String sex) {
       this.sex = sex;
    }

    public String getArea() {
        return area;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    // RegisterEntry.storeUserInfo keeps oid_partner in area and user_id in mobile; the screens
    // read the same two values under the names below.

    public String getCode() {
        return area;
    }

    public String getMessage() {
        return mobile;
    }

    public String getOidPartner() {
        return area;
    }

    @Override
    public String getUserId() {
        return mobile;
    }

    /**
     * Neither the host's register params nor any reply carries notify URLs or an order number, so
     * these are null and org.json leaves the key out of the request.
     */
    public String getRechargeNotifyUrl() {
        return null;
    }

    public String getCashoutNotifyUrl() {
        return null;
    }

    public String getNoOrder() {
        return null;
    }
}
