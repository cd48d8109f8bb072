/*
 * Screen listing a group's announcements, with swipe-to-delete and an add action. initView sets
 * the titles, installs the swipe menu, wires deletion through the group manager and loads the
 * notice list, installing a new adapter on success. The add view opens the release screen with
 * isEdit under request 1018. The text that screen returns reaches saveNotice, which posts it and
 * puts the created notice at the top. Tapping a row opens the same screen with that notice
 * attached.
 */
package com.qd.kit.activity;

import android.view.View;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDGroupNotice;
import com.eldanix.base.callback.QDResultCallBack;

import java.util.List;

import unnamed.AppUtils;
import unnamed.GroupNoticeAdapter;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;

public class QDGroupNotifyActivity extends QDBaseActivity {
    int groupRole;
    String groupId;
    int menuColor;//删除项背景色
    //删除按钮文字
    String deleteLabel;
    View toolbar;
    SwipeMenuListView notifyList;
    private GroupNoticeAdapter adapter;

    public void initView() {
        initTitleBar(toolbar);
        titleView.setText(2131624218);
        // Any nonzero groupRole shows the subtitle; with 0 it stays hidden.
        if(groupRole!=0) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(2131624539);
        }

        initSwipeMenu();
        notifyList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The notice is captured here and removed by identity on success, so the right
                // entry is removed even if positions shift while the delete is pending.
                final QDGroupNotice notice = (QDGroupNotice) adapter.getItem(position);
                QDClient.getInstance().getGroupManager().deleteNotice(groupId, notice.getId(), new QDResultCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        adapter.getItems().remove(notice);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
                return false;
            }
        });
        // 获取所有群公告
        QDClient.getInstance().getGroupManager().getNoticeList(groupId, new QDResultCallBack() {
            @Override
            public void onSuccess(Object obj) {
                showNotices((List<QDGroupNotice>) obj);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }

            // Each successful load replaces the adapter, so the rows reflect only the latest
            // fetch.
            public void showNotices(List<QDGroupNotice> list){
                adapter = new GroupNoticeAdapter(context, 2131427503);
                notifyList.setAdapter(adapter);
                adapter.setItems(list);
            }
        });
    }

    private void initSwipeMenu() {
        SwipeMenuCreator creator=new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // deleteLabel and menuColor must already be set, and the subclass loads both from
                // resources before onCreate; the item width is 90 dp converted to pixels for this
                // device.
                menu.addMenuItem(AppUtils.createDeleteItem(context,AppUtils.dp2px(context,90), deleteLabel, menuColor));
            }
        };
        notifyList.setMenuCreator(creator);
    }

    public void onClick(View view) {
        // Request 1018 is the code the subclass routes back to saveNotice.
        QDGroupReleaseActivity_.builder(context).extra("isEdit", true).startForResult(1018);
    }

    public void openNoticeEdit(int position){
        // Opened with start() rather than startForResult and without the isEdit extra, so nothing
        // comes back to this screen.
        QDGroupReleaseActivity_.builder(context).extra("groupNotice", adapter.getItem(position)).start();
    }

    public void saveNotice(int resultCode, String notice){
        // Any code other than RESULT_OK adds nothing; the release screen's submit only returns
        // non-empty text.
        if (resultCode == RESULT_OK) {
            // 调用接口添加群公告
            QDClient.getInstance().getGroupManager().addNotice(groupId, notice, new QDResultCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    addToList((QDGroupNotice) obj);
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }

                public void addToList(QDGroupNotice notice){
                    // The list may not have loaded yet, so an adapter is created on demand to hold
                    // the new notice; a later successful load would replace it.
                    if (adapter == null) {
                        adapter = new GroupNoticeAdapter(context, 2131427503);
                        notifyList.setAdapter(adapter);
                    }
                    adapter.insert(0,notice);
                }
            });
        }
    }
}
