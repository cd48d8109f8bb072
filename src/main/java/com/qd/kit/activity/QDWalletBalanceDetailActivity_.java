package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.BaseIntentBuilder;
import unnamed.ActivityStartResult;
import unnamed.ViewFinder;
import unnamed.InjectionTarget;
import unnamed.ViewInjector;
import unnamed.ActivityLauncher;

/**
 * Concrete detail activity to launch. It reads the "info" extra and binds the text views.
 */
public final class QDWalletBalanceDetailActivity_ extends
		QDWalletBalanceDetailActivity implements ViewFinder, InjectionTarget {

	private final ViewInjector viewHelper = new ViewInjector();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This activity's injector is active only during super.onCreate, and the previous one is
		// restored afterwards.
		ViewInjector previousViewHelper = ViewInjector.replace(viewHelper);
		initInjector(savedInstanceState);
		super.onCreate(savedInstanceState);
		ViewInjector.replace(previousViewHelper);
		// Binding here runs initView, which may finish the activity if detailInfo is empty.
		setContentView(R.layout.activity_wallet_balance_detail);
	}

	@Override
	public <T extends View> T findView(int id) {
		return findViewById(id);
	}

	private void initInjector(Bundle saveBundleInstance) {
		ViewInjector.inject(this);
		// detailInfo must be read here, before setContentView triggers initView.
		readDetailInfo();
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
		// The type label uses the id name_text_view in this layout.
		this.typeText = ((TextView) finder.findView(R.id.name_text_view));
		this.amountText = ((TextView) finder
				.findView(R.id.amount_text_view));
		this.directionText = ((TextView) finder
				.findView(R.id.direction_text_view));
		this.timeText = ((TextView) finder.findView(R.id.time_text_view));
		this.billIdText = ((TextView) finder
				.findView(R.id.bill_id_text_view));
		initView();
	}

	public static QDWalletBalanceDetailActivity_.IntentBuilder createBuilder(
			Context context) {
		return new IntentBuilder(context);
	}

	private void readDetailInfo() {
		Bundle bundle_ = getIntent().getExtras();
		if (bundle_ != null) {
			// A missing key leaves detailInfo null, and initView then closes the screen.
			if (bundle_.containsKey("info"))
				this.detailInfo = bundle_.getString("info");
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// This only re-reads detailInfo. Views are not rebound, so the screen keeps the old
		// record.
		super.setIntent(newIntent);
		readDetailInfo();
	}

	public static class IntentBuilder
			extends
				BaseIntentBuilder<QDWalletBalanceDetailActivity_.IntentBuilder> {

		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, QDWalletBalanceDetailActivity_.class);
		}

		@Override
		public ActivityStartResult start(int requestCode) {
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode, extras);
			} else if(context instanceof Activity) {
				ActivityLauncher.launch((Activity) context, intent,
						requestCode, extras);
			} else
				context.startActivity(intent, extras);
			return new ActivityStartResult(context);
		}

	}
}
