package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvira.pay.model.BankItem;

public final class BankItemCreator implements Parcelable.Creator<BankItem> {

	/**
	 * Read order (name, code, logo, type) must match the order BankItem writes them to the parcel.
	 */
	@Override
	public BankItem createFromParcel(Parcel source) {
		BankItem item = new BankItem();
		item.setBankName(source.readString());
		item.setBankCode(source.readString());
		item.setBankLogo(source.readString());
		item.setType(source.readInt());
		return item;
	}

	@Override
	public BankItem[] newArray(int size) {
		return new BankItem[size];
	}
}
