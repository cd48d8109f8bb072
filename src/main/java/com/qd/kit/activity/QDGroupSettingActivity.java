/*
 * Shows and edits the settings of one group chat. loadData reads the conversation, group, members
 * and session from the local DAOs, works out the current account's role, binds every row, and
 * registers the screen for group events, which onDestroy undoes. Clicks open editor or picker
 * screens for a result, or send pin and mute requests. The on...Edited, onMembers... and related
 * handlers send each change through the group manager and patch local state on success. The group
 * event callbacks keep members, memberRoles and myRole in step with remote changes. onBackPressed
 * hands the name, nickname, clear-history flag and mute state back to the caller.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDConversation;
import com.eldanix.base.bean.QDGroup;
import com.eldanix.base.bean.QDGroupMember;
import com.eldanix.base.bean.QDSession;
import com.eldanix.base.callback.QDGroupCallBack;
import com.eldanix.base.callback.QDGroupCallBackManager;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.database.QDConversationDao;
import com.eldanix.base.database.QDGroupDao;
import com.eldanix.base.database.QDGroupMemberDao;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.database.QDSessionDao;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.view.QDAlertView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.GroupMemberGridAdapter;
import unnamed.TitledIconHolder;
import unnamed.FriendSorter;

/**
 * Serves both as a listener for group events from QDGroupCallBackManager and as the item listener
 * of its own bottom action sheet.
 */
public class QDGroupSettingActivity extends QDBaseActivity implements QDGroupCallBack, QDAlertView.ItemClickListener{
    /**
     * Action sheet texts. exitButtonText also decides in onItemClick2 whether a tapped option
     * exits the group or clears history.
     */
    String clearHistoryMessage;
    String exitMessage;
    String clearHistoryButtonText;
    String exitButtonText;
    String dissolveMessage;
    /**
     * Key for every DAO lookup and server request. Incoming events are compared against it
     * case-insensitively.
     */
    String groupId;
    /**
     * Sorted list shown in the grid, kept in step with memberRoles. The add paths check
     * memberRoles before appending, so an account is never listed twice.
     */
    private List<QDGroupMember> members;
    private QDGroup group;
    private Map<String, Integer> memberRoles;
    /**
     * Nickname of the current account in this group. When it is empty, bindNickname shows the
     * login user name instead.
     */
    private String myNickName;
    private GroupMemberGridAdapter memberAdapter;
    /**
     * These labels are captured by the bind methods so that later callbacks can update the text
     * without rebinding the row.
     */
    private TextView nameText;
    private TextView descText;
    private TextView nicknameText;
    private ImageView topIcon;
    private ImageView muteIcon;
    private QDSession session;
    /**
     * One sheet serves both exit/dissolve and clear-history; onClick swaps its title and single
     * option before each show.
     */
    private QDAlertView actionSheet;
    /**
     * May be null. A null conversation is treated as neither pinned nor muted.
     */
    private QDConversation conversation;
    /**
     * Set once local history is deleted, and reported to the caller in onBackPressed.
     */
    private boolean clearHistory;
    // 0: ordinary member, 2: group owner
    private int myRole;

    View topBar;
    GridView memberGrid;
    TextView memberCountText;

    View groupNameRow;
    View descRow;
    View nicknameRow;
    View backgroundRow;
    View clearHistoryRow;
    View privacyRow;
    View blackListRow;
    View notifyRow;
    View topToggleRow;
    View muteToggleRow;
    View fileRow;
    View qrCodeRow;
    TextView inviteText;
    Button exitButton;


    /**
     * Shared by deleteGroup and exitGroup. On success it finishes with RESULT_OK and
     * "isGroupDelete" set to true. Errors only show a toast and leave the screen open.
     */
    private QDResultCallBack exitCallBack = new QDResultCallBack() {
        @Override
        public void onSuccess(Object message) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("isGroupDelete", true);
            setResult(RESULT_OK, resultIntent);
            finish();
        }

        @Override
        public void onError(String errorMessage) {
            QDUtil.showToast(context, errorMessage);
        }
    };

    /**
     * The server reply is the updated conversation. Storing it and rebinding both toggles is the
     * only way the pin and mute icons change. Errors are ignored and the old icons stay.
     */
    private QDResultCallBack setConversationCallBack = new QDResultCallBack() {
        @Override
        public void onSuccess(Object message) {
            onConversationLoaded((QDConversation) message);
        }

        @Override
        public void onError(String errorMessage) {
        }

        public void onConversationLoaded(QDConversation result) {
            conversation = result;
            bindTopToggle();
            bindMuteToggle();
        }
    };

    /**
     * The order matters. memberRoles must exist before loadMemberRoles fills it, and myRole must
     * be known before the adapter is built with it. Registering for events comes last, once
     * members, memberRoles and memberAdapter are all set.
     */
    public void loadData(){
        conversation = QDConversationDao.getInstance().getConversationByIdAndType(groupId, 1);
        findViews(topBar);
        titleView.setText(2131624223);
        memberRoles = new HashMap<>();
        group = QDGroupDao.getInstance().getGroupById(groupId);
        members = QDGroupMemberDao.getInstance().getMembersByGroupId(groupId);
        members = FriendSorter.sortMembers(members);
        session = QDSessionDao.getInstance().getSessionById(groupId);
        loadMemberRoles();
        memberAdapter = new GroupMemberGridAdapter(context, myRole);
        memberGrid.setAdapter(memberAdapter);
        refreshAll();
        createActionSheet();
        QDGroupCallBackManager.getInstance().addCallBack(this);
    }

    /**
     * The map is refilled without being cleared. myRole is then read by the exact login account,
     * so that account must be among members, or unboxing the missing value throws.
     */
    private void loadMemberRoles() {
        for (QDGroupMember member: members) {
            memberRoles.put(member.getAccount(), member.getRole());
            if (member.getAccount().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                myNickName = member.getNickName();
            }
        }
        myRole = memberRoles.get(QDLoginInfo.getInstance().getAccount());
    }

    /**
     * Binds every row once. Each bind wraps its row view in a fresh TitledIconHolder.
     */
    private void refreshAll() {
        refreshMemberGrid();
        bindGroupName();
        bindDescription();
        bindNickname();
        bindBackgroundRow();
        bindClearHistory();
        bindPrivacy();
        bindBlackList();
        bindNotify();
        bindTopToggle();
        bindMuteToggle();
        bindFileRow();
        bindQrCodeRow();
        bindExitButton();
    }

    /**
     * The count label always shows the full size, but the grid is capped. For 25 members, an
     * ordinary member (role 0) sees the first 20 and any other role sees the first 18. subList is
     * a view over members, not a copy.
     */
    private void refreshMemberGrid() {
        int count = members.size();
        memberCountText.setText("" + count);
        if (myRole == 0) {
            if (count > 20) {
                memberAdapter.setMembers(members.subList(0, 20));
            } else {
                memberAdapter.setMembers(members);
            }
        } else {
            if (count > 18) {
                memberAdapter.setMembers(members.subList(0, 18));
            } else {
                memberAdapter.setMembers(members);
            }
        }
    }

    /**
     * nameText is kept so onGroupNameEdited can update it. descText and nicknameText below are
     * kept for the same reason.
     */
    private void bindGroupName() {
        TitledIconHolder row = new TitledIconHolder(groupNameRow);
        nameText = row.subtitleView;
        row.titleView.setText(2131624213);
        row.subtitleView.setText(group.getName());
        row.rightIconView.setVisibility(View.VISIBLE);
    }

    private void bindDescription() {
        TitledIconHolder row = new TitledIconHolder(descRow);
        descText = row.subtitleView;
        row.titleView.setText(2131624201);
        row.subtitleView.setText(group.getDescription());
        row.rightIconView.setVisibility(View.VISIBLE);
    }

    private void bindNickname() {
        TitledIconHolder row = new TitledIconHolder(nicknameRow);
        nicknameText = row.subtitleView;
        row.titleView.setText(2131624216);
        if (!TextUtils.isEmpty(myNickName)) {
            row.subtitleView.setText(myNickName);
        } else {
            row.subtitleView.setText(QDLoginInfo.getInstance().getUserName());
        }
        row.rightIconView.setVisibility(View.VISIBLE);
    }

    private void bindBackgroundRow() {
        TitledIconHolder row = new TitledIconHolder(backgroundRow);
        row.titleView.setText(2131624222);
        row.subtitleView.setBackgroundResource(2131230933);
    }

    private void bindClearHistory() {
        TitledIconHolder row = new TitledIconHolder(clearHistoryRow);
        row.titleView.setText(2131624218);
        row.rightIconView.setVisibility(View.VISIBLE);
    }

    private void bindPrivacy() {
        TitledIconHolder row = new TitledIconHolder(privacyRow);
        row.titleView.setText(2131624224);
    }

    private void bindBlackList() {
        // Only the owner (role 2) gets the blacklist row. Every other role, managers included, has
        // it hidden. bindNotify applies the same rule.
        if (myRole == 2) {
            blackListRow.setVisibility(View.VISIBLE);
            TitledIconHolder row = new TitledIconHolder(blackListRow);
            row.titleView.setText(2131624051);
            row.rightIconView.setVisibility(View.VISIBLE);
        } else {
            blackListRow.setVisibility(View.GONE);
        }
    }

    private void bindNotify() {
        if (myRole == 2) {
            notifyRow.setVisibility(View.VISIBLE);
            TitledIconHolder row = new TitledIconHolder(notifyRow);
            row.titleView.setText(2131624493);
            row.rightIconView.setVisibility(View.VISIBLE);
        } else {
            notifyRow.setVisibility(View.GONE);
        }
    }

    /**
     * A pinned conversation (getIsTop not 0) gets one icon, and an unpinned or null conversation
     * gets the other. bindMuteToggle uses the same pair of icons for the do-not-disturb state.
     */
    private void bindTopToggle() {
        TitledIconHolder row = new TitledIconHolder(topToggleRow);
        row.titleView.setText(2131624379);
        topIcon = row.leftIconView;
        if (conversation != null && conversation.getIsTop() != 0) {
            row.leftIconView.setImageResource(2131493079);
        } else {
            row.leftIconView.setImageResource(2131493078);
        }
        row.rightIconView.setVisibility(View.VISIBLE);
    }

    private void bindMuteToggle() {
        TitledIconHolder row = new TitledIconHolder(muteToggleRow);
        row.titleView.setText(2131624380);
        muteIcon = row.leftIconView;
        if (conversation != null && conversation.getNoDisturbingStyle() != 0) {
            row.leftIconView.setImageResource(2131493079);
        } else {
            row.leftIconView.setImageResource(2131493078);
        }
        row.rightIconView.setVisibility(View.VISIBLE);
    }

    private void bindFileRow() {
        TitledIconHolder row = new TitledIconHolder(fileRow);
        row.titleView.setText(2131624194);
        row.rightIconView.setVisibility(View.VISIBLE);
    }

    private void bindQrCodeRow() {
        TitledIconHolder row = new TitledIconHolder(qrCodeRow);
        row.titleView.setText(2131624507);
    }

    /**
     * Reads the role from memberRoles, not myRole, so an account missing from the map throws here.
     * The owner gets one label and everyone else the other.
     */
    private void bindExitButton() {
        if (memberRoles.get(QDLoginInfo.getInstance().getAccount()) == 2) {
            exitButton.setText(2131624069);
        } else {
            exitButton.setText(2131624178);
        }
    }

    /**
     * Starts with exitButtonText as its only option; onClick replaces the title and option before
     * every show.
     */
    private void createActionSheet() {
        actionSheet = new QDAlertView.Builder()
                .setContext(context)
                .setStyle(QDAlertView.Style.Bottom)
                .setOptions(new String[] { exitButtonText })
                .setItemClickListener(this)
                .build();
    }

    //----------Click events-----------
    public void onClick(View view) {
        // Dispatches on the clicked view id. An id not listed here does nothing.
        if (view.getId() == 2131297033) {
            onBackPressed();
        } else if (view.getId() == 2131296886) {
            QDGroupMemberActivity_.builder(context).extra("groupId", groupId).start();
        } else if (view.getId() == 2131296920) {
            QDGroupMemberActivity_.builder(context).extra("groupId", groupId).start();
        } else if (view.getId() == 2131297106) {
            // Ordinary members cannot rename the group. The editor is limited to 20 characters,
            // and its result comes back under request code 1007.
            if (myRole == 0) {
                return;
            }
            QDModifyInfoActivity_.createIntentBuilder(context)
                    .extra("length", 20)
                    .extra("title", context.getResources().getString(2131624213))
                    .extra("info", group.getName())
                    .startForResult(1007);
        } else if (view.getId() == 2131297088) {
            if (myRole == 0) {
                return;
            }
            QDModifyInfoActivity_.createIntentBuilder(context)
                    .extra("title", context.getResources().getString(2131624201))
                    .extra("info", group.getDescription())
                    .startForResult(1008);
        } else if (view.getId() == 2131297108) {
            // Any role may edit its own nickname. The editor is prefilled from the label, which
            // may be showing the login user name.
            QDModifyInfoActivity_.createIntentBuilder(context).
                    extra("title", context.getResources().getString(2131624216))
                    .extra("info", nicknameText.getText().toString())
                    .startForResult(1009);
        } else if (view.getId() == 2131297136) {
            // Asks for the opposite of the current state: a pinned chat sends is_top 0 and
            // anything else sends 1. Type 1 matches the conversation type used in loadData. The
            // icon changes only when setConversationCallBack receives the reply.
            Map<String, Object> params = new HashMap<>();
            params.put("conversion_type", 1);
            params.put("conversion_id", groupId);
            if (conversation != null && conversation.getIsTop() != 0) {
                params.put("is_top", 0);
            } else {
                params.put("is_top", 1);
            }
            QDClient.getInstance().getSelfManager().setConversation(params, setConversationCallBack);
        } else if (view.getId() == 2131297089) {
            // Same toggle logic for no_disturbing_style: currently not 0 sends 0, otherwise 1.
            Map<String, Object> params = new HashMap<>();
            params.put("conversion_type", 1);
            params.put("conversion_id", groupId);
            if (conversation != null && conversation.getNoDisturbingStyle() != 0) {
                params.put("no_disturbing_style", 0);
            } else {
                params.put("no_disturbing_style", 1);
            }
            QDClient.getInstance().getSelfManager().setConversation(params, setConversationCallBack);
        } else if (view.getId() == 2131297098) {
            QDGroupMemberActivity_.
                    builder(context).
                    extra("groupId", groupId).
                    extra("mode", 1).
                    startForResult(1012);
        } else if (view.getId() == 2131297112) {
            QDGroupMemberActivity_.
                    builder(context).
                    extra("groupId", groupId).
                    extra("mode", 2).
                    startForResult(1013);
        } else if (view.getId() == 2131296355) {
            // The owner is asked to dissolve and others to exit. The option is exitButtonText
            // either way, so onItemClick2 picks deleteGroup or exitGroup by myRole.
            String message;
            if (myRole == 2) {
                message = dissolveMessage;
            } else {
                message = exitMessage;
            }
            actionSheet.setTitle(message);
            actionSheet.setOptions(new String[] { exitButtonText });
            actionSheet.show2();
        } else if (view.getId() == 2131296914) {
            // Any option other than exitButtonText is handled in onItemClick2 as clearing history.
            actionSheet.setTitle(clearHistoryMessage);
            actionSheet.setOptions(new String[] { clearHistoryButtonText });
            actionSheet.show2();
        } else if (view.getId() == 2131297091) {
            // Passes the current mute state and role along with the group id.
            QDGroupMuteActivity_.
                    builder(context).
                    extra("groupId", groupId).
                    extra("isMute", group.getIsMute()).
                    extra("groupRole", myRole).
                    startForResult(1016);
        } else if (view.getId() == 2131297080) {
            QDGroupBlackActivity_.builder(context).extra("groupId", groupId).extra("groupRole", myRole).start();
        } else if (view.getId() == 2131297109) {
            QDGroupNotifyActivity_.
                    builder(context).
                    extra("groupId", groupId).
                    extra("groupRole", myRole).
                    start();
        } else if (view.getId() == 2131297132) {
            QDGroupFileActivity_.
                    createBuilder(context).
                    extra("groupId", groupId).
                    extra("groupRole", myRole).
                    start();
        } else if (view.getId() == 2131297124) {
            QDSelfQRCodeActivity_.
                    builder(context).
                    extra("group", group).
                    start();
        }
    }

    /**
     * Only the last two grid positions react, and only for roles other than 0. With an adapter
     * count of 20, position 18 opens the contact picker for request 1010 and position 19 opens the
     * member picker for request 1011. Every other position is ignored.
     */
    public void onGridItemClick(int position) {
        int role = memberRoles.get(QDLoginInfo.getInstance().getAccount());
        if (role == 0) {
            return;
        }
        int count = memberAdapter.getCount();
        if (position == (count - 2)) {
            // Built as an ArrayList so the cast below holds. Current members are passed as
            // "excludedList" so they cannot be picked again.
            List<String> memberAccounts = new ArrayList<>();
            for (QDGroupMember arole:members) {
                memberAccounts.add(arole.getAccount());
            }
            QDSelectionActivity_.
                    builder(this.context).
                    extra("isMuTli", true).
                    stringArrayListExtra("excludedList", (ArrayList<String>)memberAccounts).
                    startForResult(1010);
        } else if (position == (count - 1)) {
            QDGroupMemberActivity_.
                    builder(this.context).
                    extra("groupId", groupId).
                    extra("isSelection", true).
                    startForResult(1011);
        }
    }

    /**
     * Returns early on cancel or when the name is unchanged, ignoring case ("Team" to "team"
     * counts as unchanged). On success, name and nameSp are copied into the local group, so
     * onBackPressed reports the new name. Errors show a toast.
     */
    public void onGroupNameEdited(int result, String data) {
        if (result != Activity.RESULT_OK) {
            return;
        } else if (data.equalsIgnoreCase(group.getName())) {
            return;
        }
        QDClient.getInstance().getGroupManager().updateGroupName(groupId, data, new QDResultCallBack() {
            @Override
            public void onSuccess(Object user) {
                onGroupUpdated((QDGroup)user);
            }

            @Override
            public void onError(String errorMessage) {
                QDUtil.showToast(context, errorMessage);
            }

            public void onGroupUpdated(QDGroup aGroup) {
                group.setName(aGroup.getName());
                group.setNameSp(aGroup.getNameSp());
                nameText.setText(aGroup.getName());
            }
        });
    }

    /**
     * Same flow as the name edit, but errors are silent and only the description is copied back.
     */
    public void onGroupDescEdited(int result, final String data) {
        if (result != Activity.RESULT_OK) {
            return;
        } else if (data.equalsIgnoreCase(group.getDescription())) {
            return;
        }
        QDClient.getInstance().getGroupManager().updateGroupDesc(groupId, data, new QDResultCallBack() {
            @Override
            public void onSuccess(Object user) {
                onGroupUpdated((QDGroup)user);
            }

            @Override
            public void onError(String errorMessage) {
            }

            public void onGroupUpdated(QDGroup aGroup) {
                group.setDescription(aGroup.getDescription());
                descText.setText(aGroup.getDescription());
            }
        });
    }

    /**
     * The comparison uses the label text. If the label shows the login user name because no
     * nickname is set, entering that same name sends nothing.
     */
    public void onNickNameEdited(int result, final String nickName) {
        if (result != Activity.RESULT_OK) {
            return;
        } else if (nickName.equalsIgnoreCase(nicknameText.getText().toString())) {
            return;
        }
        QDClient.getInstance().getGroupManager().updateGroupNickName(groupId, nickName, new QDResultCallBack() {
            @Override
            public void onSuccess(Object user) {
                myNickName = nickName;
                nicknameText.setText(myNickName);
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    /**
     * The chosen accounts are sent as one JSON array string. The reply is the list of added
     * members, which are merged and then re-sorted.
     */
    public void onMembersAdded(int result, final ArrayList<String> data) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        QDClient.getInstance().getGroupManager().addMember(groupId, QDGson.getGson().toJson(data), new QDResultCallBack() {
            @Override
            public void onSuccess(Object user) {
                onMembersLoaded((List<QDGroupMember>)user);
            }

            public void onMembersLoaded(List<QDGroupMember> newMembers) {
                for (QDGroupMember member : newMembers) {
                    // the join notice of the same invitation may have added the member already
                    if (memberRoles.put(member.getAccount(), member.getRole()) == null) {
                        members.add(member);
                    }
                }
                members = FriendSorter.sortMembers(members);
                refreshMemberGrid();
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    /**
     * Removal is local only after the server succeeds. Kept members are copied out, the removed
     * accounts' roles are dropped, and the same list object is then refilled in place. Accounts
     * are matched by exact string.
     */
    public void onMembersRemoved(int result, final ArrayList<String> data) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        QDClient.getInstance().getGroupManager().removeMember(groupId, QDGson.getGson().toJson(data), new QDResultCallBack() {
            @Override
            public void onSuccess(Object user) {
                List<QDGroupMember> members1 = new ArrayList<>();
                for (QDGroupMember groupMember : members) {
                    if (!data.contains(groupMember.getAccount())) {
                        members1.add(groupMember);
                    } else {
                        memberRoles.remove(groupMember.getAccount());
                    }
                }
                members.clear();
                members.addAll(members1);
                refreshMemberGrid();
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    /**
     * Reloads and re-sorts members from the database but leaves memberRoles and myRole as they
     * were.
     */
    public void onMemberListChanged(int result) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        members = QDGroupMemberDao.getInstance().getMembersByGroupId(groupId);
        members = FriendSorter.sortMembers(members);
        refreshMemberGrid();
    }

    /**
     * Unlike onMemberListChanged, this also recomputes roles and redraws every role-dependent
     * part: adapter mode, blacklist and notify rows, grid and exit button.
     */
    public void onGroupReloaded(int result) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        members = QDGroupMemberDao.getInstance().getMembersByGroupId(groupId);
        members = FriendSorter.sortMembers(members);
        loadMemberRoles();
        memberAdapter.setMode(myRole);
        bindBlackList();
        bindNotify();
        refreshMemberGrid();
        bindExitButton();
    }

    /**
     * Changes only the local group. The value reaches the caller through onBackPressed.
     */
    public void onMuteSet(int result, int isMute) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        group.setIsMute(isMute);
    }

    /**
     * Always returns RESULT_OK with all four extras, even when nothing changed. The back id in
     * onClick also ends here.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("groupName", group.getName());
        resultIntent.putExtra("nickName", myNickName);
        resultIntent.putExtra("isClearHistory", clearHistory);
        resultIntent.putExtra("isMute", group.getIsMute());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onItemClick2(String item, int position) {
        // Actions are matched by the option's text; position is not used.
        if (item.equalsIgnoreCase(exitButtonText)) {
            if (myRole == 2) {
                QDClient.getInstance().getGroupManager().deleteGroup(groupId, exitCallBack);
            } else {
                QDClient.getInstance().getGroupManager().exitGroup(groupId, exitCallBack);
            }
        } else {
            // Deletes local messages only and keeps the screen open. The flag tells the caller on
            // return.
            QDMessageDao.getInstance().deleteMessageByGroupId(group.getId());
            clearHistory = true;
        }
    }

    @Override
    public void ownerChange(String groupId, String account2) {
        // An owner change affects more than one role, so members are reloaded from the database
        // and the same role-dependent rebinding as in onGroupReloaded is repeated.
        if (groupId.equalsIgnoreCase(this.groupId)) {
            members = QDGroupMemberDao.getInstance().getMembersByGroupId(groupId);
            members = FriendSorter.sortMembers(members);
            loadMemberRoles();
            memberAdapter.setMode(myRole);
            bindBlackList();
            bindNotify();
            refreshMemberGrid();
            bindExitButton();
        }
    }

    @Override
    public void memberJoined(String groupId, List<QDGroupMember> aMembers) {
        // Accounts already in memberRoles are skipped, so a member also added through
        // onMembersAdded stays single. New members are appended without re-sorting.
        if (groupId.equalsIgnoreCase(this.groupId)) {
            for (QDGroupMember member: aMembers) {
                if (!memberRoles.containsKey(member.getAccount())) {
                    memberRoles.put(member.getAccount(), member.getRole());
                    members.add(member);
                }
            }
            refreshMemberGrid();
        }
    }

    @Override
    public void memberRemoved(String groupId, List<String> accounts) {
        if (groupId.equalsIgnoreCase(this.groupId)) {
            // If the current account was removed, the screen closes without setting a result.
            // Otherwise it filters the list the same way onMembersRemoved does.
            if (accounts.contains(QDLoginInfo.getInstance().getAccount())) {
                finish();
            } else {
                List<QDGroupMember> members1 = new ArrayList<>();
                for (QDGroupMember groupMember : members) {
                    if (!accounts.contains(groupMember.getAccount())) {
                        members1.add(groupMember);
                    } else {
                        memberRoles.remove(groupMember.getAccount());
                    }
                }
                members.clear();
                members.addAll(members1);
                refreshMemberGrid();
            }
        }
    }

    @Override
    public void memberMuteChange(String groupId, List<String> accounts, int muteStyle) {
    }

    @Override
    public void muteChange(String groupId, int muteStyle) {
        // Updates only the local group; no row is redrawn.
        if (groupId.equalsIgnoreCase(this.groupId)) {
            group.setIsMute(muteStyle);
        }
    }

    @Override
    public void updateNickName(String groupId, String account, String nickName) {
        // Only nickname changes for the current account in this group are shown.
        if (groupId.equalsIgnoreCase(this.groupId) && account.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
            QDGroupSettingActivity.this.myNickName = nickName;
            bindNickname();
        }
    }

    @Override
    public void managerChange(String groupId, String fromAccount, int fromRole) {
        // The role is updated in both memberRoles and the matching member. When the current
        // account changes role, myRole, the notify row and the adapter mode follow. The blacklist
        // row and exit button are not rebound here.
        if (groupId.equalsIgnoreCase(this.groupId)) {
            memberRoles.put(fromAccount, fromRole);
            if (fromAccount.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                myRole = fromRole;
                bindNotify();
                memberAdapter.setMode(fromRole);
            }
            for (QDGroupMember member : members) {
                if (member.getAccount().equalsIgnoreCase(fromAccount)) {
                    member.setRole(fromRole);
                    break;
                }
            }
            members = FriendSorter.sortMembers(members);
            refreshMemberGrid();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in loadData, so group events no longer reach this finished
        // screen.
        QDGroupCallBackManager.getInstance().removeCallBack(this);
    }
}
