package unnamed;

/**
 * The payer of a standalone gateway payment as AlipayActivity reads it from AppState.getUser():
 * the merchant's oid_partner and the order number.
 */
public class PayUserInfo {
    private String oidPartner = "";
    private String noOrder = "";

    public String getOidPartner() {
        return oidPartner;
    }

    public String getNoOrder() {
        return noOrder;
    }
}
