/*
 * Lists the bank cards passed in the "bankcards" extra as ListView rows and offers an entry for
 * binding a new card. onCreate sets the layout and title, then initViews creates the views and
 * adapter before bindListeners attaches listeners to them, so that order must hold. Tapping the
 * bind-new entry opens FindPwdBindActivity with request code 1 and the same card list. A RESULT_OK
 * from it, or from a result screen handled in BaseActivity, is passed to this screen's caller and
 * closes it.
 */
package com.garvira.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garvira.pay.model.BankCard;

import java.util.ArrayList;

import unnamed.CashierBankCardSelectAdapter;
import unnamed.CashierBankCardItemClickListener;
import unnamed.FindPayPwdCloseListener;
import com.qd.kit.R;

public class FindPayPwdActivity extends BaseActivity implements View.OnClickListener{
	private CashierBankCardSelectAdapter adapter;
	private ListView bankCardList;
	private View rebindLayout, bindNewLayout;
	private ArrayList<BankCard> bankCards = new ArrayList<BankCard>();
	/**
	 * Static accessor that lets listener objects built with this activity reach its adapter.
	 */
	public static CashierBankCardSelectAdapter getAdapter(FindPayPwdActivity activity) {
		return activity.adapter;
	}
	private void initViews() {
		bindNewLayout = findViewById(R.id.layout_bind_new);
		rebindLayout = findViewById(R.id.layout_rebind);
		bankCardList = (ListView) findViewById(R.id.lv_rebind_bankcard);
		adapter = new CashierBankCardSelectAdapter(this, "");
		bankCardList.setAdapter(adapter);
		bankCards = getIntent().getParcelableArrayListExtra("bankcards");
		// When the extra is missing or empty, the rebind section is hidden and the adapter is
		// never filled.
		if(bankCards == null || bankCards.size()==0){
			rebindLayout.setVisibility(View.GONE);
		} else {
			adapter.updateItems(false, bankCards, false, false);
			adjustListViewHeight(bankCardList);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agg_activity_find_pay_pwd);
		setTitle(R.string.agg_find_pwd);
		initViews();
		bindListeners();
	}

	private void bindListeners() {
		setBackClickListener(new FindPayPwdCloseListener(this));
		bankCardList.setOnItemClickListener(new CashierBankCardItemClickListener(this));
		bindNewLayout.setOnClickListener(this);
	}

	public void adjustListViewHeight(ListView list) {
		ListAdapter listAdapter = list.getAdapter();
		if(listAdapter == null){
			return;
		}
		int count = listAdapter.getCount();
		if (count == 0) return;
		
		// Assumes every row is exactly agg_bankcard_item_height tall. For example, 3 rows of 60 px
		// with 2 px dividers give 180 + 2 × 2 = 184 px, which shows all rows without scrolling.
		int listViewHeight = getResources().getDimensionPixelSize(R.dimen.agg_bankcard_item_height)*count;
		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = listViewHeight + list.getDividerHeight() * (listAdapter.getCount() - 1);
		list.setLayoutParams(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 1:
			if(resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}

			break;
		}
	}
	@Override
	public void onClick(View v) {
		if (R.id.layout_bind_new == v.getId()) {
			Intent intent = new Intent();
			intent.setClass(this, FindPwdBindActivity.class);
			intent.putParcelableArrayListExtra("binded_bankcards", bankCards);
			startActivityForResult(intent, 1);
		}
	}
}
