package com.qd.kit.activity;

import android.view.View;
import android.widget.ListView;

import com.eldanix.base.callback.QDContactCallBack;
import com.eldanix.base.callback.QDContactCallBackManager;
import com.eldanix.base.database.QDApplyDao;
import com.qd.kit.R;

import unnamed.ApplyAdapter;

/**
 * Friend requests and group applications stored in the Applies table. ApplyAdapter accepts,
 * rejects or blocks each one; the list is read again when a request arrives while it is open.
 */
public class QDFriendApplyActivity extends QDBaseActivity implements QDContactCallBack {
    String titleText;
    View rootView;
    ListView listView;

    private ApplyAdapter adapter;

    public void initViews() {
        findViews(rootView);
        titleView.setText(titleText);
        adapter = new ApplyAdapter(context, R.layout.item_friend_apply);
        listView.setAdapter(adapter);
        refreshList();
        QDContactCallBackManager.getInstance().addCallBack(this);
    }

    /**
     * Shows every stored request and marks them read, which clears the contact tab's badge.
     */
    private void refreshList() {
        adapter.setItems(QDApplyDao.getInstance().getAllApply());
        QDApplyDao.getInstance().setApplyRead();
    }

    public void showProgress() {
        getLoadingDialog().show();
    }

    public void hideProgress() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QDContactCallBackManager.getInstance().removeCallBack(this);
    }
}
