/*
 * Lists the bank cards passed in the "bankcards" extra and offers binding a new card on the
 * find-password screen. The list view's height is set to fit all rows. Item clicks and back
 * presses go to listener classes given this activity. Tapping the bind-new area starts
 * FindPwdBindActivity with request code 1, and a RESULT_OK for request 1 or 2 finishes this screen
 * with RESULT_OK.
 */
package com.garlevel.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garlevel.base.BaseActivity;
import com.garlevel.wallet.model.BankCard;

import java.util.ArrayList;

import com.qd.kit.R;
import unnamed.BankCardSelectAdapter;
import unnamed.BankCardItemClickListener;
import unnamed.BindedCardListener;

public class FindPayPwdActivity extends BaseActivity implements View.OnClickListener {
	private ListView bankCardList;
	private BankCardSelectAdapter bankCardAdapter;
	
	/**
	 * The empty initial list is replaced in showPermissionDialog by the intent extra, which may be
	 * null.
	 */
	private ArrayList<BankCard> bindedBankCards = new ArrayList<BankCard>();
	private View bindNewLayout;
	private View rebindLayout;
	
	public static BankCardSelectAdapter getBankCardAdapter(FindPayPwdActivity activity) {
		return activity.bankCardAdapter;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mana_activity_find_pay_pwd);
		setTitle(R.string.mana_find_pwd);
		
		showPermissionDialog();
		bindListeners();
	}
	
	private void showPermissionDialog() {
		bindNewLayout = findViewById(R.id.layout_bind_new);
		rebindLayout = findViewById(R.id.layout_rebind);
		
		bankCardList = (ListView)findViewById(R.id.lv_rebind_bankcard);
		bankCardAdapter = new BankCardSelectAdapter(this, "");
		bankCardList.setAdapter(bankCardAdapter);
		
		bindedBankCards = getIntent().getParcelableArrayListExtra("bankcards");		
		// With no cards the rebind section is hidden and the adapter keeps no items.
		if (bindedBankCards == null || bindedBankCards.size() == 0) {
			rebindLayout.setVisibility(View.GONE);
		} else{
			bankCardAdapter.updateItems(false, bindedBankCards, false, false);
			adjustListViewHeight(bankCardList);			
		}
		
	}
	
	private void bindListeners() {
		setBackListener(new BindedCardListener(this));
		bankCardList.setOnItemClickListener(new BankCardItemClickListener(this));
    	bindNewLayout.setOnClickListener(this);
	}
	
	/**
	 * Sets the height to row height times count plus the dividers between rows; for 3 rows and a 2
	 * px divider that is 3 rows plus 4 px. A null or empty adapter leaves the height unchanged.
	 */
	public void adjustListViewHeight(ListView lv) {
		ListAdapter listAdapter = ((ListView)lv).getAdapter();
		if (listAdapter == null) {
			return;
		}
		
		int count = listAdapter.getCount();
		if (count == 0) {
			return;
		}
		int totalHeight = getResources().getDimensionPixelSize(R.dimen.mana_bankcard_item_height) * count;
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		params.height = totalHeight + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
		lv.setLayoutParams(params);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 1 is started by onClick below; request 2 is handled the same way, and both pass
		// success back to the caller.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		else if (requestCode == 2 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
    public void onClick(View v) {
    	if (R.id.layout_bind_new == v.getId()) {
    		Intent intent = new Intent();
    		intent.setClass(this, FindPwdBindActivity.class);
    		// The card list is passed on under a different key, "binded_bankcards", and may be
    		// null when no cards were given.
    		intent.putParcelableArrayListExtra("binded_bankcards", bindedBankCards);
    		startActivityForResult(intent, 1);
    	}
    }
}
