/*
 * Binds a list of BankCard objects to list rows and reuses each row's BankCardHolder through the
 * view tag. getView wires the row's delete button to this adapter. bindCard fills in the row's
 * text, status background and logo, and LogoLoadTask writes the fetched logo into the holder
 * later. A null list counts as empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevel.wallet.activity.BankcardManagerActivity;
import com.garlevel.wallet.model.BankCard;

import java.util.List;
import com.qd.kit.R;

public class BankCardAdapter extends ContextAdapter implements View.OnClickListener {

	private List<BankCard> cards;

	public BankCardAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Returns at most the last four characters: "6222020012345678" gives "5678", while "123" is
	 * returned whole.
	 */
	private String getCardTail(BankCard item) {
		String sCardNo = item.getCardNumber();
		String tailNo = sCardNo.length() >= 4 ? sCardNo.substring(sCardNo
				.length() - 4) : sCardNo;
		return tailNo;
	}

	private void bindCard(BankCardHolder holder, int position) {

		BankCard item = cards.get(position);
		if (null == item)
			return;

		String sBankName = item.getBankCode();

		holder.bankName.setText(sBankName);

		// Only "0" and "1" set a type label; any other value leaves the text view as it was.
		if ("0".equals(item.getMobile())) {
			holder.bankCardType.setText("借记卡");
		} else if ("1".equals(item.getMobile())) {
			holder.bankCardType.setText("信用卡");
		}

		holder.cardNo.setText(getCardTail(item));

		loadLogo(holder, item.getCardHolder());

		// Statuses "0" to "3" pick red, green, blue and yellow backgrounds; any other value, null
		// included, falls back to blue.
		String cardStatus = item.getCardStatus();
		if ("0".equals(cardStatus)) {
			holder.itemLayout
					.setBackgroundResource(R.drawable.mana_bank_card_bg_red);
		} else if ("1".equals(cardStatus)) {
			holder.itemLayout
					.setBackgroundResource(R.drawable.mana_bank_card_bg_green);
		} else if ("2".equals(cardStatus)) {
			holder.itemLayout
					.setBackgroundResource(R.drawable.mana_bank_card_bg_blue);
		} else if ("3".equals(cardStatus)) {
			holder.itemLayout
					.setBackgroundResource(R.drawable.mana_bank_card_bg_yellow);
		} else {
			holder.itemLayout
					.setBackgroundResource(R.drawable.mana_bank_card_bg_blue);
		}
	}

	/**
	 * An empty base string shows the default logo and makes no request. Otherwise the URL is the
	 * base, a slash only if the base lacks one, then the cardHolder value and ".png": "x/logos"
	 * with "ABC" gives "x/logos/ABC.png".
	 */
	private void loadLogo(BankCardHolder holder, String cardHolder) {
		final String url = AppState.getDeviceId();

		if (TextUtils.isEmpty(url)) {
			holder.logoBg
					.setImageResource(R.drawable.mana_default_bank_logo);
			holder.logo.setVisibility(View.GONE);

			return;
		}

		String sLogoUrl;
		if (url.endsWith("/")) {
			sLogoUrl = AppState.getDeviceId() + cardHolder + ".png";
		} else {
			sLogoUrl = AppState.getDeviceId() + "/" + cardHolder + ".png";
		}
		new LogoLoadTask(this, holder).execute(sLogoUrl);
	}

	public void setCards(List<BankCard> cards) {
		this.cards = cards;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cards == null ? 0 : cards.size();
	}

	@Override
	public Object getItem(int item) {
		if (cards == null || item >= cards.size())
			return null;
		return cards.get(item);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		BankCardHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mana_item_bankcard_manager, parent, false);
			holder = new BankCardHolder(this, convertView);
			convertView.setTag(holder);
		} else
			holder = (BankCardHolder) convertView.getTag();

		// The position is stored on every bind so that a recycled row reports its current
		// position.
		holder.deleteButton.setTag(position);
		holder.deleteButton.setOnClickListener(this);

		bindCard(holder, position);

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public void onClick(View v) {
		int _id = v.getId();

		if (_id == R.id.bt_bankcard_delete) {
			int index = (Integer) v.getTag();

			// The card is passed to unbindCard only when the context is a BankcardManagerActivity.
			if (context instanceof BankcardManagerActivity)
				((BankcardManagerActivity) context).unbindCard(cards.get(index));
		}
	}
}
