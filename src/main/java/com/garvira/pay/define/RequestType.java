package com.garvira.pay.define;

/**
 * Cashier endpoints whose name is read through {@code path}. AGREEMENT_QUERY is the same page as
 * com.garvira.pay.constants.RequestType.AGREEMENT_QUERY, which BaseRequestTask compares against.
 */
public enum RequestType {
    AGGREGATEPAY_INIT("aggregatepayinit.htm"),
    AGGREGATEPAY_SIMPLE_INIT("aggregatepaysimpleinit.htm"),
    AGREEMENT_QUERY("agreementquery.htm"),
    APP_PAY("apppay.htm"),
    BALANCE_PAY_VERIFY("balancepayverify.htm"),
    BALANCE_PWD_PAY("balancepwdpay.htm"),
    BANKCARD_PAY("bankcardpay.htm"),
    BANKCARD_PREPAY("bankcardprepay.htm"),
    BANK_PAY_PWD_SET("bankpaypwdset.htm");

    public final String path;

    RequestType(String path) {
        this.path = path;
    }
}
