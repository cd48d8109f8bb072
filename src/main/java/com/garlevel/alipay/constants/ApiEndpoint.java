/*
 * Pairs each server call with a code and a .htm path; both entries share code 1061.
 */
package com.garlevel.alipay.constants;

public enum ApiEndpoint {

    AGGREGATE_ALIPAY_INIT("1061", "aggregateAlipayInit.htm"),
    ORDER_QUERY("1061", "orderquery.htm");

    public final String code;
    public final String path;

    ApiEndpoint(String code, String path) {
        this.code = code;
        this.path = path;
    }

}
