/*
 * Supplies one ListView page per title: page 0 lists the friends returned by QDFriendDao, and
 * every later page lists the groups from QDGroupDao. instantiateItem builds each page's list and
 * adapter afresh and destroyItem removes it. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged rebuilds all pages, which re-reads the DAOs and the disabled list. Row taps
 * go to the ItemSelectListener together with the page's adapter and the tapped item.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.eldanix.base.database.QDFriendDao;
import com.eldanix.base.database.QDGroupDao;
import com.qd.kit.R;

import java.util.List;

public class ListPagerAdapter extends PagerAdapter {
    private Context context;
    private String[] titles;
    private List<String> disabledAccounts;
    private ItemSelectListener listener;
    private boolean selectable;

    public ListPagerAdapter(Context context, String[] titles, ItemSelectListener listener, boolean selectable) {
        this.context = context;
        this.titles = titles;
        this.listener = listener;
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView listView = new ListView(this.context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        final BaseAdapter adapter;
        if (position == 0) {
            // Selection and disabled accounts apply only when there is a single title. A one-title
            // array with selectable true gives check boxes, while a two-title array builds the
            // friend page non-selectable whatever the flag says.
            if (this.getCount() == 1) {
                if (this.selectable) {
                    adapter = new FriendSelectAdapter(this.context, R.layout.lv_item_checkbox, true);
                } else {
                    adapter = new FriendSelectAdapter(this.context, R.layout.lv_item_checkbox, false);
                }
                ((FriendSelectAdapter) adapter).setDisabledAccounts(this.disabledAccounts);
            } else {
                adapter = new FriendSelectAdapter(this.context, R.layout.lv_item_checkbox, false);
            }
            ((FriendSelectAdapter) adapter).setItems(QDFriendDao.getInstance().getAllFriends());
        } else {
            // Every page after the first gets its own full group list.
            adapter = new GroupListAdapter(this.context, R.layout.lv_item_checkbox);
            ((GroupListAdapter) adapter).setItems(QDGroupDao.getInstance().getAllGroup());
        }
        listView.setAdapter(adapter);
        container.addView(listView, params);
        // Tags the list with its page index, boxed as an Integer.
        listView.setTag(position);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    if (adapter instanceof FriendSelectAdapter) {
                        listener.onItemSelected(adapter, ((FriendSelectAdapter) adapter).getItem(position));
                    } else {
                        listener.onItemSelected(adapter, ((GroupListAdapter) adapter).getItem(position));
                    }
                }
            }
        });
        return listView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the ListView itself, because instantiateItem returns the view it
        // adds.
        return view == object;
    }

    public void setDisabledAccounts(List<String> disabledAccounts) {
        this.disabledAccounts = disabledAccounts;
    }

    public interface ItemSelectListener {
        public void onItemSelected(BaseAdapter adapter, Object item);
    }
}
