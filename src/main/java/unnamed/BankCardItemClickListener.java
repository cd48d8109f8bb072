/*
 * Maps a tap on the activity's bound-card list to a started child screen, reading the card from
 * that activity's adapter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garlevel.wallet.activity.FindPayPwdActivity;
import com.garlevel.wallet.activity.FindPwdBindActivity;
import com.garlevel.wallet.model.BankCard;

/**
 * A tapped bound card opens the find-password card screen with it as the "bankcard" extra,
 * under request code 2.
 */
public class BankCardItemClickListener implements AdapterView.OnItemClickListener {
    final FindPayPwdActivity activity;

    public BankCardItemClickListener(FindPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The card is looked up at tap time, so it matches whatever rows the adapter holds when
        // the tap arrives.
        BankCard card = FindPayPwdActivity.getBankCardAdapter(activity).getItemAt(position).getBankCard();
        Intent intent = new Intent();
        intent.setClass(activity, FindPwdBindActivity.class);
        intent.putExtra("bankcard", card);
        // The activity's onActivityResult tells this screen's result apart by request code 2.
        activity.startActivityForResult(intent, 2);
    }
}
