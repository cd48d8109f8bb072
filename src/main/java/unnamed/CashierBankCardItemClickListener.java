/*
 * Handles a tap on a bank-card row in FindPayPwdActivity. It reads the BankCard at the tapped
 * position from the activity's adapter and opens FindPwdBindActivity with that card under the
 * "bankcard" extra, using request code 1 for the result that comes back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvira.pay.activity.FindPayPwdActivity;
import com.garvira.pay.activity.FindPwdBindActivity;
import com.garvira.pay.model.BankCard;

public class CashierBankCardItemClickListener implements AdapterView.OnItemClickListener {

    final FindPayPwdActivity activity;

    public CashierBankCardItemClickListener(FindPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        BankCard bankcard = FindPayPwdActivity.getAdapter(activity).getItemAt(position).getCard();

        Intent intent = new Intent();
        intent.setClass(activity, FindPwdBindActivity.class);
        intent.putExtra("bankcard", bankcard);
        activity.startActivityForResult(intent, 1);

    }
}
