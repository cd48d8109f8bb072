/*
 * Handles the last level of the address choice. It stores the area index and passes the area name,
 * looked up under the stored province and city indices, to the handler. It reloads nothing, so
 * those indices must already be set by the province and city listeners.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.garlevel.wallet.regist.activity.RegistDetailActivity;

public class RegistDetailDistrictListener implements AdapterView.OnItemSelectedListener {

    final RegistDetailActivity activity;

    public RegistDetailDistrictListener(RegistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        RegistDetailActivity.setAreaIndex(activity, position);
        String areaValue = RegistDetailActivity.getAddressData(activity).getAreaName(RegistDetailActivity.getProvinceIndex(activity), RegistDetailActivity.getCityIndex(activity), position);
        RegistDetailActivity.getHandler(activity).setDistrict(areaValue);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
