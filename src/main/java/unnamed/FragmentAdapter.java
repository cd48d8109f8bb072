/*
 * Pages a fixed list of QDBaseFragment instances through FragmentStatePagerAdapter, which can
 * destroy the fragments of pages that leave the view and restore their state later.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.qd.kit.fragment.QDBaseFragment;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    private List<QDBaseFragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<QDBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page counts as
        // removed and is built again from the list.
        return -2;
    }
}
