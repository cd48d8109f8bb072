/*
 * Subclass that wires QDWalletAccountActivity to its layout and launch data. onCreate reads the
 * accountInfo extra before the parent onCreate runs. Setting the content view then triggers
 * onViewChanged, which looks up the row views and only after that calls initView, so the parsed
 * JSON and the views are both ready. setIntent reads the extra again but does not rebuild the
 * view.
 */
package com.qd.kit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import com.qd.kit.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDWalletAccountActivity_ extends QDWalletAccountActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This notifier is current only around initInjector and super.onCreate, so the listener
		// registers with this activity's own helper; the previous notifier is put back afterwards.
		OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
		initInjector(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewHelper);
		setContentView(R.layout.activity_qd_wallet_account);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	private void initInjector(Bundle saveBundleInstance) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		readAccountInfo();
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
		this.realNameRow = ((View) finder.internalFindViewById(R.id.real_name_row));
		this.nameRow = ((View) finder.internalFindViewById(R.id.name_row));
		this.idTypeRow = ((View) finder.internalFindViewById(R.id.id_type_row));
		this.idNumberRow = ((View) finder.internalFindViewById(R.id.id_number_row));
		this.expiryRow = ((View) finder.internalFindViewById(R.id.expiry_row));
		initView();
	}

	private void readAccountInfo() {
		Bundle bundle_ = getIntent().getExtras();
		if (bundle_ != null) {
			// A missing bundle or key leaves accountInfo null, and initView then skips parsing.
			if (bundle_.containsKey("accountInfo"))
				this.accountInfo = bundle_.getString("accountInfo");
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		readAccountInfo();
	}
}
