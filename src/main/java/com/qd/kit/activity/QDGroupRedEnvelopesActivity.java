/*
 * Screen with a tabbed pager for a group's red packets, whose pages come from
 * RedPacketPagerAdapter. initView colors the status bar and root view, sets the titles, builds the
 * tab titles from firstTabTitle and secondTabTitle, and ties the tab strip to the pager. On each
 * page change it calls one of the adapter's two sync methods, and openRedPacketHistory opens the
 * history screen.
 */
package com.qd.kit.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import unnamed.RedPacketPagerAdapter;

public class QDGroupRedEnvelopesActivity extends QDBaseActivity {
    String groupId;
    //tab标题
    String firstTabTitle;
    String secondTabTitle;
    View rootView;
    ViewPager viewPager;
    TabLayout tabLayout;
    private String[] tabTitles;
    private RedPacketPagerAdapter adapter;

    public void initView() {
        // setStatusBarColor exists from API 21 on; painting the root view the same color makes the
        // title area continue the status bar.
        getWindow().setStatusBarColor(Color.parseColor("#FC171D"));
        rootView.setBackgroundColor(Color.parseColor("#FC171D"));
        initTitleBar(rootView);
        titleView.setText(2131624485);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(2131624084);

        tabTitles=new String[]{firstTabTitle,secondTabTitle};
        adapter=new RedPacketPagerAdapter(context, tabTitles, groupId);
        viewPager.setAdapter(adapter);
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
                // This runs on selection only, not while scrolling, so each page change makes
                // exactly one sync call.
                if(position==0){
                    adapter.syncRandomFromFixed();
                }else{
                    adapter.syncFixedFromRandom();
                }

            }
        });
    }

    public void openRedPacketHistory(){
        QDRedPacketHistoryActivity_.createBuilder(context).start();
    }
}
