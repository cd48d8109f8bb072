/*
 * Subclass that supplies the profile layout, looks up QDSelfFragment's view fields by id through
 * an AndroidAnnotations OnViewChangedNotifier, and routes the four rows' clicks to onItemClick.
 * Lookup and wiring happen in onViewChanged, which fires from onViewCreated and ends by calling
 * init. onDestroyView drops every view reference.
 */
package com.qd.kit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.kit.R;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QDSelfFragment_ extends QDSelfFragment
		implements HasViews, OnViewChangedListener {
	private View rootView_;
	/**
	 * This instance's own notifier. onCreate registers the fragment with it, and onViewCreated
	 * fires it.
	 */
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this fragment's notifier so that inject registers the listener on it, then
		// restores the previous notifier so other components keep theirs.
		OnViewChangedNotifier last = OnViewChangedNotifier.replaceNotifier(this.injector);
		inject(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(last);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before the view exists or after it is destroyed. The null checks in
		// onViewChanged then skip wiring.
		return rootView_ == null ? null : (T) rootView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Uses a view from the superclass if it gives one; otherwise inflates qd_fragment_self
		// without attaching it, since the fragment manager adds it to the container.
		this.rootView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (this.rootView_ == null) {
			this.rootView_ = inflater.inflate(R.layout.qd_fragment_self, container, false);
		}
		return this.rootView_;
	}

	@Override
	public void onDestroyView() {
		// Super runs first so the callback is removed. The fields are then cleared so the
		// destroyed view tree is not kept alive.
		super.onDestroyView();
		this.rootView_ = null;
		this.walletItem = null;
		this.billItem = null;
		this.settingItem = null;
		this.avatarView = null;
		this.nameView = null;
		this.accountView = null;
	}

	private void inject(Bundle savedInstanceState)
	{
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Fires onViewChanged on this fragment only after the view exists, so every lookup can
		// succeed.
		this.injector.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews finder)
	{
		// Binds the fields that init and refreshUserInfo use. R.id.item_wallet and the other ids
		// here are the same ones onItemClick compares against.
		this.walletItem = finder.internalFindViewById(R.id.item_wallet);
		this.billItem = finder.internalFindViewById(R.id.item_check);
		this.settingItem = finder.internalFindViewById(R.id.item_setting);
		this.avatarView = ((ImageView)finder.internalFindViewById(R.id.self_avatar));
		this.nameView = ((TextView)finder.internalFindViewById(R.id.self_name));
		this.accountView = ((TextView)finder.internalFindViewById(R.id.self_account));

		View view = finder.internalFindViewById(R.id.self_not_add);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					QDSelfFragment_.this.onItemClick(view);
				}
			});
		}
		if (this.walletItem != null) {
			this.walletItem.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					QDSelfFragment_.this.onItemClick(view);
				}
			});
		}
		if (this.billItem != null) {
			this.billItem.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					QDSelfFragment_.this.onItemClick(view);
				}
			});
		}
		if (this.settingItem != null) {
			this.settingItem.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					QDSelfFragment_.this.onItemClick(view);
				}
			});
		}
		// Called last because the row holders and the identification dialog depend on the fields
		// bound above.
		init();
	}
}
