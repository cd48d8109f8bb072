/*
 * Shows a list of regions. With no "cityData" list it parses the full city JSON. Otherwise it
 * shows the passed sub-regions and hides the tip, footer and location text. Tapping an entry that
 * has sub-regions opens a new instance of the generated subclass with them, so each level is its
 * own screen. initViews also starts a one-shot AMap location that writes the trimmed city and
 * district names into locationText, and onDestroy releases that client. initViews relies on the
 * subclass having set the view fields and cityList before it runs.
 */
package com.qd.kit.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.bean.QDCityBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.reflect.TypeToken;
import unnamed.CityAdapter;
import unnamed.AppUtils;

public class QDSelectAreaActivity extends QDBaseActivity {

    View rootView;
    TextView tipView;
    TextView locationText;
    TextView footerView;
    ListView areaList;

    ArrayList<QDCityBean> cityList;

    private CityAdapter adapter;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    public void initViews() {
        findViews(rootView);
        titleView.setText(R.string.txt_select_district);

        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        // A null or empty list marks the top level, which reads all cities from the bundled JSON;
        // a passed list is shown as it is.
        if(cityList == null || cityList.size() == 0){
            loadCityData();
        }else{
            tipView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            locationText.setVisibility(View.GONE);

            adapter = new CityAdapter(context, cityList);
            areaList.setAdapter(adapter);
        }

        // The text is reset even on sub-levels where the view is hidden; a successful location
        // result later overwrites it.
        locationText.setText(R.string.txt_loacation);

        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();

        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Asks for one fix per start and disables the cache, so the listener fires once with a
        // fresh position.
        locationOption.setOnceLocation(true);

        locationOption.setLocationCacheEnable(false);

        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if(aMapLocation != null){
                // Any nonzero error code shows a toast and leaves the text unchanged.
                if(aMapLocation.getErrorCode() == 0){
                    // An empty or missing name is shown as empty. For example, a 3-character
                    // name keeps its first 2.
                    String cityName = aMapLocation.getCity();
                    String distinctName = aMapLocation.getDistrict();

                    // drop the trailing administrative suffix character of each name
                    locationText.setText(dropSuffix(cityName) + " " + dropSuffix(distinctName));
                }else{
                    QDUtil.showToast(context, "定位失败");
                }
            }
        }
    };

    private String dropSuffix(String name){
        return name == null || name.isEmpty() ? "" : name.substring(0, name.length() - 1);
    }

    private void loadCityData(){
        String content = AppUtils.readCityJson(context);
        Type type = new TypeToken<List<QDCityBean>>() {}.getType();
        // The anonymous TypeToken subclass keeps the List<QDCityBean> type so Gson builds city
        // beans; the parsed list goes only to the adapter, not to cityList.
        List<QDCityBean> list = QDGson.getGson().fromJson(content, type);

        adapter = new CityAdapter(context, list);
        areaList.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 结束定位服务
        if(locationClient != null){
            locationClient.onDestroy();
        }
    }

    /**
     * Entries with a null or empty region list do nothing. Others open another level, whose list
     * the subclass reads back as a parcelable array list.
     */
    public void onCityClick(int position) {
        QDCityBean bean = adapter.getCity(position);
        if(bean.getRegionEntitys() != null && bean.getRegionEntitys().size() != 0){
            QDSelectAreaActivity_
                    .intentBuilder(context)
                    .extra("cityData", (ArrayList)bean.getRegionEntitys())
                    .start();
        }
    }
}
