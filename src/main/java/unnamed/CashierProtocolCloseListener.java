/*
 * Click handler that closes ProtocolActivity by finishing it, without setting a result.
 */
package unnamed;

import android.view.View;

import com.garvira.pay.activity.ProtocolActivity;

public class CashierProtocolCloseListener implements View.OnClickListener {

    final ProtocolActivity activity;

    public CashierProtocolCloseListener(ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
