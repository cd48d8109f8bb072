/*
 * Handles a province choice. It stores the index, passes the province name to the handler and
 * reloads the city spinner and then the area spinner.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.garlevel.wallet.regist.activity.RegistDetailActivity;

public class RegistDetailProvinceListener implements AdapterView.OnItemSelectedListener {

    final RegistDetailActivity activity;

    public RegistDetailProvinceListener(RegistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stored first, since the city and district listeners read the province index.
        RegistDetailActivity.setProvinceIndex(activity, position);
        String provinceValue = RegistDetailActivity.getAddressData(activity).getProvinceName(position);
        RegistDetailActivity.getHandler(activity).setProvince(provinceValue);
        RegistDetailActivity.refreshCitySpinner(activity, position);
        // Areas are loaded for city index 0 of the new province.
        RegistDetailActivity.refreshAreaSpinner(activity, position, 0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
