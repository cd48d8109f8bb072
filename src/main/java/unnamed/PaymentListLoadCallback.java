/*
 * Appends each page of payment bills to the list screen and updates the footer text to show
 * whether more can be loaded. The running loaded count lives on PaymentListActivity and is
 * compared with the total passed in as countNo.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.garlevel.wallet.activity.PaymentListActivity;
import com.garlevel.wallet.model.PayBill;

import java.util.ArrayList;

import org.json.JSONObject;
import com.qd.kit.R;

public class PaymentListLoadCallback extends UserPaymentTask
{
    final PaymentListActivity activity;

    public PaymentListLoadCallback(PaymentListActivity activity, Context context, int actionId)
    {
        super(context, actionId);
        this.activity = activity;
    }

    @Override
    public void onPayBills(ArrayList<PayBill> bills, String countNo)
    {
        // An empty or null page leaves the count and adapter unchanged and sets the grey label
        // directly.
        if (null == bills || bills.size() == 0)
        {
            PaymentListActivity.getLoadMoreText(activity).setText("\u65e0\u66f4\u591a\u6570\u636e");
            PaymentListActivity.getLoadMoreText(activity).setTextColor(activity.getResources().getColor(R.color.mana_text_color_999));
            return;
        }

        // total stays 0 unless countNo passes SdkFacade.isValidPhone, and with 0 any non-empty
        // page marks the list as complete.
        int total = 0;
        if(SdkFacade.isValidPhone(countNo))
        {
            total = Integer.valueOf(countNo);
        }

        PaymentListActivity.setLoadedCount(activity, PaymentListActivity.getLoadedCount(activity) + bills.size());
        PaymentListActivity.getAdapter(activity).addBills(bills);
        TextView loadMoreText = PaymentListActivity.getLoadMoreText(activity);
        // For example, a total of 25 with 20 loaded and 5 new gives 25, so the grey label shows;
        // 10 loaded plus 10 new gives 20, so the link-coloured label offers another load.
        if(PaymentListActivity.getLoadedCount(activity) >= total)
        {
            loadMoreText.setText("\u65e0\u66f4\u591a\u6570\u636e");
            loadMoreText.setTextColor(activity.getResources().getColor(R.color.mana_text_color_999));
        }
        else
        {
            loadMoreText.setText("\u52a0\u8f7d\u66f4\u591a");
            loadMoreText.setTextColor(activity.getResources().getColor(R.color.ll_link_color));
        }

    }

    @Override
    public void handleError(JSONObject error)
    {
        super.handleError(error);
    }
}
