/*
 * Holds the user, card and order details for the current payment in one shared static instance.
 * Callers install it with setInstance and read it with getInstance. Nothing here creates an
 * instance, so getInstance returns null until one is set. String fields start empty rather than
 * null, and the accessors store and return values with no checks.
 */
package unnamed;

public class PaymentSession {
    /**
     * Public, so it can also be written directly without going through setInstance.
     */
    public static PaymentSession instance;
    public static void setInstance(PaymentSession instance) {
        PaymentSession.instance = instance;
    }
    public static PaymentSession getInstance() {
        return PaymentSession.instance;
    }

    private String bankName = "";
    private String cardType = "";
    private String cardNo = "";
    private String token = "";
    private String phone = "";
    private String email = "";
    private String address = "";
    private String city = "";
    private String province = "";
    private String zipCode = "";
    private String nickname = "";

    private String realName = "";
    private String idNo = "";
    private String mobile = "";
    /**
     * 签名
     */
    private String sign = "";

    /**
     * The only int field; it reads 0 until setStatus is called.
     */
    private int status;
    /**
     * 商户订单号
     */
    private String orderNo = "";
    /**
     * merchantId and orderNo are set and read separately; nothing here links them.
     */
    private String merchantId = "";

    public String getMerchantId(){
        return merchantId;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public void setMerchantId(String merchantId){
        this.merchantId = merchantId;
    }

    public String getOrderNo(){
        return orderNo;
    }

    public void setOrderNo(String orderNo){
        this.orderNo = orderNo;
    }

    public String getSign() { return sign;}

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getStatus(){
        return status;
    }

    /**
     * mobile and phone are separate fields with separate accessors, so setting one leaves the
     * other unchanged.
     */
    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getMobile(){ return this.mobile; }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return this.realName;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIdNo() {
        return this.idNo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getZipCode() {
        return this.zipCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return this.province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return this.city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return this.address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getToken() {
        return this.token;
    }

}
