/*
 * Callback that receives the card picked from the bank card selection dialog.
 */
package unnamed;

public interface BankCardSelectListener {
	void onBankCardSelected(BankCardResult result);
}
