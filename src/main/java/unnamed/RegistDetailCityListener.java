/*
 * Handles a city choice in RegistDetailActivity. It stores the index, looks up the city name under
 * the current province index, passes the name to the handler and reloads the area spinner for that
 * province and city.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.garlevel.wallet.regist.activity.RegistDetailActivity;

public class RegistDetailCityListener implements AdapterView.OnItemSelectedListener {

    final RegistDetailActivity activity;

    public RegistDetailCityListener(RegistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stored first, since RegistDetailDistrictListener reads the city index when an area is
        // chosen next.
        RegistDetailActivity.setCityIndex(activity, position);
        String cityValue = RegistDetailActivity.getAddressData(activity).getCityName(RegistDetailActivity.getProvinceIndex(activity), position);
        RegistDetailActivity.getHandler(activity).setCity(cityValue);
        RegistDetailActivity.refreshAreaSpinner(activity, RegistDetailActivity.getProvinceIndex(activity), position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
