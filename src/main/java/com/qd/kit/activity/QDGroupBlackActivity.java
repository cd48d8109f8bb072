/*
 * Lists the members blocked in one group. loadBlacklist expects groupId, groupRole and headerView
 * to be set; it titles the header, asks the group manager for the blocked members and, on success,
 * shows them in a list whose adapter also gets the group id and the caller's role.
 */
package com.qd.kit.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDGroupMember;
import com.eldanix.base.callback.QDResultCallBack;
import com.qd.kit.R;

import java.util.List;

import unnamed.GroupBlockAdapter;

public class QDGroupBlackActivity extends QDBaseActivity {

    ListView listView;

    String groupId;

    int groupRole;

    View headerView;

    private GroupBlockAdapter adapter;

    public void loadBlacklist() {
        findViews(headerView);
        titleView.setText(R.string.COMMON_JS_BLOCK);
        QDClient.getInstance().getGroupManager().getBlock(groupId, new QDResultCallBack<List<QDGroupMember>>() {
            @Override
            public void onSuccess(List<QDGroupMember> memberList) {
                // The adapter is created only once data arrives, so the list has no adapter until
                // then; a failed fetch shows the error as a short toast and leaves the list empty.
                adapter = new GroupBlockAdapter(context, R.layout.qd_group_member_item, groupId, groupRole);
                listView.setAdapter(adapter);
                adapter.setItems(memberList);
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
