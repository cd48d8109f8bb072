/*
 * Rebuilds a PayBill from a Parcel by reading nine strings, one byte and one more string in a
 * fixed order. Parcel reads are positional, so this order must match the order the bill was
 * written in.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.garlevel.wallet.model.PayBill;

public final class PayBillCreator implements Parcelable.Creator<PayBill> {

	@Override
	public PayBill createFromParcel(Parcel source) {
        PayBill result = new PayBill();
        result.setBizCode(source.readString());
        result.setOrderId(source.readString());
        result.setFromName(source.readString());
        result.setToName(source.readString());
        result.setAmount(source.readString());
        result.setTime(source.readString());
        result.setMemo(source.readString());
        result.setCardNo(source.readString());
        result.setTradeNo(source.readString());
        // The byte becomes the refunded flag; any nonzero value means true.
        result.setRefunded(source.readByte() != 0);
        result.setExtra(source.readString());
		return result;
	}

	@Override
    public PayBill[] newArray(int size) {
		return null;
	}

}
