package com.garlevel.wallet.model;

/**
 * Wallet query pages; code is the page appended to the wallet base URL.
 */
public enum ApiMethod {
    SINGLE_USER_QUERY("singleuserquery.htm"),
    USER_BANKCARD("userbankcard.htm"),
    USER_BUSI_QUERY("userbusiquery.htm"),
    USER_PAYMENT("userpayment.htm"),
    PAY_PWD_SET("paypwdset.htm"),
    PAY_PWD_MODIFY("paypwdmodify.htm"),
    PAY_PWD_VERIFY("paypwdverify.htm");

    public final String code;

    ApiMethod(String code) {
        this.code = code;
    }
}
