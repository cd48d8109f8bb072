/*
 * Lists cities as plain text rows, each showing the region name with an arrow drawable at its end.
 * Rows are built in code rather than inflated, and a recycled row is reused as it is with only its
 * text replaced.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qd.kit.R;
import com.qd.kit.bean.QDCityBean;

import java.util.List;

public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<QDCityBean> cities;

    public CityAdapter(Context context, List<QDCityBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the same bean as getCity, so AdapterView.getItemAtPosition yields the QDCityBean
        // for a clicked row.
        return getCity(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public QDCityBean getCity(int i) {
        return cities.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        if (view == null) {
            // Each row is 45dp tall, converted to pixels, with 16dp left and 10dp right padding.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dp2px(context, 45));
            textView = new TextView(context);
            textView.setLayoutParams(params);
            textView.setPadding(AppUtils.dp2px(context, 16), 0, AppUtils.dp2px(context, 10), 0);
            // The third slot of the relative variant is the end side, so the arrow sits right in
            // left-to-right layouts.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.qd_arrow, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(0xFF000000);
            textView.setBackgroundColor(0xFFFFFFFF);
        } else {
            // The cast holds because this adapter only ever returns the TextView built above.
            textView = (TextView) view;
        }
        textView.setText(cities.get(i).getRegion());
        return textView;
    }
}
