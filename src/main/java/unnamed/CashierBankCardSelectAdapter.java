/*
 * Builds and draws the rows of the cashier's payment source list from a flat list of BankCardItem
 * rows. updateItems must run before the list shows anything: it rebuilds the rows in a fixed order
 * (an optional balance row, one row per card, an optional add-card row) and triggers a refresh.
 * getView takes the row type from getItemViewType, reuses or inflates the shared agg_bankcard_item
 * layout, and decides whether to show the selection tick by comparing the row with selectedItem.
 * setSelectedItem only stores the choice, so visible rows change only when the list redraws.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvira.pay.model.BankCard;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import com.qd.kit.R;

/**
 * 银行卡适配器
 */
public class CashierBankCardSelectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until the first updateItems call; getCount, getItemAt and getItemViewType all treat
     * null as an empty list.
     */
    private List<BankCardItem> items;
    /**
     * The row that gets the tick. Balance rows match on type alone; card rows match on card type,
     * bank name and card number, not on object identity.
     */
    private BankCardItem selectedItem;
    /**
     * The order amount as a decimal string. new BigDecimal throws NumberFormatException if this
     * text is not numeric, so only a non-empty value is parsed in getView.
     */
    private String amount = "";
    /**
     * When false, card rows show an arrow instead of a tick; every updateItems call overwrites it.
     */
    private boolean selectable;

    public CashierBankCardSelectAdapter(Context context, String amount) {
        super();
        this.context = context;
        this.amount = amount;
    }

    /**
     * 应用item背景
     */
    private void applyItemBackground(CashierBankCardSelectHolder holder, int position) {
        // Every row type gets the same background; the position argument is not used.
        holder.itemLayout.setBackgroundResource(R.drawable.agg_bg_item_bankcard);
    }

    /**
     * Bounds-checked lookup: returns null for a negative or out-of-range position, or before any
     * items are set, instead of throwing.
     */
    public BankCardItem getItemAt(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Only stores the item; rows already on screen keep their old tick until the list redraws.
     */
    public void setSelectedItem(BankCardItem item) {
        selectedItem = item;
    }

    /**
     * Replaces the whole row list. Example: hasAccount true, two cards and forBalance true give
     * rows of types [0, 1, 1, 2], so the count is 4. The flags are independent: with no account,
     * no cards and forBalance false, the list is empty.
     */
    public void updateItems(boolean hasAccount, List<BankCard> cards, boolean forBalance, boolean hasSelectable) {
        selectable = hasSelectable;
        // A new list on each call, so rows from an earlier call never carry over.
        items = new ArrayList<BankCardItem>();

        if (hasAccount) {
            BankCardItem balanceItem = new BankCardItem(0);
            items.add(balanceItem);
        }

        // A null or empty card list adds no card rows but leaves the other rows in place.
        if (cards != null && cards.size() != 0) {
            for (int i = 0; i < cards.size(); i++) {
                BankCard card = cards.get(i);
                BankCardItem cardItem = new BankCardItem(1, card);
                items.add(cardItem);
            }
        }

        if (forBalance) {
            BankCardItem addItem = new BankCardItem(2);
            items.add(addItem);
        }

        // Makes the ListView query the count and views again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the slot, not the card, after the next
        // updateItems call.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The three layouts match the type codes 0, 1 and 2 that getItemViewType returns for
        // stored rows.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && position < items.size()) {
            return items.get(position).getType();
        }
        // -1 is returned past the end of the list or before any items are set.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries a CashierBankCardSelectHolder tag, because all three row
        // types inflate the same layout.
        View resultView = convertView;
        CashierBankCardSelectHolder holder = null;

        switch (getItemViewType(position)) {
            case 0:
                // 账户余额 - 使用统一item布局
                if (resultView == null) {
                    resultView = LayoutInflater.from(context).inflate(R.layout.agg_bankcard_item, parent, false);
                    holder = new CashierBankCardSelectHolder(this, resultView);
                    resultView.setTag(holder);
                } else {
                    holder = (CashierBankCardSelectHolder) resultView.getTag();
                }

                // Both strings must be non-empty before parsing. Example: amount "50.00" with
                // balance "80" gives 80 > 50, so the title is recoloured with agg_text_color_bbb;
                // a balance of "30" leaves the colour unchanged.
                String balanceLimitStr = PayConfig.payHelper.getBalance();
                if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(balanceLimitStr)) {
                    BigDecimal totalAmount = new BigDecimal(amount);
                    BigDecimal balanceLimit = new BigDecimal(balanceLimitStr);
                    if (balanceLimit.compareTo(totalAmount) > 0) {
                        holder.titleView.setTextColor(context.getResources().getColor(R.color.agg_text_color_bbb));
                    }
                }

                holder.titleView.setText("账户余额(可用 ￥" + amount + ")");

                // There is at most one balance row, so any selected type-0 item means this row.
                if (selectedItem != null && selectedItem.getType() == 0) {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectIcon.setVisibility(View.GONE);
                }
                break;

            case 1:
                // 银行卡 - 使用统一item布局
                if (resultView == null) {
                    resultView = LayoutInflater.from(context).inflate(R.layout.agg_bankcard_item, parent, false);
                    holder = new CashierBankCardSelectHolder(this, resultView);
                    resultView.setTag(holder);
                } else {
                    holder = (CashierBankCardSelectHolder) resultView.getTag();
                }

                BankCardItem cardItem = items.get(position);
                BankCard card = cardItem.getCard();

                // Names longer than six characters are cut to six characters plus "...". For
                // example, a nine-character name keeps its first six characters followed by "...".
                String bankName = card.bankName;
                if (bankName.length() > 6) {
                    bankName = bankName.substring(0, 6) + "...";
                }

                String displayText;
                // cardType "0" is labelled debit and "1" credit; any other value, including null,
                // shows only the name and the tail.
                if ("0".equals(card.cardType)) {
                    // 借记卡
                    displayText = bankName + " 借记卡(尾号 " + card.cardNo + ")";
                } else if ("1".equals(card.cardType)) {
                    // 信用卡
                    displayText = bankName + " 信用卡(尾号 " + card.cardNo + ")";
                } else {
                    displayText = bankName + "(尾号 " + card.cardNo + ")";
                }

                holder.titleView.setText(displayText);

                if (selectable) {
                    // 可选择模式 - 隐藏箭头
                    holder.arrowIcon.setVisibility(View.GONE);
                    BankCardItem currentItem = items.get(position);
                    // Because the match is by value, a selectedItem built from a different
                    // BankCard object with the same type, bank name and number still shows the
                    // tick.
                    if (selectedItem != null && selectedItem.getType() == 1
                            && selectedItem.getCard().cardType.equals(currentItem.getCard().cardType)
                            && selectedItem.getCard().bankName.equals(currentItem.getCard().bankName)
                            && selectedItem.getCard().cardNo.equals(currentItem.getCard().cardNo)) {
                        holder.selectIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectIcon.setVisibility(View.GONE);
                    }
                } else {
                    // 非选择模式 - 显示箭头
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    holder.selectIcon.setVisibility(View.GONE);
                }
                break;

            case 2:
                // 添加新卡 - 使用统一item布局
                if (resultView == null) {
                    resultView = LayoutInflater.from(context).inflate(R.layout.agg_bankcard_item, parent, false);
                    holder = new CashierBankCardSelectHolder(this, resultView);
                    resultView.setTag(holder);
                } else {
                    holder = (CashierBankCardSelectHolder) resultView.getTag();
                }

                // Only the title is set for this row; tick and arrow visibility are left as the
                // view already had them.
                holder.titleView.setText("+使用新银行卡");
                break;
        }

        // 应用背景样式
        applyItemBackground(holder, position);

        return resultView;
    }
}
