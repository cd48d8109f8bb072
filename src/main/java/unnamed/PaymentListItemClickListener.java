/*
 * Opens the payment detail screen for a tapped list row, looking the row up in the activity's
 * adapter by its position.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garlevel.wallet.activity.PaymentDetailActivity;
import com.garlevel.wallet.activity.PaymentListActivity;
import com.garlevel.wallet.model.PayBill;

public class PaymentListItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final PaymentListActivity activity;

    public PaymentListItemClickListener(PaymentListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        PayResult res = PaymentListActivity.getAdapter(activity).getItemAt(position);
        // only bill entries open the detail screen
        if(1 != res.getResultType())
            return;

        // The PayBill is sent as the "paybill" extra and the detail screen is started for a result
        // with request code 1; rows of any other result type never reach this point.
        PayBill bill = res.getPayBill();
        Intent intent = new Intent();
        intent.setClass(activity, PaymentDetailActivity.class);
        intent.putExtra("paybill", bill);
        activity.startActivityForResult(intent, 1);
    }
}
