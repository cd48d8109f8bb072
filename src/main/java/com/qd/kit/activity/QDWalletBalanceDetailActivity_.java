/*
 * Subclass that supplies QDWalletBalanceDetailActivity with its record and views and lets other
 * screens launch it. The info extra is read into detailInfo during onCreate, before the parent
 * onCreate and before the layout is set. Setting activity_wallet_balance_detail then runs
 * onViewChanged, which binds the toolbar and five text views and calls initView. setIntent reads
 * the extra again without refreshing the shown values. The list screen starts it through
 * createBuilder with the info extra.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;
import com.qd.kit.R;

public final class QDWalletBalanceDetailActivity_ extends
		QDWalletBalanceDetailActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extra is read inside initInjector, so detailInfo is set before any view callback can
		// call initView.
		OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
		initInjector(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewHelper);
		setContentView(R.layout.activity_wallet_balance_detail);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	private void initInjector(Bundle saveBundleInstance) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		readDetailInfo();
	}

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
		// typeText maps to the layout's name_text_view, not to an id named after the type.
		this.typeText = ((TextView) finder.internalFindViewById(R.id.name_text_view));
		this.amountText = ((TextView) finder
				.internalFindViewById(R.id.amount_text_view));
		this.directionText = ((TextView) finder
				.internalFindViewById(R.id.direction_text_view));
		this.timeText = ((TextView) finder.internalFindViewById(R.id.time_text_view));
		this.billIdText = ((TextView) finder
				.internalFindViewById(R.id.bill_id_text_view));
		initView();
	}

	public static QDWalletBalanceDetailActivity_.IntentBuilder createBuilder(
			Context context) {
		return new IntentBuilder(context);
	}

	private void readDetailInfo() {
		// A missing bundle or key leaves detailInfo null, which initView treats as empty, so the
		// screen closes.
		Bundle bundle_ = getIntent().getExtras();
		if (bundle_ != null) {
			if (bundle_.containsKey("info"))
				this.detailInfo = bundle_.getString("info");
		}
	}

	/**
	 * Only the field changes; the screen keeps showing the old record until initView runs again.
	 */
	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		readDetailInfo();
	}

	public static class IntentBuilder
			extends
				ActivityIntentBuilder<QDWalletBalanceDetailActivity_.IntentBuilder> {

		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, QDWalletBalanceDetailActivity_.class);
		}

		/**
		 * A support fragment is used before a platform fragment, and a platform fragment before an
		 * activity context; any other context starts the screen without a result.
		 */
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode, lastOptions);
			} else if(context instanceof Activity) {
				ActivityCompat.startActivityForResult((Activity) context, intent,
						requestCode, lastOptions);
			} else
				context.startActivity(intent, lastOptions);
			return new PostActivityStarter(context);
		}

	}
}
