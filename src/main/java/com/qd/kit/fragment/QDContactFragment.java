/*
 * Shows the contact list: two fixed entries for friend applications and groups, followed by friend
 * contacts, with swipe actions to edit a remark or delete a friend. A subclass injects the views
 * and resource values, then calls initViews to wire the adapter, swipe menu, remark dialog and
 * callback registrations, which onDestroy removes. refreshList rebuilds the list on resume, after
 * a remark change, and when the contact callback fires, while status changes only redraw rows.
 * Remark and delete requests go through the client's friend manager and show the shared loading
 * dialog until the reply arrives.
 */
package com.qd.kit.fragment;

import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDContactCallBack;
import com.eldanix.base.callback.QDContactCallBackManager;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.callback.QDUserInfoCallBack;
import com.eldanix.base.callback.QDUserInfoCallBackManager;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.activity.QDFriendApplyActivity_;
import com.qd.kit.activity.QDGroupActivity_;
import com.qd.kit.activity.QDMainActivity;
import com.qd.kit.activity.QDSearchActivity_;
import com.qd.kit.activity.QDUserDetailActivity_;
import com.qd.kit.bean.QDContact;
import com.qd.kit.view.QDAlertView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ContactAdapter;
import unnamed.ContactListBuilder;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;

public class QDContactFragment
    extends QDBaseFragment
    implements QDContactCallBack, QDUserInfoCallBack
{

    /**
     * This field and the colour and label fields below are filled from resources by the subclass
     * before initViews runs.
     */
    int editColor;

    int deleteColor;

    SwipeMenuListView listView;

    View emptyView;

    String contactTitle;

    String editLabel;

    String deleteLabel;

    String remarkTitle;

    /**
     * Row whose swipe edit item opened the remark dialog. It is read back on confirm, because the
     * dialog callback carries only the entered text.
     */
    private int selectedPosition;
    /**
     * Account list passed to the contact builder and to status subscription. onUserStatusChange
     * only redraws when the changed account is in it.
     */
    private List<String> friendAccounts;

    private ContactAdapter adapter;
    private QDAlertView alertView;

    /**
     * Time of the last accepted row tap in milliseconds, used by openItem to drop rapid repeats.
     */
    private long lastClickTime;

    /**
     * Must run after listView is bound, since it sets the adapter and listeners on it. The dialog
     * is built first so alertView exists before any swipe action can fire.
     */
    public void initViews() {
        buildRemarkDialog();
        adapter = new ContactAdapter(context, R.layout.qd_item_contact);
        listView.setAdapter(adapter);
        initMenu();
        friendAccounts = new ArrayList<>();
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                QDContact contact = adapter.getItem(position);
                // Index 0 is the remark item and any other index is delete, matching the order
                // initMenu adds them.
                if (index == 0) {
                    selectedPosition = position;
                    alertView.show2();
                } else {
                    getHelper().show();
                    QDClient.getInstance().getFriendManager().deleteFriend(contact.getId(), new QDResultCallBack() {
                        @Override
                        public void onError(String errMsg) {
                            getHelper().dismissDelayed();
                            QDUtil.showToast(context, errMsg);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            getHelper().dismissDelayed();
                            // Removes just the swiped row locally instead of rebuilding the whole
                            // list.
                            adapter.removeItem(position);
                            //刷新消息列表
                            ((QDMainActivity) getActivity()).refreshMessages();
                        }

                    });

                }
                // Returning false lets the swipe menu close after the action.
                return false;
            }
        });

        // Registers for contact and user-info events. The matching removals are in onDestroy.
        QDContactCallBackManager.getInstance().addCallBack(this);
        QDUserInfoCallBackManager.getInstance().addCallBack(this);
    }

    private void buildRemarkDialog() {
        alertView = new QDAlertView.Builder().setContext(context)
                .setStyle(QDAlertView.Style.Input)
                .setTitle(remarkTitle)
                .setInputListener(new QDAlertView.InputListener() {
                    @Override
                    public void onInput(boolean isConfirm, String inputStr) {
                        if (isConfirm) {
                            // Uses the position stored when the edit item was swiped.
                            QDContact contact = adapter.getItem(selectedPosition);
                            getHelper().show();
                            QDClient.getInstance().getFriendManager().updateFriendInfo(contact.getId(), inputStr, new QDResultCallBack() {
                                @Override
                                public void onError(String s) {
                                    // On error this only closes the loading dialog and shows no
                                    // message, unlike the delete path.
                                    getHelper().dismissDelayed();
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    getHelper().dismissDelayed();
                                    //刷新消息列表
                                    ((QDMainActivity) context).refreshMessages();
                                    //刷新联系人列表
                                    refreshList();
                                }
                            });
                        }
                    }
                }).build();
    }

    private void initMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only rows whose adapter view type is 2 get the edit and delete items. Other rows
                // get an empty menu and nothing to swipe.
                if (menu.getViewType() == 2) {
                    // create "remark" item
                    menu.addMenuItem(AppUtils.createMenuItem(context, AppUtils.dpToPx(context, 90), editLabel, editColor));

                    // create "delete" item
                    menu.addMenuItem(AppUtils.createMenuItem(context, AppUtils.dpToPx(context, 90), deleteLabel, deleteColor));
                }
            }
        };
        listView.setMenuCreator(creator);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * Rebuilds from scratch: the new-friend entry, then the group entry, then friend contacts, so
     * the two fixed entries always sit at positions 0 and 1.
     */
    private void refreshList() {
        List<QDContact> contacts = new ArrayList<>();
        QDContact addContact = ContactListBuilder.createNewFriendContact();
        contacts.add(addContact);
        contacts.add(ContactListBuilder.createGroupContact());
        contacts.addAll(ContactListBuilder.buildContactList(friendAccounts));
        adapter.setContacts(contacts);
        ((QDMainActivity) context).setContactBadge(addContact.getPoint());
        // Requests status updates for the same accounts once the list has been set.
        QDClient.getInstance().subscribeStatus(friendAccounts);
    }

    public void openItem(final int position) {
        // Taps less than 500 ms after the last accepted tap are dropped. For example, taps at
        // 1000, 1300 and 1600 ms open twice: 1300 is only 300 ms after 1000, and 1600 is 600 ms
        // after 1000.
        long curtClickTime = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if (curtClickTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = curtClickTime;
        QDContact contact = adapter.getItem(position);
        // Type 0 opens friend applications, 1 the group screen, and 2 the user details for the
        // contact's id. Other types do nothing.
        switch (contact.getType()) {
            case 0:
                QDFriendApplyActivity_.fromFragment(this).start();
                break;
            case 1:
                QDGroupActivity_.builder(this).start();
                break;
            case 2:
                QDUserDetailActivity_.createIntentBuilder(context).extra("friendAccount", contact.getId()).start();
                break;
        }
    }

    public void openSearch() {
        QDSearchActivity_.newIntentBuilder(context).extra("searchMode", 3).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QDContactCallBackManager.getInstance().removeCallBack(this);
        QDUserInfoCallBackManager.getInstance().removeCallBack(this);
    }

    @Override
    public void onRefresh() {
        // Any contact change rebuilds the whole list, including the fixed entries and the badge.
        refreshList();
    }

    @Override
    public void onUserStatusChange(String s, int i) {
        // Only redraws the existing rows; the list itself is not rebuilt.
        if (friendAccounts.contains(s)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserInfoChange(String s) {
    }

}
