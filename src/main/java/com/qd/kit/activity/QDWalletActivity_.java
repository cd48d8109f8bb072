/*
 * Subclass that hooks QDWalletActivity into its layout, click handling, result delivery and
 * launching. Setting the content view in onCreate triggers onViewChanged. That method finds the
 * toolbar and two rows, routes clicks on both rows to the parent onClick, then calls initView.
 * onActivityResult turns request 1027 into a call to onChangeResult. The nested IntentBuilder
 * starts this screen from a fragment, an activity or a plain context.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.support.v4.app.ActivityCompat;
import com.qd.kit.R;

public final class QDWalletActivity_ extends QDWalletActivity implements
		HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration in initInjector must happen while viewHelper is the current notifier,
		// before the content view is set.
		OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
		initInjector(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewHelper);
		setContentView(R.layout.activity_qd_wallet);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	private void initInjector(Bundle saveBundleInstance) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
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
		this.balanceRow = ((View) finder.internalFindViewById(R.id.balance_row));
		this.bankCardRow = ((View) finder.internalFindViewById(R.id.bank_card_row));
		// Listeners go only on rows the layout actually has; the parent onClick tells the two
		// apart by view id.
		if (balanceRow != null) {
			balanceRow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					QDWalletActivity_.this.onClick(view);
				}
			});
		}
		if (bankCardRow != null) {
			bankCardRow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					QDWalletActivity_.this.onClick(view);
				}
			});
		}
		initView();
	}

	/**
	 * Returns a builder bound to the given context; call start or startForResult on it to launch
	 * the screen.
	 */
	public static QDWalletActivity_.IntentBuilder createBuilder(Context context) {
		return new IntentBuilder(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1027) {
			// A result with no intent or no extras still reaches onChangeResult, through an empty
			// bundle, so price is null.
			Bundle bundle = null;
			if (data != null && data.getExtras() != null) {
				bundle = data.getExtras();
			} else {
				bundle = new Bundle();
			}
			onChangeResult(resultCode, bundle.getString("price"));
		}
	}

	public static class IntentBuilder extends
			ActivityIntentBuilder<QDWalletActivity_.IntentBuilder> {

		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, QDWalletActivity_.class);
		}

		/**
		 * The launcher is chosen in order: support fragment, platform fragment, then activity. A
		 * plain context cannot receive results, so it falls back to startActivity and the request
		 * code is dropped.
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
