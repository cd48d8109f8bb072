/*
 * Binds the group list screen to its layout and feeds activity results back to it. onCreate loads
 * the title and tab strings and registers this class as view listener on its own notifier, runs
 * the parent's onCreate, restores the previous notifier and then sets the qd_group layout. Setting
 * the layout fires onViewChanged, which finds the views, wires both header buttons to the parent's
 * onClick and calls setupViews last. A fragment-bound builder starts the screen so results return
 * to that fragment.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldanix.base.bean.QDGroup;
import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.support.v4.app.ActivityCompat;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDGroupActivity_ extends QDGroupActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Notifier holding this activity as listener; notifyViewChanged on it runs onViewChanged after
   * each setContentView.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(injector);
    // Strings are read before the layout is set because setupViews, reached through onViewChanged,
    // uses them for the header and tabs.
    initResources(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(viewInjector);
    // Called after the previous notifier is restored; the listener still fires because it was
    // registered on this class's own notifier, which setContentView uses directly.
    setContentView(R.layout.qd_group);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void initResources(Bundle savedInstanceState) {
    Resources resources= this.getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    tabTitleOne = resources.getString(R.string.COMMON_JS_MY_CREATED);
    tabTitleTwo = resources.getString(R.string.COMMON_JS_MY_JOINED);
    titleText = resources.getString(R.string.COMMON_JS_GROUP);
    subtitleText = resources.getString(R.string.COMMON_JS_GROUP_TIP);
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

  public static GroupActivityFragmentBuilder builder(Fragment fragment) {
    return new GroupActivityFragmentBuilder(fragment);
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
      headerView = viewFinder.internalFindViewById(R.id.header_view);
      tabLayout = (TabLayout) viewFinder.internalFindViewById(R.id.tab_layout);
      viewPager = (ViewPager) viewFinder.internalFindViewById(R.id.view_pager);
      container = (LinearLayout) viewFinder.internalFindViewById(R.id.container);
      {
        View view = viewFinder.internalFindViewById(R.id.add_more_view);
        View view2 = viewFinder.internalFindViewById(R.id.search_view);
        // Either button may be missing from the layout; a missing one is skipped and gets no
        // listener.
        if (view != null) {
          view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              QDGroupActivity_.this.onClick(view);
            }
          });
        }
        if (view2 != null) {
          view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              QDGroupActivity_.this.onClick(view);
            }
          });
        }
        // Runs only after all views above are assigned, since setupViews uses headerView,
        // viewPager and tabLayout.
        setupViews();
      }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results for any other request code are ignored.
    switch (requestCode) {
      case 1014:
      // A null intent or one without extras is replaced by an empty Bundle, so the flag then reads
      // false.
      onGroupListChanged(resultCode, ((data != null) && (data.getExtras() != null)? data.getExtras(): new Bundle()).getBoolean("isGroupDelete"));
      break;
      case 1005:
      // Same fallback as above: with no extras the group read here is null.
      onGroupChanged(resultCode, (QDGroup) ((data != null) && (data.getExtras() != null)? data.getExtras(): new Bundle()).getSerializable("group"));
      break;
      default:
      break;
    }
  }

  public static class GroupActivityFragmentBuilder extends ActivityIntentBuilder<GroupActivityFragmentBuilder> {

    private android.app.Fragment fragment;
    private Fragment supportFragment;

    public GroupActivityFragmentBuilder(Fragment fragment) {
      // The context comes from the fragment's host activity, while supportFragment is kept so
      // startForResult delivers the result to that fragment.
      super(fragment.getActivity(), QDGroupActivity_.class);
      supportFragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Uses the fragment when set, falling back to the activity or to a plain start that returns
      // no result.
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
