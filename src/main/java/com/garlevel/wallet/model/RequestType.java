package com.garlevel.wallet.model;

/**
 * Card, payment and agreement pages; action is the page appended to the wallet base URL.
 */
public enum RequestType {
    CARDNO_CHECK("cardnocheck.htm"),
    BANKCARD_OPEN_AUTH("bankcardopenauth.htm"),
    BANKCARD_AUTH_VERIFY("bankcardauthverfy.htm"),
    BANKCARD_UNBIND("bankcardunbind.htm"),
    BANKCARD_PREPAY("bankcardprepay.htm"),
    BANKCARD_PAY("bankcardpay.htm"),
    BANK_PAY_PWD_SET("bankpaypwdset.htm"),
    CASHOUT_COMBINE_APPLY("cashoutcombineapply.htm"),
    AGREEMENT_QUERY("agreementquery.htm");

    public final String action;

    RequestType(String action) {
        this.action = action;
    }
}
