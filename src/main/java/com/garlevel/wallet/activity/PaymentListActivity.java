/*
 * Shows a paged list of bills. The first page and the total count come from intent extras, and
 * loadedCount records how many bills have been shown so far. Tapping the footer while it reads
 * "加载更多" sends a request for 15 more records, up to today, through PaymentListLoadCallback, using
 * loadedCount as the offset. The public static accessors expose the adapter, the footer label and
 * the count to the callback and listener classes, which hold only the activity. The footer text is
 * also the state flag: "无更多数据" stops further loading.
 */
package com.garlevel.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevel.base.BaseActivity;
import com.garlevel.wallet.model.PayBill;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RegistInfo;
import com.qd.kit.R;
import unnamed.AppState;
import unnamed.PaymentBillAdapter;
import unnamed.PaymentListBackListener;
import unnamed.PaymentListItemClickListener;
import unnamed.PaymentListLoadCallback;
import unnamed.SdkFacade;

/**
 * 显示账单列表
 */

public class PaymentListActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private PaymentBillAdapter adapter;
    private View footerView;

    private View listLayout;
    private View emptyLayout;

    private TextView loadMoreText;

    /**
     * Starts at 0 and grows by each page's size; loadMore sends it as the offset of the next page.
     */
    private int loadedCount = 0;

    /**
     * Static accessors for the callback and listener classes that hold this activity.
     */
    public static PaymentBillAdapter getAdapter(PaymentListActivity activity) {
        return activity.adapter;
    }

    public static TextView getLoadMoreText(PaymentListActivity activity) {
        return activity.loadMoreText;
    }

    public static int getLoadedCount(PaymentListActivity activity) {
        return activity.loadedCount;
    }

    public static void setLoadedCount(PaymentListActivity activity, int count) {
        activity.loadedCount = count;
    }

    /**
     * Builds the list. The footer is added before setAdapter, because ListView on older platform
     * versions rejects a footer added after an adapter is set.
     */
    private void showPermissionDialog() {
        listView = (ListView) findViewById(R.id.lv_cosume_detail);
        adapter = new PaymentBillAdapter(this);

        footerView = getLayoutInflater().inflate(R.layout.mana_item_payment_detail_footview, null);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        listLayout = findViewById(R.id.layout_payment_list);
        emptyLayout = findViewById(R.id.layout_no_payment);

        // loadMoreText sits in the footer view; its text is what onClick compares against to
        // decide whether another page may be fetched.
        loadMoreText = (TextView) findViewById(R.id.tv_load_more);
    }

    private void initListeners() {
        setBackListener(new PaymentListBackListener(this));
        listView.setOnItemClickListener(new PaymentListItemClickListener(this));
        footerView.setOnClickListener(this);
    }

    private void refreshList() {
        List<PayBill> bills = getIntent().getParcelableArrayListExtra("paybills");
        // A null or empty first page hides the list and shows the empty layout; loadedCount stays
        // 0 and the footer text is not set.
        if (bills == null || bills.size() == 0) {
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
        	loadedCount += bills.size();
			String tempCountNo = getIntent().getStringExtra("countNo");
			// countNo is parsed only when SdkFacade.isValidPhone accepts the string; otherwise it
			// is 0, so the check below always reports no more data.
			int countNo = SdkFacade.isValidPhone(tempCountNo) ? Integer.valueOf(tempCountNo) : 0;
			
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            adapter.setBills(bills);

            // Example: a first page of 15 bills with countNo "15" gives 15 >= 15, so the footer
            // greys out as "无更多数据". With countNo "40" it gives 15 < 40, so the footer shows the
            // link-coloured "加载更多".
            if (loadedCount >= countNo) {
                loadMoreText.setText("无更多数据");
                loadMoreText.setTextColor(getResources().getColor(R.color.mana_text_color_999));
            } else {
                loadMoreText.setText("加载更多");
                loadMoreText.setTextColor(getResources().getColor(R.color.ll_link_color));
            }
        }
    }

    /**
     * Builds the page request: offset is loadedCount as a string, maxrecordes is fixed at "15",
     * and dt_end is today formatted as yyyy-MM-dd in the device's default time zone. A
     * JSONException is only logged and the request is still sent.
     */
    private void loadMore() {
        JSONObject object = new JSONObject();
        
        try {
        	RegistInfo result = (RegistInfo) AppState.getUser();
			object.put("oid_partner", result.getCode());
            object.put("sdk_token", AppState.getChannel());
            object.put("user_id", result.getMessage());
            object.put("offset", String.valueOf(loadedCount));
            object.put("maxrecordes", "15");
            
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            
            object.put("dt_end", format.format(date));
		} catch (JSONException e) {
			e.printStackTrace();
		}

        PaymentListLoadCallback callback = new PaymentListLoadCallback(this, this, R.string.mana_loading);
        callback.execute(object);
    }

    @Override
    public void onClick(View v) {
        // The footer text is read on every click, so onClick acts only while the label reads
        // exactly "加载更多" after trimming.
        String footer = loadMoreText.getText().toString().trim();

        // Only a click on a view with id layout_payment_load_more can start loading.
        if (v.getId() == R.id.layout_payment_load_more) {
            if ("加载更多".equals(footer)) {
                loadMore();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mana_activity_payment_list);
        setTitle(R.string.mana_cosume_detail);
        // Views must be bound before listeners are attached, and both must exist before
        // refreshList fills the adapter and footer.
        showPermissionDialog();
        initListeners();
        refreshList();
    }


}
