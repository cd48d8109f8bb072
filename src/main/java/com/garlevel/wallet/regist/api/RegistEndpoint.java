/*
 * Pairs each registration request with a numeric code string and a server page name, both kept as
 * public final fields that the constructor sets once.
 */
package com.garlevel.wallet.regist.api;

public enum RegistEndpoint {
    /**
     * 开户初始化 1061
     */
    OPENUSERINIT("1061", "openuserinit.htm"),
    /**
     * 业务开户请求 1016
     */
    OPEN_USER("1016", "openuser.htm"),
    /**
     * 单钱包用户查询接口 1008
     */
    SINGLE_USER_QUERY("1008", "singleuserquery.htm"),
    /**
     * 业务短信校验请求 1015
     */
    SMS_CHECK("1015", "smscheck.htm"),
    /**
     * 查询协议地址 1060
     */
    AGREEMENT_QUERY("1060", "agreementquery.htm"),
    /**
     * 业务短信发送请求 1014
     */
    SMS_SEND("1014", "smssend.htm");

    /**
     * The code is kept as text, not as a number.
     */
    public final String code;
    public final String page;

    RegistEndpoint(String code, String page) {
        this.code = code;
        this.page = page;
    }
}
