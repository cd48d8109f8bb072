/*
 * Provides one search screen that serves several modes, selected by searchMode. Modes 0 and 1 look
 * up users or groups remotely, and only when the keyboard search action is pressed. The local
 * modes 2–8 query the friend, group and message DAOs on every text change and replace the
 * adapter's items. QDSearchActivity_ fills searchMode, searchInfo and chatId from the intent
 * extras, binds the views, and then calls setupList. Tapping a result opens a chat, detail or add
 * screen, or a new instance of this activity in a narrower mode that carries the current query.
 */
package com.qd.kit.activity;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDFriend;
import com.eldanix.base.bean.QDGroup;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.database.QDFriendDao;
import com.eldanix.base.database.QDGroupDao;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.bean.QDSearch;

import java.util.ArrayList;
import java.util.List;

import unnamed.RedPacketSearchAdapter;
import unnamed.SearchResultFactory;

public class QDSearchActivity extends QDBaseActivity {

    /**
     * Read from the "searchMode" extra. An intent without that extra leaves the value at 0.
     */
    int searchMode;         // 0: search user, 1: search group, 2: search all,
    // 3: search friend relation, 4: search chat records, 5: search group relation,
    // 6: search group chat record, 7: private search
    // 8: group search
    String searchInfo;
    /**
     * Holds the account id (mode 7) or group id (mode 8) whose messages are searched. It is filled
     * from the "chatId" extra that message rows pass on when tapped.
     */
    String chatId;

    EditText searchInput;
    TextView cancelButton;
    PullToRefreshListView resultList;

    /**
     * Toast text shown when the search action is submitted with an empty input.
     */
    String emptyHint;

    private RedPacketSearchAdapter adapter;
    /**
     * Used only by the two remote result handlers; each local search builds its own list instead.
     */
    private List<QDSearch> results;

    public void setupList(){
        // Pull-to-refresh is turned off; results change only through the search methods.
        resultList.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new RedPacketSearchAdapter(context, 2131427509);
        resultList.setAdapter(adapter);

        // submitSearch acts only on IME_ACTION_SEARCH. The local modes get a Done key that starts
        // no search, because they already search as the text changes.
        if (searchMode == 0 || searchMode == 1) {
            searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        } else {
            searchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        // init search result
        results = new ArrayList<>();
        // A screen opened from a "more" row or a message row receives the query in "info" and
        // shows results immediately. In modes 0 and 1, searchByMode ignores this, so nothing
        // appears until the search action is pressed.
        if (!TextUtils.isEmpty(searchInfo)) {
            searchByMode(searchInfo);
        }

        // item handle
        resultList.setOnItemClickListener((parent, view, position, id) -> {

            // header view index 0
            QDSearch item = adapter.getItem(position-1);
            switch (searchMode) {
                case 0:
                    // Tapping your own account does nothing.
                    if (item.getId().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount()))
                        return;

                    // Existing friends open their detail page; anyone else opens the add-friend
                    // screen with name and icon filled in.
                    if (QDFriendDao.getInstance().isFriend(item.getId())) {
                        QDUserDetailActivity_.createIntentBuilder(context)
                                .extra("friendAccount", item.getId()).start();
                    } else {
                        QDAddFriendActivity_.intent(context).extra("friendAccount", item.getId())
                                .extra("friendName", item.getName()).extra("friendIcon", item.getIcon()).start();
                    }
                    break;
                case 1:
                    QDAddGroupActivity_.intent(context).extra("groupId", item.getId())
                            .extra("groupName", item.getName()).extra("groupDesc", item.getDesc()).start();
                    break;
                case 2:
                    // Types 102 and 103 are the codes searchAll gives to one-to-one and group
                    // message rows. A 105 row is matched by its label against the four "more"
                    // captions that searchAll adds. Such a row reopens this screen in mode 3, 5, 4
                    // or 6 with the current query.
                    int type = item.getType();
                    if (type == 100) {
                        QDPersonChatActivity_.builder(context).extra("chatId", item.getId())
                                .extra("chatName", item.getName()).start();
                    } else if (type == 101) {
                        QDGroupChatActivity_.builder(context).extra("chatId", item.getId())
                                .extra("chatName", item.getName()).start();
                    } else if (type == 105) {
                        if (item.getName().equalsIgnoreCase("更多联系人"))
                            QDSearchActivity_.newIntentBuilder(context).extra("searchMode", 3)
                                    .extra("info", searchInput.getText().toString()).start();
                        else if (item.getName().equalsIgnoreCase("更多群组"))
                            QDSearchActivity_.newIntentBuilder(context).extra("searchMode", 5)
                                    .extra("info", searchInput.getText().toString()).start();
                        else if (item.getName().equalsIgnoreCase("更多聊天记录"))
                            QDSearchActivity_.newIntentBuilder(context).extra("searchMode", 4)
                                    .extra("info", searchInput.getText().toString()).start();
                        else if (item.getName().equalsIgnoreCase("更多群聊"))
                            QDSearchActivity_.newIntentBuilder(context).extra("searchMode", 6)
                                    .extra("info", searchInput.getText().toString()).start();
                    } else if (type == 102) {
                        // Drills into that single conversation's matches (mode 7, or mode 8 for
                        // 103) using the row id as chatId. A count of 1 or less does nothing.
                        if (item.getCount() > 1) {
                            QDSearchActivity_.newIntentBuilder(context).extra("searchMode", 7)
                                    .extra("info", searchInput.getText().toString()).extra("chatId", item.getId()).start();
                        }
                    } else if (type == 103) {
                        if (item.getCount() > 1) {
                            QDSearchActivity_.newIntentBuilder(context).extra("searchMode", 8)
                                    .extra("info", searchInput.getText().toString()).extra("chatId", item.getId()).start();
                        }
                    }
                    break;
                case 3:
                    // Mode 3 rows come from the local friend table, so they open the detail page
                    // without checking friendship.
                    QDUserDetailActivity_.createIntentBuilder(context)
                            .extra("friendAccount", item.getId()).start();
                    break;
            }
        });
    }

    public void closeSearch() {
        // Hides the keyboard before finishing so it does not stay on screen over the previous
        // activity.
        hideKeyboard();
        finish();
    }

    public void onQueryChanged(CharSequence s, int start, int before, int count) {
        // Clearing the text empties the list instead of querying with an empty key.
        if (s.length() == 0) {
            adapter.clear();
        } else {
            searchByMode(s.toString());
        }
    }

    /**
     * Modes 0 and 1, and any unknown mode, do nothing here; the remote modes search only through
     * submitSearch.
     */
    private void searchByMode(String key) {
        switch (searchMode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                searchAll(key);
                break;
            case 3:
                searchFriends(key);
                break;
            case 4:
                searchSelfAccountMessages(key);
                break;
            case 5:
                searchGroups(key);
                break;
            case 6:
                searchGroupMessages(key);
                break;
            case 7:
                searchMessagesWithAccount(key);
                break;
            case 8:
                searchMessagesInGroup(key);
                break;
        }
    }

    /**
     * Handles only the keyboard search action. An empty keyword shows emptyHint and sends no
     * request. Mode 0 asks the friend manager for users and mode 1 asks the group manager for
     * groups. Results arrive in the callback, and errors are shown as a toast. Other modes return
     * without doing anything.
     */
    public void submitSearch(TextView v, int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            String keyword = this.searchInput.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                QDUtil.showToast(context, emptyHint);
                return;
            }

            if (searchMode == 0) {
                QDClient.getInstance().getFriendManager().searchUser(keyword, new QDResultCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        // onSuccess receives an Object, which is treated here as a list of
                        // QDFriend.
                        showFriendResults((List<QDFriend>) t);
                    }

                    @Override
                    public void onError(String qdErrorString) {
                        QDUtil.showToast(context, qdErrorString);
                    }
                });
            } else if (searchMode == 1) {
                QDClient.getInstance().getGroupManager().searchGroup(keyword, new QDResultCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        showGroupResults((List<QDGroup>)t);
                    }

                    @Override
                    public void onError(String qdErrorString) {
                        QDUtil.showToast(context, qdErrorString);
                    }
                });
            }
        }
    }

    private void showFriendResults(List<QDFriend> friends) {
        // Clears the shared list first so that a repeated search replaces the earlier results
        // instead of appending to them.
        results.clear();
        for (QDFriend friend : friends) {
            results.add(SearchResultFactory.fromFriend(friend));
        }
        adapter.setItems(results);
    }

    private void showGroupResults(List<QDGroup> groups) {
        results.clear();
        for (QDGroup group : groups) {
            results.add(SearchResultFactory.fromGroup(group));
        }
        adapter.setItems(results);
    }

    private void searchMessagesWithAccount(String key) {
        List<QDSearch> results = new ArrayList<>();
        // Relies on chatId holding the peer account that the mode 7 screen received.
        List<QDMessage> messages = QDMessageDao.getInstance().searchMessageWithAccount(chatId, key);
        for(QDMessage message : messages) {
            results.add(SearchResultFactory.fromMessage(message, 102));
        }
        adapter.setItems(results);
    }

    private void searchMessagesInGroup(String key) {
        List<QDSearch> results = new ArrayList<>();
        // Relies on chatId holding the group id that the mode 8 screen received.
        List<QDMessage> messages = QDMessageDao.getInstance().searchMessageWithGroupId(chatId, key);
        for(QDMessage message : messages) {
            results.add(SearchResultFactory.fromMessage(message, 103));
        }
        adapter.setItems(results);
    }

    private void searchFriends(String key) {
        List<QDSearch> searchResults = new ArrayList<>();
        List<QDFriend> friends = QDFriendDao.getInstance().searchFriend(key);
        for(QDFriend friend : friends)
            searchResults.add(SearchResultFactory.fromFriend(friend));

        adapter.setItems(searchResults);
    }

    private void searchSelfAccountMessages(String key) {
        List<QDSearch> results = new ArrayList<>();
        List<QDMessage> messages = QDMessageDao.getInstance().searchMessageBySelfAccount(key);
        for (QDMessage message : messages) {
            // These rows get 102, the same code as the one-to-one rows in searchAll.
            results.add(SearchResultFactory.fromMessage(message, 102));
        }
        adapter.setItems(results);
    }

    private void searchGroups(String key) {
        List<QDSearch> results = new ArrayList<>();
        List<QDGroup> groups = QDGroupDao.getInstance().searchGroup(key);
        for(QDGroup group: groups) {
            results.add(SearchResultFactory.fromGroup(group));
        }
        adapter.setItems(results);
    }

    private void searchGroupMessages(String key) {
        List<QDSearch> results = new ArrayList<>();
        List<QDMessage> messages = QDMessageDao.getInstance().searchGroupMessage(key);
        for (QDMessage message : messages) {
            results.add(SearchResultFactory.fromMessage((QDMessage)message, 103));
        }
        adapter.setItems(results);
    }

    /**
     * Runs four local queries (one-to-one messages, group messages, friends, groups) and builds a
     * sectioned list in the order contacts, groups, chat records, group chats. Each non-empty
     * section adds a title row, up to visibleCount items, and a "more" row when there are more
     * items than that. Example: 5 friends, 0 groups, 2 one-to-one messages and 0 group messages
     * give title + 3 friends + "more contacts" + title + 2 messages = 8 rows.
     */
    private void searchAll(String key) {
        List<QDSearch> results = new ArrayList<>();

        // search message
        List<QDMessage> messages1On1 = QDMessageDao.getInstance().searchMessageBySelfAccount(key);
        List<QDMessage> messageGroups = QDMessageDao.getInstance().searchGroupMessage(key);

        // search firend
        List<QDFriend> friends = QDFriendDao.getInstance().searchFriend(key);

        // search group
        List<QDGroup> groups = QDGroupDao.getInstance().searchGroup(key);

        // Caps each section at 3 rows in this combined view; the "more" row opens the full list.
        int visibleCount = 3;

        // show friend
        int size = friends.size();
        boolean friendHasMore = false;
        // An empty section adds nothing, not even its title.
        if (size != 0) {
            results.add(SearchResultFactory.fromTitle("联系人"));
        }
        // Exactly 3 matches show all 3 with no "more" row. 4 matches show the first 3 plus "more".
        if (size > visibleCount) {
            friendHasMore = true;
            size = visibleCount;
        }
        for (int i = 0; i < size; i++) {
            results.add(SearchResultFactory.fromFriend(friends.get(i)));
        }
        if (friendHasMore) {
            results.add(SearchResultFactory.fromSubtitle("更多联系人"));
        }

        // show group
        boolean groupHasMore = false;
        size = groups.size();
        if (size != 0) {
            results.add(SearchResultFactory.fromTitle("群组"));
        }
        if (size > visibleCount) {
            groupHasMore = true;
            size = visibleCount;
        }
        for (int i = 0; i < size; i++) {
            results.add(SearchResultFactory.fromGroup(groups.get(i)));
        }
        if (groupHasMore) {
            results.add(SearchResultFactory.fromSubtitle("更多群组"));
        }

        // show private message
        boolean overMessage = false;
        size = messages1On1.size();
        if (size != 0) {
            results.add(SearchResultFactory.fromTitle("聊天记录"));
        }

        if (size > visibleCount) {
            overMessage = true;
            size = visibleCount;
        }
        for (int i = 0; i < size; i++) {
            results.add(SearchResultFactory.fromMessage(messages1On1.get(i), 102));
        }
        if (overMessage) {
            results.add(SearchResultFactory.fromSubtitle("更多聊天记录"));
        }

        // show group message
        boolean hasOverGroup = false;
        size = messageGroups.size();
        if (size != 0) {
            results.add(SearchResultFactory.fromTitle("群聊"));
        }

        if (size > visibleCount) {
            hasOverGroup = true;
            size = visibleCount;
        }
        for (int i = 0; i < size; i++) {
            results.add(SearchResultFactory.fromMessage(messageGroups.get(i), 103));
        }
        if (hasOverGroup) {
            results.add(SearchResultFactory.fromSubtitle("更多群聊"));
        }

        // Replaces the adapter's items in a single call after all four sections are built.
        adapter.setItems(results);
    }
}
