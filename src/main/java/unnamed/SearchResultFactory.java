/*
 * Converts friends, groups, messages and plain header text into QDSearch result rows, each tagged
 * with a type code: 100 for friends, 101 for groups, 104 and 105 for title and subtitle rows, and
 * the caller's code for messages. A message result is labelled with the other party of the
 * conversation or with its group. This needs the logged-in account and the local group store.
 */
package unnamed;

import android.text.TextUtils;

import com.eldanix.base.bean.QDFriend;
import com.eldanix.base.bean.QDGroup;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.database.QDGroupDao;
import com.eldanix.base.model.QDLoginInfo;
import com.qd.kit.bean.QDSearch;

public class SearchResultFactory {

    public static QDSearch fromFriend(QDFriend friend) {
        QDSearch search = new QDSearch();
        search.setId(friend.getAccount());
        search.setName(friend.getName());
        search.setIcon(friend.getIcon());
        search.setType(100);
        return search;
    }

    public static QDSearch fromGroup(QDGroup group) {
        QDSearch search = new QDSearch();
        search.setId(group.getId());
        search.setName(group.getName());
        search.setDesc(group.getDescription());
        search.setType(101);
        return search;
    }

    public static QDSearch fromMessage(QDMessage message, int type) {
        QDSearch search = new QDSearch();
        search.setType(type);
        search.setDesc(message.getText());
        // extData1 is parsed as an integer count and stored only when it is not 1; a non-numeric
        // value throws NumberFormatException.
        if (! TextUtils.isEmpty(message.getExtData1())) {
            int extData = Integer.valueOf(message.getExtData1());
            if (extData != 1) {
                search.setCount(extData);
            }
        }
        // With no group id the message is one-to-one: if the logged-in account sent it (compared
        // ignoring case) the receiver is shown, otherwise the sender.
        if (TextUtils.isEmpty(message.getGroupId())) {
            if (message.getSenderAccount().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                search.setId(message.getReceiverAccount());
                search.setName(message.getReceiverName());
            } else {
                search.setId(message.getSenderAccount());
                search.setName(message.getSenderName());
            }
        } else {
            QDGroup group = QDGroupDao.getInstance().getGroupById(message.getGroupId());
            // Returns null when the group is not in the local store, so callers must handle a null
            // result.
            if (group == null) {
                return null;
            }
            search.setId(group.getId());
            search.setName(group.getName());
        }
        return search;
    }

    public static QDSearch fromTitle(String title) {
        QDSearch search = new QDSearch();
        search.setType(104);
        search.setName(title);
        return search;
    }

    public static QDSearch fromSubtitle(String subtitle) {
        QDSearch search = new QDSearch();
        search.setType(105);
        search.setName(subtitle);
        return search;
    }
}
