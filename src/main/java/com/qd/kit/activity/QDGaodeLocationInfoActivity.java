/*
 * Shows one QDLocationBean: its short and detailed texts, a map centred on its coordinates at zoom
 * 16 with a marker there, and an icon that hands the point to any app handling geo URIs. The
 * screen closes at once when no bean was set before onCreate. The map view's lifecycle is
 * forwarded from the activity's own callbacks.
 */
package com.qd.kit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.qd.kit.R;
import com.qd.kit.bean.QDLocationBean;
import com.eldanix.base.util.QDUtil;

import java.util.Locale;

/**
 * A received location on the map: the place's name and address under a map centred on it; the
 * icon opens the place in a map app. QDGaodeLocationInfoActivity_ binds the views and reads the
 * "locationInfo" extra; this class sets the layout.
 */
public class QDGaodeLocationInfoActivity extends QDBaseActivity {
    View locationView;
    MapView mapView;
    TextView nameText;
    TextView addressText;
    ImageView iconView;
    QDLocationBean locationInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_info);
        findViews(getWindow().getDecorView());
        titleView.setText(R.string.chat_location_title);
        // The map view is created before the early finish, so the forwarded onDestroy later
        // reaches a map view that has been created.
        mapView.onCreate(savedInstanceState);
        if (locationInfo == null) {
            finish();
            return;
        }
        nameText.setText(locationInfo.getSampleLocationInfo());
        addressText.setText(locationInfo.getDetailLocationInfo());
        LatLng place = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
        AMap map = mapView.getMap();
        // With no map object the texts and the icon still work; only the camera move and the
        // marker are skipped.
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 16));
            map.addMarker(new MarkerOptions().position(place).title(locationInfo.getSampleLocationInfo()));
        }
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInMapApp();
            }
        });
    }

    private void openInMapApp() {
        // A null name becomes empty, so the query label never reads the word null.
        String label = locationInfo.getSampleLocationInfo() == null ? "" : locationInfo.getSampleLocationInfo();
        // Locale.US keeps the decimal point a dot. With %f's six places, 39.9 and 116.4 labelled
        // Park give geo:39.900000,116.400000?q=39.900000,116.400000(Park), and spaces in the label
        // become %20.
        Uri uri = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)", locationInfo.getLatitude(),
                locationInfo.getLongitude(), locationInfo.getLatitude(), locationInfo.getLongitude(), Uri.encode(label)));
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            QDUtil.showToast(this, getString(R.string.chat_no_map_app));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
