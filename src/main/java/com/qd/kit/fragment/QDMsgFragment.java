package com.qd.kit.fragment;

import android.text.TextUtils;
import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.bean.QDSession;
import com.eldanix.base.callback.QDMessageCallBack;
import com.eldanix.base.callback.QDMessageCallBackManager;
import com.eldanix.base.callback.QDSessionCallBack;
import com.eldanix.base.callback.QDSessionCallBackManager;
import com.eldanix.base.database.QDSessionDao;
import com.qd.kit.activity.QDGroupChatActivity_;
import com.qd.kit.activity.QDMainActivity;
import com.qd.kit.activity.QDPersonChatActivity_;
import com.qd.kit.activity.QDSearchActivity_;
import com.qd.kit.application.QDApplication;

import java.util.List;

import unnamed.AppUtils;
import unnamed.SessionListAdapter;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;

/**
 * Session list with swipe menus for pin/unpin and delete. The sum of unread points across sessions
 * feeds the main activity's message badge.
 */
public class QDMsgFragment
    extends QDBaseFragment
    implements QDMessageCallBack, QDSessionCallBack
{

    SwipeMenuListView listView;

    View emptyView;

    String deleteLabel;

    String groupLabel;

    String personLabel;

    int deleteColor;

    int badgeColor;

    private long lastClickTime;

    private SessionListAdapter adapter;

    public void initViews() {
        adapter = new SessionListAdapter(context);
        listView.setAdapter(adapter);
        initMenu();
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                QDSession session = adapter.getSession(position);
                // Index follows initMenu's add order: the pin/unpin item first, delete second.
                if (index == 1) {
                    //删除
                    String sessionId = session.getId();
                    // Removed from storage and from the adapter directly, without reloading the
                    // list.
                    QDSessionDao.getInstance().deleteSessionById(sessionId);
                    adapter.removeSession(position);
                } else if (index == 0) {
                    //置顶
                    if (session.getIsTop() == 0) {
                        // isTop toggles between 0 and 1. The new value is stored, then the list is
                        // reloaded so the change shows.
                        session.setIsTop(1);
                    } else {
                        session.setIsTop(0);
                    }
                    QDSessionDao.getInstance().updateSessionIsTop(session.getId(), session.getIsTop());
                    refreshList();

                }
                return false;
            }
        });

        QDMessageCallBackManager.getInstance().addCallBack(this);
        QDSessionCallBackManager.getInstance().setCallBack(this);
    }

    private void initMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // c() picks the label: 0 uses groupLabel (loaded from qd_top), 1 uses personLabel
                // (loaded from qd_top_cancel). Both use badgeColor. Delete is added for every
                // menu.
                switch (menu.getViewType()) {
                    case 0:
                        // create "top" item
                        menu.addMenuItem(AppUtils.createMenuItem(context, AppUtils.dpToPx(context, 90), groupLabel, badgeColor));
                        break;
                    case 1:
                        menu.addMenuItem(AppUtils.createMenuItem(context, AppUtils.dpToPx(context, 90), personLabel, badgeColor));
                        break;
                }
                // create "delete" item
                menu.addMenuItem(AppUtils.createMenuItem(context, AppUtils.dpToPx(context, 90), deleteLabel, deleteColor));
            }
        };
        listView.setMenuCreator(creator);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    private void refreshList() {
        // Callbacks and onResume can arrive before initViews has created the adapter; in that case
        // there is nothing to refresh.
        if (adapter == null) {
            return;
        }
        List<QDSession> sessions = QDSessionDao.getInstance().getAllSession();
        adapter.setSessions(sessions);
        // Badge is the sum of getPoint over all sessions; for example, points 3, 0 and 2 give 5.
        // An empty list gives 0.
        int badge = 0;
        for (QDSession session : sessions) {
            badge += session.getPoint();
        }
        ((QDMainActivity) context).setMsgBadge(badge);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QDMessageCallBackManager.getInstance().removeCallBack(this);
        QDSessionCallBackManager.getInstance().removeCallBack(this);
    }

    public void openSession(final int position) {
        long curtClickTime = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if (curtClickTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = curtClickTime;
        QDSession chat = adapter.getSession(position);
        String icon = chat.getIcon();
        if (!TextUtils.isEmpty(icon)) {
            if (!icon.startsWith("http") && !icon.startsWith("https")) {
            }
        }

        // Types 0 and 3 open a person chat, with 3 also passing isAppChat true. Type 2 opens a
        // group chat, and other types are ignored.
        switch (chat.getType()) {
            case 0:
                QDPersonChatActivity_.builder(context)
                        .extra("chatId", chat.getId())
                        .extra("chatName", chat.getName())
                        .extra("chatIcon", chat.getIcon())
                        .start();
                break;
            case 2:
                QDGroupChatActivity_.builder(context)
                        .extra("chatId", chat.getId())
                        .extra("chatName", chat.getName())
                        .extra("chatIcon", chat.getIcon())
                        .start();
                break;
            case 3:
                QDPersonChatActivity_.builder(context)
                        .extra("chatId", chat.getId())
                        .extra("chatName", chat.getName())
                        .extra("isAppChat", true)
                        .extra("chatIcon", chat.getIcon())
                        .start();
                break;
        }
    }

    public void openSearch() {
        // Search mode 2 is used here; the contact list uses 3.
        QDSearchActivity_.newIntentBuilder(context).extra("searchMode", 2).start();
    }

    public void refresh() {
        refreshList();
    }

    @Override
    public void onReceiveMsg(List<QDMessage> list, String s) {
        refreshList();
        QDApplication application = (QDApplication) getActivity().getApplication();
        // The list refreshes for every batch, but notifications are shown only when
        // getActivityCount() is 0, one per message.
        if (application.getActivityCount() == 0) {
            for (QDMessage message : list) {
                String title = "";
                if (!TextUtils.isEmpty(message.getGroupId())) {
                    // Messages with a non-empty group id get the 群聊- prefix before the sender
                    // name.
                    title = "群聊-";
                }
                title += message.getSenderName();
                String content = message.getSubject();
                AppUtils.showNotification(getActivity(), title, content);
            }
        }
    }

    @Override
    public void onCmdMessageRead(String s, String s1) {

    }

    @Override
    public void onMessageCanceled(String s, String s1) {

    }

    @Override
    public void onMessageRead(String s, int i) {

    }

    @Override
    public void onRefresh() {
        refreshList();
    }
}
