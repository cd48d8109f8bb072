/*
 * Prepares QDFriendApplyActivity before its list is built: the title text is loaded, then setting
 * the layout makes the view notifier call onViewChanged, which binds the title bar and the list
 * and runs initViews. The nested builder starts the screen from a support fragment, so the result
 * returns to that fragment.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Loads the title, binds the title bar and the list, then calls initViews. Started from the
 * contact list's fragment through fromFragment().
 */
public final class QDFriendApplyActivity_ extends QDFriendApplyActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; onViewChanged is registered on it during onCreate, and it
     * fires after each setContentView.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this one so the registration in initResources
        // lands here. The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Runs after super.onCreate, so initViews, reached through onViewChanged, finds titleText
        // already set and the views bound.
        setContentView(R.layout.activity_friend_apply);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void initResources(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        titleText = getResources().getString(R.string.new_friend);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static FragmentIntentBuilder fromFragment(Fragment fragment) {
        return new FragmentIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // rootView is the title bar, not the layout root; initViews passes it to findViews.
        rootView = viewFinder.internalFindViewById(R.id.title_bar);
        listView = (ListView) viewFinder.internalFindViewById(R.id.listView);
        initViews();
    }

    public static class FragmentIntentBuilder extends ActivityIntentBuilder<FragmentIntentBuilder> {

        private Fragment supportFragment;

        public FragmentIntentBuilder(Fragment fragment) {
            // getActivity supplies the context, so the fragment must be attached when the builder
            // is made.
            super(fragment.getActivity(), QDFriendApplyActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a support fragment set, the fragment itself starts the screen, so its
            // onActivityResult receives the result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
