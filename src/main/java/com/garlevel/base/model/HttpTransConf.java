package com.garlevel.base.model;

/**
 * Request pages of the transport layer that BaseTask and TransportClient treat specially: the
 * key fetch, and the two pages whose replies are not signature-checked.
 */
public enum HttpTransConf {
    TRANS_GET_KEY("transgetkey.htm"),
    AGREEMENT_QUERY("agreementquery.htm"),
    USER_PAYMENT("userpayment.htm");

    public final String path;

    HttpTransConf(String path) {
        this.path = path;
    }
}
