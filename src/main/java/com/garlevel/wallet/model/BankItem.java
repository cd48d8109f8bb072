package com.garlevel.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 功能描述：银行卡信息
 * 
 */
public class BankItem implements Parcelable {
	// 索引
	private int index;
	// 银行名称
	private String bankName = "";
	// 银行编码
	private String bankCode = "";
	// 银行图标
	private String bankLogo = "";

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setBankLogo(String bankLogo) {
		this.bankLogo = bankLogo;
	}

	public String getBankLogo() {
		return bankLogo;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	/** Card type of the bank's cards ("0" debit, "1" credit), from card_type. */
	private String cardType = "";

	/** Card number length of the bank's cards, from card_length; 0 accepts any length. */
	private int cardLength;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public int getCardLength() {
		return cardLength;
	}

	public void setCardLength(Integer cardLength) {
		this.cardLength = cardLength;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Name, code, logo, card type and card length are written in this order and read back in the same order. index is not
	 * written, so an item rebuilt from a parcel has index 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bankName);
		dest.writeString(bankCode);
		dest.writeString(bankLogo);
		dest.writeString(cardType);
		dest.writeInt(cardLength);
	}

	public static final Parcelable.Creator<BankItem> CREATOR = new Creator<BankItem>() {
		@Override
		public BankItem createFromParcel(Parcel source) {
			BankItem item = new BankItem();
			item.bankName = source.readString();
			item.bankCode = source.readString();
			item.bankLogo = source.readString();
			item.cardType = source.readString();
			item.cardLength = source.readInt();
			return item;
		}

		@Override
		public BankItem[] newArray(int size) {
			return new BankItem[size];
		}
	};
}
