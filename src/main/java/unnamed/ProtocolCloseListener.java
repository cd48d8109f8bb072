/*
 * Click listener that closes the given ProtocolActivity by calling finish on it, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.regist.activity.ProtocolActivity;

public class ProtocolCloseListener implements View.OnClickListener {

    final ProtocolActivity activity;

    public ProtocolCloseListener(final ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
