/*
 * Opens a map screen for a single location passed in through the launching intent. During onCreate
 * this class's notifier is made current, so registering it as view listener and reading the
 * "locationInfo" extra both happen before the parent's onCreate runs; the previous notifier is
 * restored afterwards. Every setContentView overload then fires onViewChanged, which binds the
 * map, text and icon views. The nested builder creates the intent and chooses how to start it.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.qd.kit.R;
import com.qd.kit.bean.QDLocationBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDGaodeLocationInfoActivity_ extends QDGaodeLocationInfoActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Notifier that holds this activity's view-binding listener; each setContentView overload fires
   * it once the layout is in place.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current, so it can be put back after
    // super.onCreate; the registration in initInjections lands on this activity's own notifier
    // only because the swap happens first.
    OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(injector);
    initInjections(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(viewInjector);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void initInjections(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadLocationInfo();
  }

  @Override
  public void setContentView(int id) {
    super.setContentView(id);
    injector.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged((HasViews) this);
  }

  public static LocationInfoIntentBuilder builder(Context context) {
    return new LocationInfoIntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
      locationView = viewFinder.internalFindViewById(R.id.location_view);
      mapView = (MapView) viewFinder.internalFindViewById(R.id.map_view);
      nameText = (TextView) viewFinder.internalFindViewById(R.id.name_text);
      addressText = (TextView) viewFinder.internalFindViewById(R.id.address_text);
      iconView = (ImageView) viewFinder.internalFindViewById(R.id.icon_view);
  }

  private void loadLocationInfo() {
    // With no extras, or no "locationInfo" key, the field keeps whatever it held before; setIntent
    // reruns this so a newly delivered intent replaces the location.
    Object extras = getIntent().getExtras();
    if (extras != null) {
      if (((Bundle) extras).containsKey("locationInfo")) {
        locationInfo = (QDLocationBean) ((Bundle) extras).getParcelable("locationInfo");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    loadLocationInfo();
  }

  public static class LocationInfoIntentBuilder
      extends ActivityIntentBuilder<LocationInfoIntentBuilder> {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public LocationInfoIntentBuilder(Context context) {
      super(context, QDGaodeLocationInfoActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Prefers a support fragment, then a platform fragment, then an Activity context, so the
      // result returns to that caller; any other context falls back to startActivity, where
      // requestCode is dropped and no result comes back. The support fragment path passes no
      // options bundle.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }
  }
}
