package unnamed;

/**
 * One row of the cashier's method list: icon, label and the PayItem type that
 * PayListActivity.onItemClick dispatches on (0 WeChat, 1 Alipay, 2 bank card, 3 wallet balance,
 * 4 Samsung Pay).
 */
public class PayItem {
    private int iconRes;
    private String name;
    private int type;

    public PayItem(int iconRes, String name, int type) {
        this.iconRes = iconRes;
        this.name = name;
        this.type = type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
