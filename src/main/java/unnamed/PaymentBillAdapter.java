/*
 * Shows a payment history as a list grouped by month. Each bill becomes a content row, and a title
 * row naming the month is inserted whenever a bill falls in an earlier month than the one last
 * headed. setBills starts over and clears the remembered month, while addBills appends another
 * page and keeps it, so a page that continues the same month gets no repeated title. Only a move
 * to an earlier month starts a new group, so bills are expected newest first. getView picks the
 * title or content layout from each item's result type and caches a matching holder on the view.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garlevel.wallet.model.PayBill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.qd.kit.R;

public class PaymentBillAdapter extends ContextAdapter {
	private List<PayResult> items;
	/**
	 * Year and month, in "yyyy-MM" form, of the latest month title added; updateMonth reads and
	 * advances it.
	 */
	private String lastMonth;
	
	public PaymentBillAdapter(Context c) {
		super(c);
		this.context = c;
	}
	
	/**
	 * Fills one content row from the bill at the given position. If that item holds no bill, the
	 * recycled views keep whatever they showed before.
	 */
	private void bindContent(PaymentContentHolder holder, int position) {
		
		PayBill bill = items.get(position).getPayBill();
		if (bill != null) {
			String money;
			// An amount of "0" shows getTime() with a plus sign; any other amount shows getMemo()
			// with a minus sign.
			if ("0".equals(bill.getAmount()))
				money = "+" + bill.getTime();
			else
				money = "-" + bill.getMemo();
			
			holder.money.setText(money);
			
			// The bill timestamp comes from getCardNo() in "yyyy-MM-dd HH:mm:ss" form and is
			// rewritten as month, day and time. A value that fails to parse is shown as received,
			// and null stays null.
			String time = bill.getCardNo();
			SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日 HH:mm:ss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			try {
				time = time == null ? null : sdf1.format(sdf2.parse(time));
			} catch (ParseException e) {
				// time not changed
			}
			
			holder.time.setText(time);

			// 设置订单业务类型logo
			String bizCode = bill.getBizCode();

			// Each known business code picks an icon, a background and a label. The two consume
			// codes and the merchant-payment code add a refund label when the bill is refunded.
			// Any unknown code falls to the generic transaction label with the transfer icon.
			if ("110001".equals(bizCode)) {
				holder.logo.setImageResource(R.drawable.mana_ic_recharge);
				holder.logo.setBackgroundResource(R.drawable.mana_bg_payment_recharge_logo);
				holder.orderBiz.setText("充值");

			} else if ("101001".equals(bizCode) || "109001".equals(bizCode)) {
				holder.logo.setImageResource(R.drawable.mana_ic_consume);
				holder.logo.setBackgroundResource(R.drawable.mana_bg_payment_consume_logo);
				if (bill.isRefunded()) {
					holder.orderBiz.setText("消费 - 退款");
				} else {
					holder.orderBiz.setText("消费");
				}

			} else if ("202000".equals(bizCode)) {
				holder.logo.setImageResource(R.drawable.mana_ic_cashout);
				holder.logo.setBackgroundResource(R.drawable.mana_bg_payment_cashout_logo);
				holder.orderBiz.setText("提现");

			} else if ("301000".equals(bizCode)) {
				holder.logo.setImageResource(R.drawable.mana_ic_transfer);
				holder.logo.setBackgroundResource(R.drawable.mana_bg_payment_transfer_logo);
				holder.orderBiz.setText("转账");

			} else if ("301001".equals(bizCode)) {
				holder.logo.setImageResource(R.drawable.mana_ic_fukuan);
				holder.logo.setBackgroundResource(R.drawable.mana_bg_payment_pay_logo);
				holder.orderBiz.setText("我要付款");

			} else if ("301002".equals(bizCode)) {
				holder.logo.setImageResource(R.drawable.mana_ic_shou);
				holder.logo.setBackgroundResource(R.drawable.mana_bg_payment_collect_logo);
				holder.orderBiz.setText("我要收款");

			} else if ("107001".equals(bizCode)) {
				holder.logo.setImageResource(R.drawable.mana_ic_shou);
				holder.logo.setBackgroundResource(R.drawable.mana_bg_payment_collect_logo);
				if (bill.isRefunded()) {
					holder.orderBiz.setText("商户付款 - 退款");
				} else {
					holder.orderBiz.setText("商户付款");
				}

			} else {
				holder.logo.setImageResource(R.drawable.mana_ic_transfer);
				holder.logo.setBackgroundResource(R.drawable.mana_bg_payment_collect_logo);
				holder.orderBiz.setText("交易");

			}
		}
	}
	
	/**
	 * Returns true when a new month title is needed, after storing that month in lastMonth. An
	 * empty time shows a busy toast and adds no title. The first call after a reset always returns
	 * true. Later calls compare only year and month: a time in month 04 after a stored month 05 of
	 * the same year is earlier and returns true, while the same or a later month returns false.
	 */
	private boolean updateMonth(String time) {
		if (TextUtils.isEmpty(time)) {
			ToastUtil.showToast(context, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
			return false;
		}
		
		if (TextUtils.isEmpty(lastMonth)) {
			// Assumes the time starts with "yyyy-MM" and keeps only those first seven characters.
			lastMonth = time.substring(0, 7);
			return true;
		}
		
		// compare dates in format 'yyyy-MM'
		int y1 = Integer.valueOf(time.substring(0, 4)).intValue();
		int m1 = Integer.valueOf(time.substring(5, 7)).intValue();
		Date t1 = new Date(y1 - 1900, m1 - 1, 1);
		
		String temp = lastMonth;
		int y2 = Integer.valueOf(temp.substring(0, 4)).intValue();
		int m2 = Integer.valueOf(temp.substring(5)).intValue();
		Date t2 = new Date(y2 - 1900, m2 - 1, 1);
		
		if (t1.before(t2)) {
			lastMonth = time.substring(0, 7);
			return true;
		}
		
		return false;
	}

	public PayResult getItemAt(int position) {
		if (items != null && position < items.size()) {
			return items.get(position);
		}
		return null;
	}
	
	public void setBills(List<PayBill> bills) {
		items = new ArrayList<PayResult>();
		lastMonth = null;
		
		if (bills != null && bills.size() > 0) {
			PayResult result;
			for (int i=0; i<bills.size(); i++) {
				PayBill bill = bills.get(i);
				
				// The title text is built from the month updateMonth just stored, formatted as
				// year and month. It is added ahead of the bill so the header comes before its
				// group.
				if (updateMonth(bill.getCardNo())) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
					int y = Integer.valueOf(lastMonth.substring(0, 4)).intValue();
					int m = Integer.valueOf(lastMonth.substring(5)).intValue();
					String s = sdf.format(new Date(y - 1900, m - 1, 1));
					result = new PayResult(s);
					items.add(result);
				}
				
				result = new PayResult(bill);
				items.add(result);
			}			
		}
		
		this.notifyDataSetChanged();
	}
	
	/**
	 * Creates the list if setBills was never called, so this also works as a first load.
	 */
	public void addBills(List<PayBill> bills) {
		if (items == null) {
			items = new ArrayList<PayResult>();
		}
		
		if (bills != null && bills.size() > 0) {
			PayResult result;
			for (int i=0; i<bills.size(); i++) {
				PayBill bill = bills.get(i);
				
				if (updateMonth(bill.getCardNo())) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
					int y = Integer.valueOf(lastMonth.substring(0, 4)).intValue();
					int m = Integer.valueOf(lastMonth.substring(5)).intValue();
					String s = sdf.format(new Date(y - 1900, m - 1, 1));
					result = new PayResult(s);
					items.add(result);
				}
				
				result = new PayResult(bill);
				items.add(result);
			}			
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

	@Override
	public int getItemViewType(int position) {
		// The result type is the view type: 0 for a month title and 1 for a bill row, matching a
		// getViewTypeCount of 2. Positions past the end give -1.
		if (items != null && position < items.size()) {
			return items.get(position).getResultType();			
		}
		
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int i = getItemViewType(position);
		PaymentTitleHolder holder1;
		PaymentContentHolder holder2;
		// Each view type inflates its own layout, and the list recycles views only within the same
		// type, so the tag cast matches the holder made for that layout.
		switch (i) {
		case 0:
			// 显示标题
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.mana_item_payment_detail_title, parent, false);
				holder1 = new PaymentTitleHolder(this, convertView);
				convertView.setTag(holder1);
			} else {
				holder1 = (PaymentTitleHolder) convertView.getTag();
			}
			holder1.title.setText(items.get(position).getMessage());
			break;
		case 1:
			// 显示内容
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.mana_item_payment_detail_content, parent, false);
				holder2 = new PaymentContentHolder(this, convertView);
				convertView.setTag(holder2);
			} else {
				holder2 = (PaymentContentHolder) convertView.getTag();
			}
			bindContent(holder2, position);
			break;
		}
		
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
