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

  /**
   * Type 0 selects balance with pay type 1. Type 1 selects a card with pay type 2. Type 2 opens
   * PaySignActivity with request code 2. Null and other types are ignored.
   */
  @Override
  public void onBankCardSelected(BankCardItem item) {
    if (item == null) {
      return;
    }
    if (item.getType() == 0) {
      // 账户余额
      PaySelectActivity.setSelectedCard(activity, item);
      PaySelectActivity.setPayType(activity, 1);
      PaySelectActivity.getBankCardLayout(activity).setVisibility(View.GONE);
      PaySelectActivity.getBalanceLayout(activity).setVisibility(View.VISIBLE);
      PaySelectActivity.getBalanceText(activity).setText(
          activity.getString(R.string.agg_pay_balance, PaySelectActivity.getMerchantInfo(activity).balance)
      );
    } else if (item.getType() == 1) {
      // 银行卡
      if (item.getCard() == null) {
        // A card row without a card is ignored, so the text lookups below never read a null card.
        return;
      }
      PaySelectActivity.setSelectedCard(activity, item);
      PaySelectActivity.setPayType(activity, 2);
      PaySelectActivity.getBankCardLayout(activity).setVisibility(View.VISIBLE);
      PaySelectActivity.getBalanceLayout(activity).setVisibility(View.GONE);
      // Reads back the selection stored just above, which is this item's card.
      PaySelectActivity.getBankNameText(activity).setText(PaySelectActivity.getSelectedCard(activity).getCard().bankName);
      PaySelectActivity.getCardTailText(activity).setText(
          "尾号：" + PaySelectActivity.getSelectedCard(activity).getCard().cardTail
      );
    } else if (item.getType() == 2) {
      // 添加新卡
      Intent intent = new Intent();
      // Passes on the order number and amount from this activity's own intent.
      intent.putExtra("no_order", activity.getIntent().getStringExtra("no_order"));
      intent.putExtra("money_order", activity.getIntent().getStringExtra("money_order"));
      intent.setClass(activity, PaySignActivity.class);
      activity.startActivityForResult(intent, 2);
    }
  }
}
