package com.qd.kit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ViewFinder;
import unnamed.InjectionTarget;
import unnamed.ViewInjector;

/**
 * Concrete activity to launch. It reads the intent extra into accountInfo and binds the row views
 * before initView runs.
 */
public final class QDWalletAccountActivity_ extends QDWalletAccountActivity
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
		// This call binds the views, and bindViews then runs initView. accountInfo must therefore
		// already be read, which initInjector does earlier.
		setContentView(R.layout.activity_qd_wallet_account);
	}

	@Override
	public <T extends View> T findView(int id) {
		return findViewById(id);
	}

	private void initInjector(Bundle saveBundleInstance) {
		ViewInjector.inject(this);
		readAccountInfo();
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
		this.realNameRow = ((View) finder.findView(R.id.real_name_row));
		this.nameRow = ((View) finder.findView(R.id.name_row));
		this.idTypeRow = ((View) finder.findView(R.id.id_type_row));
		this.idNumberRow = ((View) finder.findView(R.id.id_number_row));
		this.expiryRow = ((View) finder.findView(R.id.expiry_row));
		initView();
	}

	private void readAccountInfo() {
		Bundle bundle_ = getIntent().getExtras();
		if (bundle_ != null) {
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
