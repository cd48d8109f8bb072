package com.garvira.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bound card of the cashier user, as listed in the agreement_list of a user-bankcard query.
 * cardNo holds the card_no the server lists for a bound card (the tail shown as "尾号"). Every
 * field starts as "" so comparisons on a card never meet null. It travels between the cashier
 * screens as the "bankcard" / "bankcards" / "binded_bankcards" extras.
 */
public class BankCard implements Parcelable {
	public String cardNo = "";
	public String bankName = "";
	public String cardType = "";
	public String bankCode = "";
	public String flagSign = "";
	public String noAgree = "";
	public String icon = "";
	public String bindMobile = "";
	public String cardLength = "";
	public String valiDate = "";
	public String cvv2 = "";

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardNo);
		dest.writeString(bankName);
		dest.writeString(cardType);
		dest.writeString(bankCode);
		dest.writeString(flagSign);
		dest.writeString(noAgree);
		dest.writeString(icon);
		dest.writeString(bindMobile);
		dest.writeString(cardLength);
		dest.writeString(valiDate);
		dest.writeString(cvv2);
	}

	public static final Parcelable.Creator<BankCard> CREATOR = new Creator<BankCard>() {
		@Override
		public BankCard createFromParcel(Parcel src) {
			// Same order as writeToParcel.
			BankCard card = new BankCard();
			card.cardNo = src.readString();
			card.bankName = src.readString();
			card.cardType = src.readString();
			card.bankCode = src.readString();
			card.flagSign = src.readString();
			card.noAgree = src.readString();
			card.icon = src.readString();
			card.bindMobile = src.readString();
			card.cardLength = src.readString();
			card.valiDate = src.readString();
			card.cvv2 = src.readString();
			return card;
		}

		@Override
		public BankCard[] newArray(int size) {
			return new BankCard[size];
		}
	};
}
