/*
 * Screen for a group's mute settings: a whole-group mute switch and a list of muted members.
 * initView sets the titles, picks the switch icon from muteState and loads the muted list from the
 * group manager, and each successful load installs a new adapter. Tapping the switch changes the
 * group mute through the server. The add view opens the member picker with mode 4 under request
 * 1017, and that result reaches unmuteMember. muteState, groupRole and groupId are expected to be
 * set before initView runs.
 */
package com.qd.kit.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDGroupMember;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.database.QDGroupMemberDao;

import java.util.List;

import unnamed.GroupMuteAdapter;

public class QDGroupMuteActivity extends QDBaseActivity {
    /**
     * 0 selects one switch icon and any other value the other; the toggle itself only ever writes
     * 0 or 1.
     */
    int muteState;
    /**
     * Any nonzero role shows the subtitle and lets the switch reach the server; with 0 a tap on
     * the switch does nothing.
     */
    int groupRole;
    String groupId;
    View toolbar;
    ImageView muteToggle;
    ListView memberList;
    private GroupMuteAdapter adapter;

    public void initView() {
        initTitleBar(toolbar);
        titleView.setText(2131624194);
        if(groupRole!=0){
            subtitleView.setText(2131623968);
            subtitleView.setVisibility(View.VISIBLE);
        }

        if(muteState==0){
            muteToggle.setImageResource(2131493078);
        }else{
            muteToggle.setImageResource(2131493079);
        }
        // 获取禁言成员
        loadMuteList();
    }

    private void loadMuteList(){
        QDClient.getInstance().getGroupManager().getMute(groupId, new QDResultCallBack() {
            @Override
            public void onSuccess(Object obj) {
                showMuteList((List<QDGroupMember>) obj);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }

            // Builds a fresh adapter on every successful load, so a reload replaces the list
            // instead of appending to it; adapter stays null until the first success, which
            // unmuteMember checks.
            public void showMuteList(List<QDGroupMember> list){
                adapter = new GroupMuteAdapter(context, 2131427502, groupRole,groupId);
                memberList.setAdapter(adapter);
                adapter.setItems(list);
            }
        });
    }

    public void onClick(View view){
        // This id is the one the subclass binds to muteToggle.
        if(view.getId()==2131296604){//开关
            if(groupRole!=0){
                toggleGroupMute();
            }
        }else if(view.getId()==2131297036){//添加禁言
            // Request code 1017 is the one the subclass's onActivityResult routes to unmuteMember.
            QDGroupMemberActivity_.builder(context)
                    .extra("groupId", groupId)
                    .extra("mode", 4)
                    .startForResult(1017);
        }
    }

    /**
     * Flips the icon and muteState locally before the server call, and sends the new value.
     * A failed call flips them back.
     */
    private void toggleGroupMute() {
        if(muteState==0){
            muteToggle.setImageResource(2131493079);
            muteState=1;
        }else{
            muteToggle.setImageResource(2131493078);
            muteState=0;
        }

        // 调用接口更改全体禁言状态
        QDClient.getInstance().getGroupManager().updateGroupMute(groupId, muteState,new QDResultCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The settings screen (request 1016) keeps the confirmed state.
                setResult(RESULT_OK, new Intent().putExtra("isMute", muteState));
            }

            @Override
            public void onError(String error) {
                if(muteState==0){
                    muteToggle.setImageResource(2131493079);
                    muteState=1;
                }else{
                    muteToggle.setImageResource(2131493078);
                    muteState=0;
                }
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only RESULT_OK sends anything. Sends -1 as chatId's mute value; on success, the member is
     * read from the local database and placed at the top of the list, or the list is reloaded
     * if it has not been shown yet.
     */
    public void unmuteMember(int resultCode, String chatId, String chatName){
        // chatId comes from the picker's result extras and is null if the result carried none; it
        // is passed to the server as is.
        if (resultCode == RESULT_OK) {
            QDClient.getInstance().getGroupManager().updateMemberMute(groupId,chatId,-1,new QDResultCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    QDGroupMember member= QDGroupMemberDao.getInstance().getMemberByGroupIdAndAccount(groupId,chatId);
                    // adapter is still null when no load has succeeded yet, so a full reload shows
                    // the new member together with the rest instead of inserting into a list that
                    // does not exist.
                    if(adapter==null){
                        loadMuteList();
                    }else{
                        adapter.insert(0,member);
                    }
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
