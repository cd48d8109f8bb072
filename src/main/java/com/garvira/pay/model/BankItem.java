/*
 * Parcelable record of a bank entry: name, code, logo and an integer type. The string fields start
 * as empty strings rather than null. writeToParcel writes name, code, logo, then type, and the
 * reader in BankItemCreator has to consume them in that same order.
 */
package com.garvira.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BankItemCreator;

public class BankItem implements Parcelable {

	private String bankName = "";// 银行卡的名称
	private String bankCode = "";// 银行卡编号
	private String bankLogo = "";// 银行卡的logo
	private int type;

	/**
	 * Android locates this public static CREATOR field by name to rebuild instances from a Parcel.
	 */
	public static final Creator<BankItem> CREATOR = new BankItemCreator();

	public BankItem() {

	}

	/**
	 * Sets the field on the given item and returns the value it was passed, so a caller can assign
	 * and use the value in one expression; the two helpers below work the same way.
	 */
	public static String assignBankName(BankItem item, String bankName) {
		item.bankName = bankName;
		return bankName;
	}

	public static String assignBankLogo(BankItem item, String bankLogo) {
		item.bankLogo = bankLogo;
		return bankLogo;
	}

	public static String assignBankCode(BankItem item, String bankCode) {
		item.bankCode = bankCode;
		return bankCode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setBankLogo(String bankLogo) {
		this.bankLogo = bankLogo;

	}

	public String getBankLogo() {
		return this.bankLogo;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;

	}

	public String getBankCode() {
		return this.bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	@Override
	public int describeContents() {
		// 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is part of the parcel format; reordering these lines, or adding a field here
		// without adding it to the reader, corrupts the values that are read back.
		dest.writeString(bankName);
		dest.writeString(bankCode);
		dest.writeString(bankLogo);
		dest.writeInt(type);
	}

	
}
