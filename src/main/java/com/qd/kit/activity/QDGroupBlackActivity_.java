/*
 * Prepares the blocked-members screen: it reads groupId and groupRole from the launching intent,
 * sets the qd_group_blacklist layout, binds the header and list views and then starts loading the
 * blacklist. The intent is read before the parent's onCreate, while this class's notifier is
 * current so its listener registration lands there. Each setContentView overload fires
 * onViewChanged, so the fetch runs once per layout set. The nested builder makes the intent and
 * picks how to start it.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDGroupBlackActivity_ extends QDGroupBlackActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this activity's notifier for initInjections and the parent's onCreate, then puts
    // the earlier one back.
    OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(injector);
    initInjections(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(viewInjector);
    // Setting the layout last means groupId and groupRole are already read when loadBlacklist runs
    // from onViewChanged.
    setContentView(R.layout.qd_group_blacklist);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void initInjections(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadArguments();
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

  public static GroupBlackIntentBuilder builder(Context context) {
    return new GroupBlackIntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
      headerView = viewFinder.internalFindViewById(2131297134);
      listView = (ListView) viewFinder.internalFindViewById(R.id.listView);
      // Called after both views are bound, since loadBlacklist uses headerView and fills listView.
      loadBlacklist();
  }

  private void loadArguments() {
    // Absent keys leave the fields as they were: null for groupId and 0 for groupRole on a first
    // launch.
    Object extras = getIntent().getExtras();
    if (extras != null) {
      if (((Bundle) extras).containsKey("groupId")) {
        groupId = ((Bundle) extras).getString("groupId");
      }
      if (((Bundle) extras).containsKey("groupRole")) {
        groupRole = ((Bundle) extras).getInt("groupRole");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Rereads the arguments so a new intent replaces groupId and groupRole; the list is not
    // fetched again here.
    super.setIntent(newIntent);
    loadArguments();
  }

  public static class GroupBlackIntentBuilder
      extends ActivityIntentBuilder<GroupBlackIntentBuilder> {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public GroupBlackIntentBuilder(Context context) {
      super(context, QDGroupBlackActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Tries a support fragment, a platform fragment, then an Activity context; any other context
      // starts without a result and requestCode is not used.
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
