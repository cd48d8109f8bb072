/*
 * Rebuilds a BankCard from a Parcel by reading seven strings one after another.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.garlevel.wallet.model.BankCard;

public final class BankCardCreator implements Parcelable.Creator<BankCard> {

	@Override
	public BankCard createFromParcel(Parcel source) {
		// Parcel reads are positional, so this order must match the order the card was written in;
		// otherwise values land in the wrong setters.
		BankCard bt = new BankCard();
		bt.setCardNumber(source.readString());
		bt.setBankCode(source.readString());
		bt.setMobile(source.readString());
		bt.setCardHolder(source.readString());
		bt.setBankName(source.readString());
        bt.setCardId(source.readString());
        bt.setCardType(source.readString());
		return bt;
	}

	@Override
	public BankCard[] newArray(int size) {
		return null;
	}
}
