/*
 * Lists a group's members from the local database and acts on a tapped member according to
 * multiSelect and mode. In multi-select, taps toggle accounts in selectedAccounts and
 * confirmSelection returns them. Otherwise mode selects a role change (1), an ownership transfer
 * (2), or returning the member's account and display name (3 and 4). setupViews must run before
 * any click, since it creates the selection list and the adapter.
 */
package com.qd.kit.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDGroupMember;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.database.QDGroupMemberDao;
import com.eldanix.base.http.QDGson;

import java.util.ArrayList;
import java.util.List;

import unnamed.FriendSorter;
import unnamed.GroupMemberSelectAdapter;

public class QDGroupMemberActivity extends QDBaseActivity {

    View headerView;
    ListView listView;
    boolean multiSelect;
    /**
     * Only 1 to 4 act on a single tap; other values match no case.
     */
    int mode;

    public void onMemberClick(int position) {
        QDGroupMember member = memberAdapter.getItem(position);
        if (multiSelect) {
            // A second tap on the same account removes it again, and the confirm control is shown
            // only while something is selected.
            if (selectedAccounts.contains(member.getAccount()))
                selectedAccounts.remove(member.getAccount());
            else selectedAccounts.add(member.getAccount());
            memberAdapter.setSelectedAccounts(selectedAccounts);
            updateConfirmVisibility();
        } else {
            switch (mode){
                case 1://set manager
                   int role = member.getRole();
                   // Role 1 becomes 0 and 0 becomes 1; role 2 is left alone.
                   if (role == 1){
                       changeRole(member.getAccount(), 0, position);
                   }else if (role == 0){
                       changeRole(member.getAccount(), 1, position);
                   }
                    break;
                case 2://transfer ownership
                    // The current owner, role 2, cannot be picked. Success finishes with RESULT_OK
                    // and no data; an error keeps the screen open.
                    if (member.getRole() != 2){
                        QDClient.getInstance().getGroupManager().setOwner(groupId, member.getAccount(), new QDResultCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(String desc) {

                            }
                        });
                    }
                    break;
                case 3:
                    Intent intent = new Intent();
                    intent.putExtra("chatId", member.getAccount());
                    // The nickname wins when set, otherwise the plain name is returned. Picking
                    // the inserted all-members entry returns chatId *.
                    if (TextUtils.isEmpty(member.getNickName())){
                        intent.putExtra("chatName", member.getName());
                    }else {
                        intent.putExtra("chatName", member.getNickName());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 4:
                    // owners, managers and members with mute state -1 cannot be picked
                   if (member.getRole() == 2 || member.getRole() == 1){
                       return;
                   }
                    if (member.getIsMute() == -1){
                        return;
                    }

                    // Past the filters, the result is built exactly as in mode 3.
                    Intent intentAt = new Intent();
                    intentAt.putExtra("chatId", member.getAccount());
                    if (TextUtils.isEmpty(member.getNickName())){
                        intentAt.putExtra("chatName", member.getName());
                    }else {
                        intentAt.putExtra("chatName", member.getNickName());
                    }
                    setResult(RESULT_OK, intentAt);
                    finish();
                    break;
            }
        }
    }

    String groupId;

    private boolean managerChanging;

    private void changeRole(final String account, final int role, final int position) {
        // Set before the request and never cleared, so even a failed change makes back press
        // report RESULT_OK.
        managerChanging = true;
        List<String>accounts = new ArrayList<>(1);
        accounts.add(account);
        // The accounts go as a JSON array with one element, e.g. ["u1"].
        QDClient.getInstance().getGroupManager().changeManager(groupId, role, QDGson
                .getGson().toJson(accounts), new QDResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Finds the member by account rather than by the position argument. The whole list
                // is then re-sorted, so the new role moves the member to its sorted place.
                ArrayList<QDGroupMember> current = new ArrayList<>(memberAdapter.getItems());
                for (int i = 0; i < current.size(); i++) {
                    if (account.equals(current.get(i).getAccount())) {
                        memberAdapter.setMemberRole(i, role);
                        break;
                    }
                }
                ArrayList<QDGroupMember> list = new ArrayList<>(memberAdapter.getItems());
                memberAdapter.setItems(FriendSorter.sortMembers(list));
            }

            @Override
            public void onError(String desc) {

            }
        });
    }

    private List<QDGroupMember> members;

    public void setupViews() {
        findViews(headerView);
        titleView.setText(2131624042);
        subtitleView.setText(2131624551);
        selectedAccounts = new ArrayList<>();
        // Read from the local member table, not the server, and sorted before the all-members
        // entry is added, so that entry stays first.
        members = FriendSorter.sortMembers(QDGroupMemberDao.getInstance().getMembersByGroupId(groupId));
        memberAdapter = new GroupMemberSelectAdapter(context, 2131427501,multiSelect);
        listView.setAdapter(memberAdapter);

        if (mode == 3) {
            //all members
            QDGroupMember m = new QDGroupMember();
            // An entry with account * is placed at index 0 only in mode 3.
            m.setAccount("*");
            m.setName("所有人");
            members.add(0,m);
        }
        memberAdapter.setItems(members);
    }

    private void updateConfirmVisibility() {
        // subtitleView serves as the confirm control, with its text set in setupViews.
        if (selectedAccounts.size() != 0) subtitleView.setVisibility(View.VISIBLE);
        else subtitleView.setVisibility(View.GONE);
    }

    private List<String> selectedAccounts;
    private GroupMemberSelectAdapter memberAdapter;



    public void confirmSelection() {
        Intent data = new Intent();
        // The cast holds because setupViews creates selectedAccounts as an ArrayList.
        data.putStringArrayListExtra("selectedAccount", (ArrayList<String>) selectedAccounts);
        setResult(RESULT_OK,data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // If a role change was started, back press finishes with RESULT_OK instead of the default
        // back behaviour.
        if(managerChanging) {
            setResult(RESULT_OK);
            finish();
        }else {
            super.onBackPressed();
        }
    }
}
