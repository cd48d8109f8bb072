/*
 * Routes clicks from the date dialog's four plus and minus buttons to the matching
 * DateSelectDialog step method, chosen by the clicked view's id.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import com.qd.kit.R;

final class CashierDateClickListener implements View.OnClickListener {
    final Context context;
    final TextView monthText;
    final TextView yearText;
    CashierDateClickListener(Context context, TextView tvMonth, TextView tvYear){
        this.context = context;
        this.monthText = tvMonth;
        this.yearText = tvYear;
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        // A click from a view whose id matches none of the four buttons does nothing.
        if (resId == R.id.date_month_plus) {
            // Month buttons change only monthText and year buttons change only yearText; each step
            // reads and rewrites the Integer held in that view's tag.
            DateSelectDialog.increaseMonth(context, monthText);
        }
        else if(resId == R.id.date_month_reduce){
            DateSelectDialog.decreaseMonth(context, monthText);
        }
        else if(resId == R.id.date_year_plus){
            DateSelectDialog.increaseYear(context, yearText);
        }
        else if(resId == R.id.date_year_reduce){
            DateSelectDialog.decreaseYear(context, yearText);
        }
    }
}
