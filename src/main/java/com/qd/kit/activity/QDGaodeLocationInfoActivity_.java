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

import unnamed.ActivityIntentBuilder;
import unnamed.ActivityLauncher;
import unnamed.ActivityStarter;
import unnamed.InjectionTarget;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

/**
 * Subclass that reads intent extras and binds view fields for QDGaodeLocationInfoActivity. Start
 * it through builder() so this class runs, not the base.
 */
public final class QDGaodeLocationInfoActivity_ extends QDGaodeLocationInfoActivity
    implements ViewFinder, InjectionTarget {

  private final ViewInjector injector = new ViewInjector();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This activity's injector is installed only for super.onCreate. The previous one is put back
    // right after, so it does not stay active beyond this call.
    ViewInjector viewInjector = ViewInjector.replace(injector);
    // Extras are read before super.onCreate, so locationInfo is already set when the base class
    // builds the screen.
    initInjections(savedInstanceState);
    super.onCreate(savedInstanceState);
    ViewInjector.replace(viewInjector);
  }

  @Override
  public <T extends View> T findView(int id) {
    return (T) findViewById(id);
  }

  private void initInjections(Bundle savedInstanceState) {
    ViewInjector.register(this);
    loadLocationInfo();
  }

  @Override
  public void setContentView(int id) {
    super.setContentView(id);
    // Every setContentView overload rebinds the view fields. Without this, the fields keep
    // pointing into the old view tree.
    injector.notifyViewChanged((ViewFinder) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged((ViewFinder) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged((ViewFinder) this);
  }

  public static LocationInfoIntentBuilder builder(Context context) {
    return new LocationInfoIntentBuilder(context);
  }

  @Override
  public void bindViews(ViewFinder viewFinder) {
      locationView = viewFinder.findView(R.id.location_view);
      mapView = (MapView) viewFinder.findView(R.id.map_view);
      nameText = (TextView) viewFinder.findView(R.id.name_text);
      addressText = (TextView) viewFinder.findView(R.id.address_text);
      iconView = (ImageView) viewFinder.findView(R.id.icon_view);
  }

  private void loadLocationInfo() {
    Object extras = getIntent().getExtras();
    if (extras != null) {
      if (((Bundle) extras).containsKey("locationInfo")) {
        // If the extra is missing, locationInfo keeps its previous value, which is null on first
        // creation.
        locationInfo = (QDLocationBean) ((Bundle) extras).getParcelable("locationInfo");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // When a caller replaces the intent, extras are re-read so locationInfo follows the new
    // intent.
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
    public ActivityStarter start(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, options);
      } else if (context instanceof Activity) {
        ActivityLauncher.startActivityForResult(((Activity) context), intent, requestCode, options);
      } else {
        context.startActivity(intent, options);
      }
      return new ActivityStarter(context);
    }
  }
}
