/*
 * Feeds a list of payment sources to an Android list view: an optional account-balance row, one
 * row per bank card, and an optional add-new-card row. updateItems rebuilds the row list and tells
 * the view to refresh. getView then takes each row's kind from its item code and fills a holder
 * cached on the recycled view. setSelectedItem and the showSelected flag passed to updateItems
 * decide which row shows the check icon. Until updateItems has run, getCount reports zero.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garlevel.wallet.model.BankCard;

import java.util.ArrayList;
import java.util.List;
import com.qd.kit.R;

public class BankCardSelectAdapter extends BaseAdapter {
	private Context context;
	private List<BankCardResult> items;
	/**
	 * Set by updateItems; when true, card rows show the check icon for a matching selection
	 * instead of the navigation arrow.
	 */
	private boolean showSelected;
	private BankCardResult selectedItem;
	private String balance = "";
	
	public BankCardSelectAdapter(Context c, String balance) {
		context = c;
		this.balance = balance;
	}
	
	/**
	 * Returns the last four characters of the card number, so "1234567890" gives "7890". A shorter
	 * number comes back whole, and a null card gives an empty string.
	 */
	private String getLastFour(BankCard card) {
		if (card == null) return "";
		
		String no = card.getCardNumber();
		if (no.length() >= 4) {
			return no.substring(no.length() - 4);
		} else {
			return no;
		}
	}

	/**
	 * Gives every row the same background; the index is not consulted.
	 */
	private void applyBackground(BankCardSelectHolder holder, int index) {
		holder.itemLayout.setBackgroundResource(R.drawable.mana_bg_item_bankcard);
	}

	public BankCardResult getItemAt(int position) {
		if (items != null && position >= 0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}
	
	public void setSelectedItem(BankCardResult result) {
		selectedItem = result;
	}
	
	/**
	 * Rows are appended in a fixed order (balance first, then cards, then add-new), so positions
	 * match what the list shows. For example, balance on, two cards and add-new on gives codes 0,
	 * 1, 1, 2. A null or empty card list adds no card rows.
	 */
	public void updateItems(boolean isShowBalance, List<BankCard> cards, 
			boolean isAddNew, boolean isSelected) {
		showSelected = isSelected;
		
		items = new ArrayList<BankCardResult>();
		
		// item types: 0 = balance, 1 = bank card, 2 = add new card
		BankCardResult balanceResult;
		if (isShowBalance) {
			balanceResult = new BankCardResult(0);
			items.add(balanceResult);
		}
		
		BankCardResult cardResult;
		if (cards != null && cards.size() != 0) {
			for (int i=0; i<cards.size(); i++) {
				BankCard card = cards.get(i);
				cardResult = new BankCardResult(1, card);
				items.add(cardResult);
			}
		}
		
		if (isAddNew) {
			cardResult = new BankCardResult(2);
			items.add(cardResult);
		}
		
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	@Override
	public Object getItem(int position) {

		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The row code doubles as the view type, so it must stay below getViewTypeCount. Positions at
	 * or past the end give -1.
	 */
	@Override
	public int getItemViewType(int position) {
		if (items != null && position < items.size()) {
			return items.get(position).getCode();			
		}
		
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankCardSelectHolder holder = null;
		
		int i = getItemViewType(position);
		// All three row kinds inflate the same layout and build the same holder type, so the tag
		// cast on a recycled view finds a BankCardSelectHolder.
		switch (i) {		
		case 0:
			// 账户余额
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.mana_item_bankcard_select, parent, false);
				holder = new BankCardSelectHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				holder = (BankCardSelectHolder) convertView.getTag();
			}

			holder.title.setText("账户余额(可用 ￥" + balance + ")");
			
			if (selectedItem != null && selectedItem.getCode() == 0) {
				holder.selectIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectIcon.setVisibility(View.GONE);				
			}
			
			break;
		case 1:
			// 银行卡
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.mana_item_bankcard_select, parent, false);
				holder = new BankCardSelectHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				holder = (BankCardSelectHolder) convertView.getTag();
			}
			
			BankCard card = items.get(position).getBankCard();
			
			String bankName = card.getBankCode();
			// Bank codes longer than six characters are cut to six and get an ellipsis, so
			// "ABCDEFGH" shows as "ABCDEF...".
			if (bankName.length() > 6) 
				bankName = bankName.substring(0, 6) + "...";
			
			String temp = getLastFour(card);
			String last4No = "(" + temp + ")";					
			String cardType;
			// The card-type label is chosen from getMobile(): "0" gives the debit label, "1" gives
			// the credit label, and anything else gives no label.
			if ("0".equals(card.getMobile())) {
				cardType = " 借记卡";
			} else if ("1".equals(card.getMobile())) {
				cardType = " 信用卡";
			} else {
				cardType = "";
			}
			
			holder.title.setText(bankName + cardType + last4No);
			holder.title.setTextColor((context.getResources().getColor(R.color.ll_text_color)));

			if (showSelected) {
				holder.arrowIcon.setVisibility(View.GONE);

				BankCardResult selected = items.get(position);
				// A card row counts as selected only when the selected item is also a card row and
				// its mobile, bank code and card number strings all equal this row's.
				if (selectedItem != null && selectedItem.getCode() == 1 
						&& selectedItem.getBankCard().getMobile().equals(selected.getBankCard().getMobile())
						&& selectedItem.getBankCard().getBankCode().equals(selected.getBankCard().getBankCode())	
						&& selectedItem.getBankCard().getCardNumber().equals(selected.getBankCard().getCardNumber())) {
					holder.selectIcon.setVisibility(View.VISIBLE);
				} else {
					holder.selectIcon.setVisibility(View.GONE);				
				}
			
			} else {
				// Outside select mode, the row shows the navigation arrow and hides the check
				// icon.
				holder.arrowIcon.setVisibility(View.VISIBLE);	
				holder.selectIcon.setVisibility(View.GONE);				
			}
			
			break;
		case 2:
			// 使用新银行卡
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.mana_item_bankcard_select, parent, false);
				holder = new BankCardSelectHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				holder = (BankCardSelectHolder) convertView.getTag();
			}
			
			holder.title.setText("+使用新银行卡");
			holder.title.setTextColor((context.getResources().getColor(R.color.ll_blue)));
			break;
		}
		
		applyBackground(holder, position);
		
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the three row codes 0, 1 and 2 that updateItems assigns.
		return 3;
	}
}
