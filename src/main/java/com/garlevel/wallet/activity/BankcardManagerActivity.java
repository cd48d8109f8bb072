/*
 * Lists the user's bound cards: each onResume sends a BankcardListQueryTask built with this
 * activity, carrying partner code, user id and channel. The static getters expose the adapter and
 * the list and no-card layouts to outside code. The title's more button uses
 * AddBankcardClickListener, and unbindCard sends the card to EnterPayPwdActivity for confirmation.
 */
package com.garlevel.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garlevel.base.BaseActivity;
import com.garlevel.wallet.model.BankCard;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddBankcardClickListener;
import com.qd.kit.R;
import unnamed.AppState;
import unnamed.BankCardAdapter;
import unnamed.BankcardListQueryTask;
import unnamed.BankcardManagerCloseListener;
import unnamed.PayFlagUtils;
import unnamed.RegistInfo;

public class BankcardManagerActivity extends BaseActivity {
	private ListView listView;
	private BankCardAdapter adapter;
	private View bankListLayout;
	private View noCardLayout;

	public static View getBankListLayout(BankcardManagerActivity activity) {
		return activity.bankListLayout;
	}

	public static View getNoCardLayout(BankcardManagerActivity activity) {
		return activity.noCardLayout;
	}

	public static BankCardAdapter getAdapter(BankcardManagerActivity activity) {
		return activity.adapter;
	}

	private void initViews() {
		listView = (ListView) this.findViewById(R.id.lv_manager_bankcard);
		adapter = new BankCardAdapter(this);
		listView.setAdapter(adapter);
		bankListLayout = (View) findViewById(R.id.layout_bankcard_list);
		noCardLayout = (View) this.findViewById(R.id.layout_no_bankcard);
	}

	private void bindListeners() {
		setBackListener(new BankcardManagerCloseListener(BankcardManagerActivity.this));
		setMoreListener(new AddBankcardClickListener(this), R.drawable.ll_btn_title_more);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mana_activity_bankcard_manager);
		setTitle(R.string.mana_bankcard_manager_title);

		initViews();
		
		bindListeners();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume also refreshes the list after the add or unbind screens return,
		// since onActivityResult runs before onResume.
		loadBankCards();
	}

	// nothing to do here; the list reloads in onResume
	private void onCardUnbound() {

	}

	// nothing to do here; the list reloads in onResume
	private void onCardBound() {

	}

	private void loadBankCards() {
		JSONObject session = new JSONObject();
		try {
			RegistInfo user = (RegistInfo) AppState.getUser();
			session.put("oid_partner", user.getCode());
			session.put("user_id", user.getMessage());
			session.put("sdk_token", AppState.getChannel());
			// pay_type "D" is added only when PayFlagUtils.isOnlyDigitalFlag holds, matching the
			// card check in the bind screen.
			if(PayFlagUtils.isOnlyDigitalFlag()){
				session.put("pay_type", "D");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new BankcardListQueryTask(BankcardManagerActivity.this, BankcardManagerActivity.this, R.string.mana_loading).execute(session);
	}

	public void unbindCard(BankCard bc) {
		// A null card is ignored; otherwise EnterPayPwdActivity gets type 6 and the card, and
		// request code 2 routes its result to onCardUnbound.
		if (bc == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, EnterPayPwdActivity.class);
		intent.putExtra("type", 6);
		intent.putExtra("bankcard", bc);
		startActivityForResult(intent, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 maps to onCardBound and 2 to onCardUnbound; results other than OK are ignored.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			onCardBound();
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			onCardUnbound();
		}
	}
	
}
