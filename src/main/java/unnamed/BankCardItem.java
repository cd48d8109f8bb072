/*
 * Pairs a row type code with an optional bank card; the one-argument constructor leaves the card
 * null.
 */
package unnamed;

import com.garvira.pay.model.BankCard;

public class BankCardItem {
  private BankCard card;
  private int type;

  public BankCardItem(int type) {
    this.type = type;
  }

  public BankCardItem(int type, BankCard card) {
    this.type = type;
    this.card = card;
  }

  public BankCard getCard() {
    return card;
  }

  public int getType() {
    return type;
  }
}
