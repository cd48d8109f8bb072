/*
 * Shows the user's blacklist. After binding the title bar, it asks the friend manager for blocked
 * friends and fills the list from the result.
 */
package com.qd.kit.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDFriend;
import com.eldanix.base.callback.QDResultCallBack;

import java.util.List;

import unnamed.BlacklistFriendAdapter;

public class QDBlackActivity extends QDBaseActivity {
    View rootView;
    ListView listView;

    private BlacklistFriendAdapter adapter;

    public void initViews() {
        findViews(rootView);
        titleView.setText(2131624507);
        QDClient.getInstance().getFriendManager().getBlack(new QDResultCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The cast is unchecked, so the result is taken to be a List of QDFriend.
                populateList((java.util.List<com.eldanix.base.bean.QDFriend>) object);
            }

            public void populateList(List<QDFriend> friendList) {
                // A new adapter with the given item layout is made on each successful reply.
                adapter = new BlacklistFriendAdapter(context, 2131427502);
                listView.setAdapter(adapter);
                adapter.setItems(friendList);
            }

            @Override
            public void onError(String error) {
                // On error the list stays empty and the message shows briefly.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
