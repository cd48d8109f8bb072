/*
 * Holds the fields of a payment request: app id and key, trade number, subject, body and notify
 * URL. Every field starts as an empty string and has only a setter, so nothing shown here reads
 * the values back.
 */
package unnamed;

public class PayRequest {
    private String appId = "";
    private String appKey = "";
    private String tradeNo = "";
    private String subject = "";
    private String body = "";
    private String notifyUrl = "";

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
