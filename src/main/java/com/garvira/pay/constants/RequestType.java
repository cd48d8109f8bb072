package com.garvira.pay.constants;

/**
 * Cashier endpoints whose name is read through {@code value}. Each value is the page appended to
 * the cashier base URL (PayConfig), in the same "*.htm" form as the wallet SDK's endpoints.
 */
public enum RequestType {
    AGREEMENT_QUERY("agreementquery.htm"),
    CARDNO_CHECK("cardnocheck.htm"),
    GET_KEY("getkey.htm"),
    ORDER_QUERY("orderquery.htm"),
    PAY_PWD_SET("paypwdset.htm"),
    PAY_PWD_VERIFY("paypwdverify.htm"),
    SINGLE_USER_QUERY("singleuserquery.htm"),
    USER_BANKCARD("userbankcard.htm");

    public final String value;

    RequestType(String value) {
        this.value = value;
    }
}
