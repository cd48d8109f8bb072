/*
 * Keeps the running payment's order and result as plain mutable strings, with no checks or
 * locking. Callers fill it through the setters, and later code reads the same values back, so each
 * value is whatever the last setter call stored. Fields start as "", so a getter called before its
 * setter returns an empty string.
 */
package unnamed;

/**
 * The merchant order of the running payment (PayConfig.payHelper), filled by
 * PayLauncher.saveOrderInfo, plus the pay bill and result of the cashier. Some values are read
 * under a second name: getGoodsName is name_goods, getMoney is money_order, getUserName is
 * name_user, getIdCardNo is no_idcard, getPayChannel is the order's pay_type (a preset method) and
 * getUserId is col_userid. setPayResult, setPayStatus and notifyResult all record the one result
 * that getPayResult returns ("SUCCESS", "FAIL", "CANCEL", "PROCESSING").
 */
public class PayHelper {
    /**
     * Setters store their argument unchanged, null included, so the empty-string default only
     * holds until the first set.
     */
    private String noOrder = "";
    private String dtOrder = "";
    private String sign = "";
    private String signType = "";
    private String oidPartner = "";
    private String moneyOrder = "";
    private String nameGoods = "";
    private String payType = "";
    private String wechatAppId = "";
    private String securedPartner = "";
    private String colUserId = "";
    private String colOidPartner = "";
    private String nameUser = "";
    private String noIdcard = "";
    private String oidPaybill = "";
    private String payResult = "";
    private String retMsg = "";
    private String balance = "";

    public void setNoOrder(String noOrder) {
        this.noOrder = noOrder;
    }

    public String getNoOrder() {
        return noOrder;
    }

    public void setDtOrder(String dtOrder) {
        this.dtOrder = dtOrder;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setOidPartner(String oidPartner) {
        this.oidPartner = oidPartner;
    }

    public void setMoneyOrder(String moneyOrder) {
        this.moneyOrder = moneyOrder;
    }

    public String getMoneyOrder() {
        return moneyOrder;
    }

    /**
     * Returns the same field as getMoneyOrder, so one setMoneyOrder call changes both readings:
     * after setMoneyOrder("0.01"), both return "0.01".
     */
    public String getMoney() {
        return moneyOrder;
    }

    public void setNameGoods(String nameGoods) {
        this.nameGoods = nameGoods;
    }

    public String getGoodsName() {
        return nameGoods;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Returns the value stored by setPayType, since there is no separate pay-channel field.
     */
    public String getPayChannel() {
        return payType;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public void setSecuredPartner(String securedPartner) {
        this.securedPartner = securedPartner;
    }

    public String getSecuredPartner() {
        return securedPartner;
    }

    public void setColUserId(String colUserId) {
        this.colUserId = colUserId;
    }

    /**
     * Reads colUserId, the value set by setColUserId.
     */
    public String getUserId() {
        return colUserId;
    }

    public void setColOidPartner(String colOidPartner) {
        this.colOidPartner = colOidPartner;
    }

    public String getColOidPartner() {
        return colOidPartner;
    }

    public void setNameUser(String nameUser) {
        this.nameUser = nameUser;
    }

    public String getUserName() {
        return nameUser;
    }

    public void setNoIdcard(String noIdcard) {
        this.noIdcard = noIdcard;
    }

    public String getIdCardNo() {
        return noIdcard;
    }

    public void setOidPaybill(String oidPaybill) {
        this.oidPaybill = oidPaybill;
    }

    /**
     * Returns the pay bill id exactly as it was last passed to setOidPaybill.
     */
    public String getOidPaybill() {
        return oidPaybill;
    }

    /**
     * This setter, setPayStatus and notifyResult write the same field, so the last call wins:
     * setPayStatus("PROCESSING") followed by notifyResult("SUCCESS") leaves getPayResult returning
     * "SUCCESS".
     */
    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    public void setPayStatus(String payStatus) {
        this.payResult = payStatus;
    }

    /**
     * Same effect as setPayResult; the pay tasks call it with "SUCCESS" just before closing their
     * screen.
     */
    public void notifyResult(String result) {
        this.payResult = result;
    }

    /**
     * Returns "" until one of the three result writers has run.
     */
    public String getPayResult() {
        return payResult;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getBalance() {
        return balance;
    }
}
