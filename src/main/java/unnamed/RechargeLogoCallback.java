/*
 * Shows a downloaded bank logo in the recharge screen's bank icon, falling back to the bundled
 * default logo when the bytes are null or empty.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garlevel.wallet.activity.RechargeActivity;
import com.qd.kit.R;

public class RechargeLogoCallback extends UrlFetchTask
{
    final RechargeActivity activity;
    public RechargeLogoCallback(RechargeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBytesLoaded(byte[] bytes)
    {
        // The parent's handling runs first, before either image is set.
        super.onBytesLoaded(bytes);
        if (null == bytes || bytes.length == 0)
        {
            RechargeActivity.getBankIcon(activity).setImageResource(R.drawable.mana_default_bank_logo);
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        RechargeActivity.getBankIcon(activity).setImageBitmap(bitmap);
    }
}
