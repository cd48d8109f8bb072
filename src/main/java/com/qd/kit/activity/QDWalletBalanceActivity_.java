package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import unnamed.BaseIntentBuilder;
import unnamed.ActivityStartResult;
import unnamed.ViewFinder;
import unnamed.InjectionTarget;
import unnamed.ViewInjector;
import unnamed.ActivityLauncher;

/**
 * Concrete balance list activity to launch, with its intent builder.
 */
public final class QDWalletBalanceActivity_ extends QDWalletBalanceActivity
		implements ViewFinder, InjectionTarget {

	private final ViewInjector viewHelper = new ViewInjector();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This activity's injector is active only during super.onCreate, and the previous one is
		// restored afterwards.
		ViewInjector previousViewHelper = ViewInjector.replace(viewHelper);
		initInjector(savedInstanceState);
		super.onCreate(savedInstanceState);
		ViewInjector.replace(previousViewHelper);
		// Binding here ends in initView, which loads the first page.
		setContentView(R.layout.activity_wallet_balance);
	}

	@Override
	public <T extends View> T findView(int id) {
		return findViewById(id);
	}

	private void initInjector(Bundle saveBundleInstance) {
		ViewInjector.inject(this);
	}

	@Override
	public void setContentView(int i) {
		super.setContentView(i);
		viewHelper.bind(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewHelper.bind(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewHelper.bind(this);
	}

	@Override
	public void bindViews(ViewFinder finder) {
		this.toolbar = ((View) finder.findView(R.id.toolbar));
		// The view with id wallet_balance_list must be a PullToRefreshListView, or this cast
		// throws.
		this.listView = ((PullToRefreshListView) finder
				.findView(R.id.wallet_balance_list));
		initView();
	}

	public static QDWalletBalanceActivity_.IntentBuilder createBuilder(
			Context context) {
		return new IntentBuilder(context);
	}

	public static class IntentBuilder extends
			BaseIntentBuilder<QDWalletBalanceActivity_.IntentBuilder> {

		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, QDWalletBalanceActivity_.class);
		}

		@Override
		public ActivityStartResult start(int requestCode) {
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode, extras);
			} else if (context instanceof Activity){
				ActivityLauncher.launch((Activity) context, intent,
						requestCode, extras);
			} else
				context.startActivity(intent, extras);
			return new ActivityStartResult(context);
		}

	}
}
