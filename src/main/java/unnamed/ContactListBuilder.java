/*
 * Builds contact-list rows from the stored friends: a new-friend row, a group row, and a sorted
 * friend list with a section header inserted before the first friend of each section. All rows are
 * QDContact objects told apart by type: 0 new friends, 1 groups, 2 friend, 3 section header.
 * buildContactList also refills a list supplied by the caller with the friends' accounts, in row
 * order.
 */
package unnamed;

import android.text.TextUtils;

import com.eldanix.base.bean.QDFriend;
import com.eldanix.base.database.QDApplyDao;
import com.eldanix.base.database.QDFriendDao;
import com.qd.kit.bean.QDContact;

import java.util.ArrayList;
import java.util.List;

public class ContactListBuilder {

    /**
     * The count of unread applications is carried in point so it can be shown as a badge.
     */
    public static QDContact createNewFriendContact() {
        QDContact newFriendContact = new QDContact();
        newFriendContact.setType(0);
        newFriendContact.setPoint(QDApplyDao.getInstance().getUnreadApplyCount());
        return newFriendContact;
    }

    public static QDContact createGroupContact() {
        QDContact groupContact = new QDContact();
        groupContact.setType(1);
        return groupContact;
    }

    public static List<QDContact> buildContactList(List<String> accountIds) {
        // The caller's list is cleared and refilled, so it ends with one account per friend in the
        // same order as the friend rows.
        accountIds.clear();

        List<QDContact> contactList = new ArrayList<>();
        List<QDFriend> friendList = FriendSorter.sort(QDFriendDao.getInstance().getAllFriends());

        List<String> sectionList = new ArrayList<>();
        for (QDFriend friend : friendList) {
            accountIds.add(friend.getAccount());

            QDContact contact = new QDContact();
            contact.setId(friend.getAccount());
            contact.setIcon(friend.getIcon());
            // A nickname, when set, becomes the shown name, and the friend's name is kept in
            // extData.
            if (TextUtils.isEmpty(friend.getNickName())) {
                contact.setName(friend.getName());
            } else {
                contact.setName(friend.getNickName());
                contact.setExtData(friend.getName());
            }

            String currentSection;
            String nameSp = friend.getNameSp();
            // A header is added only the first time a section appears; e.g. section letters A, A,
            // B give header, friend, friend, header, friend. Friends with no nameSp all go under
            // the # section.
            if (!TextUtils.isEmpty(nameSp)) {
                currentSection = CommonUtil.getSectionLetter(nameSp);
                if (!sectionList.contains(currentSection)) {
                    sectionList.add(currentSection);
                    contactList.add(createSectionHeader(currentSection));
                }
            } else {
                currentSection = "#";
                if (!sectionList.contains(currentSection)) {
                    sectionList.add(currentSection);
                    contactList.add(createSectionHeader(currentSection));
                }
            }

            contact.setNameSp(friend.getNameSp());
            contact.setType(2);
            contact.setIsTop(friend.getIsTop());
            contact.setDisturbStyle(friend.getDisturbStyle());

            contactList.add(contact);
        }

        return contactList;
    }

    private static QDContact createSectionHeader(String section) {
        QDContact sectionContact = new QDContact();
        sectionContact.setType(3);
        sectionContact.setName(section);
        return sectionContact;
    }

}
