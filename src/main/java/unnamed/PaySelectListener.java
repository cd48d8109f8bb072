/*
 * Applies the row picked in the payment source list to the selection screen. A balance row (type
 * 0) sets pay type 1 and shows the balance panel in place of the card panel. A card row (type 1)
 * sets pay type 2 and fills in the bank name and card tail. An add-card row (type 2) opens the
 * signing screen for a result with request code 2, passing on the order number and amount.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvira.pay.activity.PaySelectActivity;
import com.garvira.pay.activity.PaySignActivity;
import com.qd.kit.R;

public class PaySelectListener implements BankCardSelectCallback {
  final PaySelectActivity activity;

  public PaySelectListener(PaySelectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBankCardSelected(BankCardItem item) {
    // A null item, or a card row with no card, changes nothing on the screen.
    if (item == null) {
      return;
    }
    if (item.getType() == 0) {
      // 账户余额
      activity.setSelectedCard(item);
      activity.setPayType(1);
      activity.getBankCardLayout().setVisibility(View.GONE);
      activity.getBalanceLayout().setVisibility(View.VISIBLE);
      activity.getBalanceText().setText(
          activity.getString(R.string.agg_pay_balance, activity.getMerchantInfo().balance)
      );
    } else if (item.getType() == 1) {
      // 银行卡
      if (item.getCard() == null) {
        return;
      }
      activity.setSelectedCard(item);
      activity.setPayType(2);
      activity.getBankCardLayout().setVisibility(View.VISIBLE);
      activity.getBalanceLayout().setVisibility(View.GONE);
      activity.getBankNameText().setText(activity.getSelectedCard().getCard().bankName);
      activity.getCardTailText().setText(
          "尾号：" + activity.getSelectedCard().getCard().cardNo
      );
    } else if (item.getType() == 2) {
      // 添加新卡
      Intent intent = new Intent();
      intent.putExtra("no_order", activity.getIntent().getStringExtra("no_order"));
      intent.putExtra("money_order", activity.getIntent().getStringExtra("money_order"));
      intent.setClass(activity, PaySignActivity.class);
      activity.startActivityForResult(intent, 2);
    }
  }
}
