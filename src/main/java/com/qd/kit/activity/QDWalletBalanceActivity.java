/*
 * Paged list of income and expense records for the last 30 days, loaded 20 at a time. initView
 * sets the list to load only when pulled up from the end, attaches the adapter and makes the first
 * request. Each pull-up raises pageIndex and requests again, and a failed request lowers it. The
 * response's countno decides whether more paging is allowed. Tapping a row opens the detail screen
 * with that record's JSON.
 */
package com.qd.kit.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import unnamed.BillListAdapter;
import unnamed.DateTimeFormatUtil;
import unnamed.AppUtils;

public class QDWalletBalanceActivity extends QDBaseActivity {

	View toolbar;

	PullToRefreshListView listView;

	/**
	 * Zero-based page number; the request offset is pageIndex * 20, so page 2 starts at record 40.
	 */
	private int pageIndex;
	private BillListAdapter adapter;

	public void initView() {
		findViews(toolbar);
		titleView.setText("收支明细");
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ILoadingLayout loadingLabels = listView.getLoadingLayoutProxy(false, true);
		loadingLabels.setPullLabel("上拉加载...");
		loadingLabels.setRefreshingLabel("正在载入...");
		loadingLabels.setReleaseLabel("放开加载...");

		adapter = new BillListAdapter(context);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Load the next page.
				pageIndex++;
				loadRecords();
				// The refresh spinner closes after a fixed 1.5 s, whenever the request actually
				// returns.
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 1500);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is taken by the list header.
				String info = adapter.getRecord(position - 1).toString();
				QDWalletBalanceDetailActivity_.createBuilder(context)
						.extra("info", info).start();
			}
		});
		loadRecords();
	}

	private void loadRecords() {
		// The blocking loading dialog appears only for the first page; later pages rely on the
		// list's own pull indicator.
		if (pageIndex == 0) {
			getLoadingDialog().show();
		}
		JsonObject data = new JsonObject();
		data.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
		data.addProperty("oid_partner", "YOUR_OID_PARTNER");
		data.addProperty("offset", pageIndex * 20);
		data.addProperty("maxrecordes", 20);
		// now is taken once for dt_end; 2592000000 ms in dt_start equals 30 × 24 × 3600 × 1000.
		long now = System.currentTimeMillis();
		// Records of the last 30 days
		data.addProperty("dt_start", DateTimeFormatUtil.formatTimeMillis(
				System.currentTimeMillis() - 2592000000L, "yyyy-MM-dd"));
		data.addProperty("dt_end",
				DateTimeFormatUtil.formatTimeMillis(now, "yyyy-MM-dd"));
		data.addProperty("reverseOrder", 1);
		JsonObject request = AppUtils.buildRequest(data);
		QDClient.getInstance().walletMethod("userpayment", request.toString(),
				new QDResultCallBack() {
					@Override
					public void onSuccess(Object result) {
						handleResult((String) result);
					}

					@Override
					public void onError(String result) {
						getLoadingDialog().dismiss();
						// Step back so the next pull requests the same page again.
						if (pageIndex > 0) {
							pageIndex--;
						}
					}

					public void handleResult(String result) {
						getLoadingDialog().dismiss();
						showRecords(result);
					}
				});
	}

	private void showRecords(String result) {
		JsonObject node = QDGson.getGson().fromJson(result, JsonObject.class);
		String retCode = node.get("ret_code").getAsString();
		if (retCode.equalsIgnoreCase("0000")) {
			int countNo = node.get("countno").getAsInt();
			// Fewer than 20 records, for example 7, means the last page was reached, so pulling is
			// turned off, and nothing here turns it back on.
			if (countNo < 20) {
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			JsonArray recList = node.get("paybillList").getAsJsonArray();
			// The records returned for the current page go to the adapter, which also serves
			// getRecord for item clicks.
			adapter.setRecords(recList);
		} else {
			QDUtil.showToast(context, node.get("ret_msg").getAsString());
		}
	}
}
