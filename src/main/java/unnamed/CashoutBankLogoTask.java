/*
 * Fetch task that shows a downloaded bank logo on the cash-out screen, falling back to the default
 * logo when no bytes arrive.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garlevel.wallet.activity.CashoutActivity;
import com.qd.kit.R;

public class CashoutBankLogoTask extends UrlFetchTask {
	final CashoutActivity activity;

	public CashoutBankLogoTask(CashoutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onBytesLoaded(byte[] bytes) {
		super.onBytesLoaded(bytes);
		if (bytes == null || bytes.length == 0)
		{
			CashoutActivity.getBankIconView(activity).setImageResource(R.drawable.mana_default_bank_logo);
		}
		else
		{
			// decodeByteArray returns null for bytes that are not an image, and that null is
			// passed on as is.
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			CashoutActivity.getBankIconView(activity).setImageBitmap(bitmap);
		}
	}
}
