/*
 * Record of one payment transaction, filled through setters and passed between screens as a
 * Parcelable. All string fields start as null. getBizTypeText turns the business code and the
 * refund flag into a Chinese label. writeToParcel and CREATOR move all eleven fields in the same
 * order, with the refund flag carried as one byte.
 */
package com.garlevel.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 功能描述：支付流水
 * 
 */
public class PayBill implements Parcelable {
	/**
	 * No initializers, so unset fields stay null and are parcelled as null.
	 */
	private String bizCode;
	private String orderId;
	private String fromName;
	private String toName;
	private String amount;
	private String time;
	private String memo;
	private String cardNo;
	private String tradeNo;
	private boolean refunded;
	private String extra;

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setRefunded(boolean refunded) {
		this.refunded = refunded;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public boolean isRefunded() {
		return refunded;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getAmount() {
		return amount;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBizCode() {
		return bizCode;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	/**
	 * Because each constant is compared through equals on the literal, a null bizCode reaches the
	 * default "交易" without throwing. The refund flag changes the label only for 101001, 109001 and
	 * 107001. For example, 101001 with refunded true gives "消费 - 退款", while 202000 with refunded
	 * true still gives "提现".
	 */
	public String getBizTypeText() {
		if ("110001".equals(this.bizCode))
			return "充值";

		if ("101001".equals(this.bizCode)) {
			if (refunded)
				return "消费 - 退款";
			else
				return "消费";
		}

		if ("109001".equals(this.bizCode)) {
			if (refunded)
				return "消费 - 退款";
			else
				return "消费";
		}

		if ("202000".equals(this.bizCode))
			return "提现";

		if ("301000".equals(this.bizCode))
			return "转账";

		if ("301001".equals(this.bizCode))
			return "我要付款";

		if ("301002".equals(this.bizCode))
			return "我要收款";

		if ("107001".equals(this.bizCode)) {
			if (refunded)
				return "商户付款 - 退款";
			else
				return "商户付款";
		}

		return "交易";
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * The order here must match createFromParcel field for field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bizCode);
		dest.writeString(orderId);
		dest.writeString(fromName);
		dest.writeString(toName);
		dest.writeString(amount);
		dest.writeString(time);
		dest.writeString(memo);
		dest.writeString(cardNo);
		dest.writeString(tradeNo);
		// The flag is written as byte 1 for true and 0 for false.
		dest.writeByte((byte) (refunded ? 1 : 0));
		dest.writeString(extra);
	}

	public static final Parcelable.Creator<PayBill> CREATOR = new Parcelable.Creator<PayBill>() {
		@Override
		public PayBill[] newArray(int size) {
			return new PayBill[size];
		}

		@Override
		public PayBill createFromParcel(Parcel source) {
			// Reads in the exact write order, from bizCode through extra.
			PayBill item = new PayBill();
			item.bizCode = source.readString();
			item.orderId = source.readString();
			item.fromName = source.readString();
			item.toName = source.readString();
			item.amount = source.readString();
			item.time = source.readString();
			item.memo = source.readString();
			item.cardNo = source.readString();
			item.tradeNo = source.readString();
			// Any nonzero byte reads back as true.
			item.refunded = (source.readByte() != 0);
			item.extra = source.readString();
			return item;
		}
	};
}
