/*
 * Error codes with fixed messages, returned to callers as ret_code and ret_msg, as AlipayActivity
 * does with CODE1007.
 */
package com.garlevel.alipay.constants;

public enum ErrorCode {
    CODE1004("LE1004", "商户请求参数校验错误"),
    CODE1007("LE1007", "网络链接繁忙"),
    CODE1020("LE1020", "调起该支付方式失败"),
    CODE2102("LE2102", "获取手机权限失败");

    public final String code;
    public final String message;

    ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

}
