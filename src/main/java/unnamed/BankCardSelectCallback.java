/*
 * Callback through which the bank card dialog reports the card the user tapped.
 */
package unnamed;

/**
 * 银行卡选择回调
 */
public interface BankCardSelectCallback {
	public void onBankCardSelected(BankCardItem card);
}
