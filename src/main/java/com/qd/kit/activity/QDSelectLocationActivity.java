/*
 * Location picker screen. initViews sets up the title bar, map and list and starts locating.
 * startLocating takes the newest cached fix and listens on every enabled provider. The first fix
 * to reach onLocated stops the listening and looks up nearby addresses on a worker thread.
 * toPlaces turns them into rows, and showPlaces lists them with the first row checked and marked
 * on the map; a tap checks another row, and the send button returns the checked row. A missing
 * permission is requested, and locating is retried from onResume.
 */
package com.qd.kit.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.bean.QDLocationBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.LocationAdapter;

/**
 * Location picker of the chat (request 1002): finds where the device is, lists the places the
 * geocoder names there, and returns the checked one as "locationInfo". Location and place names
 * come from the platform (LocationManager, Geocoder).
 */
public class QDSelectLocationActivity extends QDBaseActivity {
    /**
     * Bound by the subclass to R.id.title_bar and passed to findViews in initViews.
     */
    View titleBar2;
    MapView mapView;
    RecyclerView locationList;

    /**
     * Kept from onCreate because the map's own onCreate runs later, in initViews.
     */
    private Bundle savedState;
    private final List<QDLocationBean> locations = new ArrayList<>();
    private LocationAdapter adapter;
    /**
     * Index into locations of the checked row; reset to 0 whenever a new list is shown.
     */
    private int selected;
    /**
     * Stays null until locating has really started; onResume relies on that to retry after the
     * permission is granted.
     */
    private LocationManager locationManager;
    /**
     * Set by the first fix, so later fixes from another provider or a late update are ignored.
     */
    private boolean located;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocated(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored first because initViews, which reads it, runs inside the setContentView call
        // below.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
    }

    /** Runs once the views are bound. */
    public void initViews() {
        findViews(titleBar2);
        titleView.setText(R.string.chat_location_title);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.chat_location_send);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocation();
            }
        });
        mapView.onCreate(savedState);
        adapter = new LocationAdapter(locations);
        adapter.setOnItemClickListener(new LocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selected = position;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                showOnMap(locations.get(position));
            }
        });
        locationList.setLayoutManager(new LinearLayoutManager(this));
        locationList.setAdapter(adapter);
        startLocating();
    }

    private void startLocating() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Returns without creating a manager, so locationManager stays null and onResume
            // starts locating once the permission is granted.
            AppUtils.requestPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            return;
        }
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location last = null;
        // Each enabled provider is asked for its cached fix and also subscribed. For example, with
        // a GPS fix stamped 1000 and a network fix stamped 2000, the network fix wins.
        for (String provider : locationManager.getProviders(true)) {
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
            // Zero time and zero distance ask for every update; only the first one is used, since
            // onLocated then unsubscribes.
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
        }
        if (last != null) {
            // A cached fix ends locating at once, without waiting for a fresh update.
            onLocated(last);
        }
    }

    /** The first fix: the places around it are looked up off the main thread. */
    private void onLocated(final Location location) {
        if (located) {
            return;
        }
        located = true;
        locationManager.removeUpdates(locationListener);
        final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        // The geocoder lookup runs on a named worker thread; only the finished list is handed back
        // to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> addresses = null;
                try {
                    // Asks for at most 10 addresses near the fix.
                    addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 10);
                } catch (IOException | RuntimeException e) {
                    // no place names: the coordinates alone are offered
                }
                final List<QDLocationBean> places = toPlaces(location, addresses);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list and adapter are changed only here, on the UI thread.
                        showPlaces(places);
                    }
                });
            }
        }, "location-names").start();
    }

    private List<QDLocationBean> toPlaces(Location location, List<Address> addresses) {
        List<QDLocationBean> places = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                QDLocationBean place = new QDLocationBean();
                // The address's own coordinates are used when present, otherwise those of the fix.
                place.setLatitude(address.hasLatitude() ? address.getLatitude() : location.getLatitude());
                place.setLongitude(address.hasLongitude() ? address.getLongitude() : location.getLongitude());
                // getMaxAddressLineIndex is -1 for an address with no lines, which gives an empty
                // detail line.
                String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
                String name = address.getFeatureName();
                if (TextUtils.isEmpty(name)) {
                    // The short name falls back from the feature name to the street, then to the
                    // first address line.
                    name = TextUtils.isEmpty(address.getThoroughfare()) ? line : address.getThoroughfare();
                }
                place.setSampleLocationInfo(name);
                place.setDetailLocationInfo(line);
                places.add(place);
            }
        }
        // The list returned is never empty, which the get(0) in showPlaces relies on.
        if (places.isEmpty()) {
            QDLocationBean place = new QDLocationBean();
            place.setLatitude(location.getLatitude());
            place.setLongitude(location.getLongitude());
            place.setSampleLocationInfo(getString(R.string.chat_location_here));
            // Locale.US keeps a dot as the decimal mark: 31.2304, 121.4737 becomes "31.230400,
            // 121.473700".
            place.setDetailLocationInfo(String.format(Locale.US, "%.6f, %.6f", location.getLatitude(), location.getLongitude()));
            places.add(place);
        }
        return places;
    }

    private void showPlaces(List<QDLocationBean> places) {
        locations.clear();
        locations.addAll(places);
        selected = 0;
        adapter.setSelectedPosition(0);
        adapter.notifyDataSetChanged();
        showOnMap(locations.get(0));
    }

    private void showOnMap(QDLocationBean place) {
        AMap map = mapView.getMap();
        // With no map, the list still updates and nothing is drawn.
        if (map != null) {
            LatLng position = new LatLng(place.getLatitude(), place.getLongitude());
            // clear removes the previous marker, so only the checked place is marked, at zoom
            // level 16.
            map.clear();
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
            map.addMarker(new MarkerOptions().position(position));
        }
    }

    private void sendLocation() {
        // Empty until the first lookup result is shown, so pressing send before a fix only shows a
        // toast.
        if (locations.isEmpty()) {
            QDUtil.showToast(this, getString(R.string.txt_loacation));
            return;
        }
        Intent data = new Intent();
        // QDLocationBean is Parcelable, so it can be read back with
        // getParcelableExtra("locationInfo").
        data.putExtra("locationInfo", locations.get(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Covers the return from the permission dialog; locating starts only while no manager
        // exists yet.
        if (locationManager == null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocating();
        }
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
        if (locationManager != null) {
            // Stops the updates when the screen closes before any fix has arrived.
            locationManager.removeUpdates(locationListener);
        }
        mapView.onDestroy();
    }
}
