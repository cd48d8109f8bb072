/*
 * Bank card record whose string fields all start as "", held for the wallet screens. A parcel
 * carries seven fields in a fixed order: number, code, mobile, holder, bank name, card id and
 * type. bindTime, cardStatus and bankPara are never written, so a card rebuilt from a parcel has
 * them as "". writeToParcel and CREATOR must list the same fields in the same order.
 */
package com.garlevel.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 功能描述：银行卡
 * 
 */
public class BankCard implements Parcelable {
	// 银行名称
	private String bankName = "";
	// 卡号
	private String cardNumber = "";
	// 持卡人姓名
	private String cardHolder = "";
	// 银行编码
	private String bankCode = "";
	// 绑手机号
	private String mobile = "";
	// 银行卡id
	private String cardId = "";
	// 银行卡类型
	private String cardType = "";
	// 绑卡时间
	private String bindTime = "";
	// 卡状态
	private String cardStatus = "";

	public String getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public String getCardType() {
		return cardType;
	}

	public void setBindTime(String bindTime) {
		this.bindTime = bindTime;
	}

	public String getBankName() {
		return bankName;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardHolder() {
		return cardHolder;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/** The bank_para flags of the card check reply, as received; not carried in a parcel. */
	private String bankPara = "";

	public void setBankPara(String bankPara) {
		this.bankPara = bankPara;
	}

	/** Last four characters of the card number, or the whole number when shorter. */
	public String getCardNoTail() {
		// For example, "6222001234" gives "1234", and "123" is returned whole. cardNumber must be
		// non-null here.
		return cardNumber.length() >= 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber;
	}

	/**
	 * Any field added here must be read back at the same position in createFromParcel, or every
	 * later field shifts.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardNumber);
		dest.writeString(bankCode);
		dest.writeString(mobile);
		dest.writeString(cardHolder);
		dest.writeString(bankName);
		dest.writeString(cardId);
		dest.writeString(cardType);
	}

	public static final Parcelable.Creator<BankCard> CREATOR = new Creator<BankCard>() {
		@Override
		public BankCard createFromParcel(Parcel src) {
			// Starts from a fresh card, so fields not read keep their "" defaults.
			BankCard bankcard = new BankCard();
			bankcard.cardNumber = src.readString();
			bankcard.bankCode = src.readString();
			bankcard.mobile = src.readString();
			bankcard.cardHolder = src.readString();
			bankcard.bankName = src.readString();
			bankcard.cardId = src.readString();
			bankcard.cardType = src.readString();
			return bankcard;
		}

		@Override
		public BankCard[] newArray(int size) {
			return new BankCard[size];
		}
	};
}
