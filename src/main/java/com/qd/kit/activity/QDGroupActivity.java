/*
 * Shows the user's groups in two tabs, those the user owns and all others, under a header title
 * and subtitle. setupViews needs the header, tab and pager views and the four strings already
 * filled in by the subclass; it fills both lists from the group table and hands them to the pager
 * adapter. Results from the create-group and group-list screens come back through onGroupChanged
 * and onGroupListChanged, which update that adapter.
 */
package com.qd.kit.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.eldanix.base.bean.QDGroup;
import com.eldanix.base.database.QDGroupDao;
import com.eldanix.base.model.QDLoginInfo;
import com.qd.kit.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupPagerAdapter;

public class QDGroupActivity extends QDBaseActivity {

    TabLayout tabLayout;

    ViewPager viewPager;

    LinearLayout container;

    View headerView;

    String tabTitleOne;

    String tabTitleTwo;

    String titleText;

    String subtitleText;

    private GroupPagerAdapter pagerAdapter;

    private String[] tabTitles;

    private List<QDGroup> ownedGroups;

    private List<QDGroup> joinedGroups;

    public void setupViews() {
        findViews(headerView);
        titleView.setText(titleText);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(subtitleText);
        ownedGroups = new ArrayList<>();
        joinedGroups = new ArrayList<>();
        tabTitles = new String[] {tabTitleTwo, tabTitleOne};
        // The lists are filled before the adapter is built, and loadGroups clears and refills
        // these same list objects, so activity and adapter start out sharing them.
        loadGroups();
        pagerAdapter = new GroupPagerAdapter(context, tabTitles, ownedGroups, joinedGroups);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadGroups() {
        ownedGroups.clear();
        joinedGroups.clear();

        List<QDGroup> allGroupList = QDGroupDao.getInstance().getAllGroup();
        for (QDGroup group : allGroupList) {
            // A group counts as owned when its owner matches the logged-in account ignoring case,
            // e.g. owner "ABC" and account "abc" give owned; every other stored group goes to
            // joined.
            if (group.getOwner().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                ownedGroups.add(group);
            } else {
                joinedGroups.add(group);
            }
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.add_more_view) {
            // Request 1005 is the code QDGroupActivity_ routes to onGroupChanged when the create
            // screen returns.
            QDCreateGroupActivity_.createBuilder(this).startForResult(1005);
        } else {
            // Every view other than add_more_view opens search in mode 1.
            QDSearchActivity_.newIntentBuilder(this)
                    .extra("searchMode", 1)
                    .start();
        }
    }

    public void onGroupChanged(int resultCode, QDGroup newGroup) {
        if (resultCode == RESULT_OK) {
            // Only the new group is added to the adapter; the owned and joined lists are not
            // reloaded here.
            pagerAdapter.addGroup(newGroup);
            pagerAdapter.refresh();
        }
    }

    public void onGroupListChanged(int resultCode, boolean isDelete) {
        if (resultCode == RESULT_OK) {
            // Rebuilds both lists from the database and hands them to the adapter again; the
            // isDelete flag does not change what is done.
            loadGroups();
            pagerAdapter.setCreatedGroups(ownedGroups);
            pagerAdapter.setJoinedGroups(joinedGroups);
            pagerAdapter.refresh();
        }
    }
}
