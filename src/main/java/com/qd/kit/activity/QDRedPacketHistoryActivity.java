/*
 * Shows red-packet history as two swipeable tabs titled firstTabTitle and secondTabTitle.
 * setupTabs colors the status bar and header, sets the title and hands the titles to a pager
 * adapter whose pages the TabLayout follows.
 */
package com.qd.kit.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import unnamed.RedPacketHistoryPagerAdapter;

public class QDRedPacketHistoryActivity
        extends QDBaseActivity
{

    View headerView;
    String firstTabTitle;
    String secondTabTitle;
    ViewPager viewPager;
    TabLayout tabLayout;
    private String[] tabTitles;
    private RedPacketHistoryPagerAdapter pagerAdapter;

    public void setupTabs() {
        getWindow().setStatusBarColor(Color.parseColor("#FC171D"));
        headerView.setBackgroundColor(Color.parseColor("#FC171D"));
        findViews(headerView);
        titleView.setText(2131624084);
        // Both title fields must be set before setupTabs, since the array holds whatever they
        // refer to at this point.
        tabTitles = new String[]{firstTabTitle,secondTabTitle};
        pagerAdapter = new RedPacketHistoryPagerAdapter(context, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The tabs are linked only after the adapter is set, so their labels come from that
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

}
