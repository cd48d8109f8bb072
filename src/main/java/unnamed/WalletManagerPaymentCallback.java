/*
 * Loads payment bills for WalletManagerActivity and opens PaymentListActivity with them, using
 * request code 4 whether the load succeeds or ends with error 8901.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garlevel.wallet.activity.PaymentListActivity;
import com.garlevel.wallet.activity.WalletManagerActivity;
import com.garlevel.wallet.model.PayBill;

import java.util.ArrayList;

public class WalletManagerPaymentCallback extends UserPaymentTask
{
    final WalletManagerActivity activity;

    public WalletManagerPaymentCallback(WalletManagerActivity activity, Context context, int actionId)
    {
        super(context, actionId);
        this.activity = activity;
    }

    @Override
    public void showError(String code, String msg)
    {
        // Code 8901 still opens the list, with a null bill list and countNo "0", so the list
        // screen starts empty instead of an error being shown.
        if ("8901".equals(code))
        {
            Intent intent = new Intent();
            intent.setClass(activity, PaymentListActivity.class);
            intent.putParcelableArrayListExtra("paybills", null);
            intent.putExtra("countNo", "0");
            activity.startActivityForResult(intent, 4);
        } else
        {
            super.showError(code, msg);
        }
    }

    @Override
    public void onPayBills(ArrayList<PayBill> bills, String countNo)
    {
        // countNo is passed on as the raw string received, leaving its parsing to the list screen.
        Intent intent = new Intent();
        intent.setClass(activity, PaymentListActivity.class);
        intent.putParcelableArrayListExtra("paybills", bills);
        intent.putExtra("countNo", countNo);
        activity.startActivityForResult(intent, 4);
    }
}
