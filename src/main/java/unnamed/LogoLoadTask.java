/*
 * A UrlFetchTask that receives a bank logo's bytes and writes the result into the BankCardHolder
 * it was created with.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import com.qd.kit.R;

class LogoLoadTask extends UrlFetchTask {

	final BankCardAdapter adapter;
	final BankCardHolder holder;

	LogoLoadTask(BankCardAdapter adapter, BankCardHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onBytesLoaded(byte[] responseBytes) {
		super.onBytesLoaded(responseBytes);
		// Null or empty bytes show the default logo and hide the logo view, the same fallback the
		// adapter uses when there is no base URL.
		if (responseBytes == null || responseBytes.length == 0) {
			holder.logoBg
					.setImageResource(R.drawable.mana_default_bank_logo);
			holder.logo.setVisibility(View.GONE);
		} else {
			Bitmap logo = BitmapFactory.decodeByteArray(responseBytes, 0,
					responseBytes.length);

			holder.logo.setVisibility(View.VISIBLE);
			holder.logo.setImageBitmap(logo);
		}
	}
}
