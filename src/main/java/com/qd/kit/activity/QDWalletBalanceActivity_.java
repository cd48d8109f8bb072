/*
 * Subclass that binds QDWalletBalanceActivity to the activity_wallet_balance layout and gives
 * other screens a way to launch it. onCreate registers this activity as a view listener with its
 * own notifier, runs the parent onCreate and restores the previous notifier. It then sets the
 * content view, which calls onViewChanged. That method looks up the toolbar and the
 * pull-to-refresh list before calling initView, so the list must exist in the layout before any
 * paging code runs.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;

public final class QDWalletBalanceActivity_ extends QDWalletBalanceActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
		initInjector(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewHelper);
		setContentView(R.layout.activity_wallet_balance);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	private void initInjector(Bundle saveBundleInstance) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	/**
	 * Each setContentView overload notifies the helper, so any of them refreshes the view fields
	 * and runs initView again.
	 */
	@Override
	public void setContentView(int i) {
		super.setContentView(i);
		viewHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewHelper.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		this.toolbar = ((View) finder.internalFindViewById(R.id.toolbar));
		// The cast expects wallet_balance_list to be a PullToRefreshListView in the layout.
		this.listView = ((PullToRefreshListView) finder
				.internalFindViewById(R.id.wallet_balance_list));
		initView();
	}

	/**
	 * Entry point for callers: build the intent on this, add extras, then start it.
	 */
	public static QDWalletBalanceActivity_.IntentBuilder createBuilder(
			Context context) {
		return new IntentBuilder(context);
	}

	public static class IntentBuilder extends
			ActivityIntentBuilder<QDWalletBalanceActivity_.IntentBuilder> {

		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, QDWalletBalanceActivity_.class);
		}

		/**
		 * Launch order is support fragment, platform fragment, then activity. With a non-activity
		 * context the intent starts without a result, so requestCode has no effect.
		 */
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode, lastOptions);
			} else if (context instanceof Activity){
				ActivityCompat.startActivityForResult((Activity) context, intent,
						requestCode, lastOptions);
			} else
				context.startActivity(intent, lastOptions);
			return new PostActivityStarter(context);
		}

	}
}
