/*
 * Holds the province, city and district names together with a reference to RegistDetailActivity.
 * Each setter simply overwrites its field, null included.
 */
package unnamed;

import com.garlevel.wallet.regist.activity.RegistDetailActivity;

public class RegistDetailForm {

    final RegistDetailActivity activity;
    private String province;
    private String city;
    private String district;

    public RegistDetailForm(final RegistDetailActivity activity) {
        this.activity = activity;
    }

    public void setProvince(final String province) {
        this.province = province;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setDistrict(final String district) {
        this.district = district;
    }
}
