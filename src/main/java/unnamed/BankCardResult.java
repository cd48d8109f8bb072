/*
 * Pairs an int result code with an optional BankCard; the one-argument constructor leaves the card
 * null.
 */
package unnamed;

import com.garlevel.wallet.model.BankCard;

public class BankCardResult {

    private int code ;

    private BankCard bankCard;

    public BankCardResult(int code) {
        this.code = code;
    }

    public BankCardResult(int code, BankCard bankCard) {
        this.code = code;
        this.bankCard = bankCard;
    }

    public BankCard getBankCard() {
        return bankCard;
    }

    public int getCode() {
        return code;
    }
}
