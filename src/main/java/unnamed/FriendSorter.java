package unnamed;

import android.text.TextUtils;

import com.eldanix.base.bean.QDFriend;
import com.eldanix.base.bean.QDGroupMember;
import com.qd.kit.bean.QDFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sort orders of the contact, member and file lists. Each method returns a new sorted list and
 * leaves the given one as it was; a null list gives an empty one.
 */
public class FriendSorter {

    /**
     * Friends by contact-list section (A to Z, then "#" for a spelling that does not start with a
     * letter), then by spelling and name, so that each section's rows are together.
     */
    public static List<QDFriend> sort(List<QDFriend> friends) {
        List<QDFriend> result = copy(friends);
        Collections.sort(result, new Comparator<QDFriend>() {
            @Override
            public int compare(QDFriend a, QDFriend b) {
                return compareBySpelling(a.getNameSp(), a.getName(), b.getNameSp(), b.getName());
            }
        });
        return result;
    }

    /**
     * Group members: owner (role 2) first, then managers (1), then members (0); within a role as
     * friends are sorted.
     */
    public static List<QDGroupMember> sortMembers(List<QDGroupMember> members) {
        List<QDGroupMember> result = copy(members);
        Collections.sort(result, new Comparator<QDGroupMember>() {
            @Override
            public int compare(QDGroupMember a, QDGroupMember b) {
                if (a.getRole() != b.getRole()) {
                    return b.getRole() > a.getRole() ? 1 : -1;
                }
                return compareBySpelling(a.getNameSp(), a.getName(), b.getNameSp(), b.getName());
            }
        });
        return result;
    }

    /**
     * Entries of a storage folder: folders first, then files, each by name ignoring case.
     */
    public static List<File> sortFiles(List<File> files) {
        List<File> result = copy(files);
        Collections.sort(result, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return result;
    }

    /**
     * The app's files and received files: newest first.
     */
    public static List<QDFile> sortFileBeans(List<QDFile> files) {
        List<QDFile> result = copy(files);
        Collections.sort(result, new Comparator<QDFile>() {
            @Override
            public int compare(QDFile a, QDFile b) {
                if (a.getDate() == b.getDate()) {
                    return 0;
                }
                return a.getDate() > b.getDate() ? -1 : 1;
            }
        });
        return result;
    }

    private static <T> List<T> copy(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    private static int compareBySpelling(String spA, String nameA, String spB, String nameB) {
        String sectionA = CommonUtil.getSectionLetter(spA);
        String sectionB = CommonUtil.getSectionLetter(spB);
        if (!sectionA.equals(sectionB)) {
            // "#" goes after every letter
            if ("#".equals(sectionA)) {
                return 1;
            }
            if ("#".equals(sectionB)) {
                return -1;
            }
            return sectionA.compareTo(sectionB);
        }
        int bySpelling = nullToEmpty(spA).compareToIgnoreCase(nullToEmpty(spB));
        if (bySpelling != 0) {
            return bySpelling;
        }
        return nullToEmpty(nameA).compareTo(nullToEmpty(nameB));
    }

    private static String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }
}
