/*
 * Full-screen picture pager that opens at a given index and closes on any tap; initPager needs
 * viewPager, items and startIndex set first.
 */
package com.qd.kit.activity;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import unnamed.PicPagerAdapter;

public class QDPicActivity extends QDBaseActivity {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    ViewPager viewPager;

    int startIndex;
    ArrayList<String> items;
    private PicPagerAdapter adapter;



    /**
     * Any page tap finishes the activity; the position is ignored.
     */
    private QDPicActivity.OnItemClickListener itemClickListener = (position) -> onItemClicked(position);

    private void onItemClicked(int position) {
        finish();
    }

    public void initPager() {

        adapter = new PicPagerAdapter(context, this.items);
        viewPager.setAdapter(adapter);

        adapter.setOnItemClickListener(itemClickListener);
        // Must come after setAdapter, because ViewPager ignores setCurrentItem without an adapter.
        viewPager.setCurrentItem(this.startIndex);

    }

}
