/*
 * Pages two group lists, with one ListView page per title. Each page is a fresh ListView with its
 * own GroupListAdapter, and tapping a row opens that group's chat. The setters only swap the
 * lists. refresh calls notifyDataSetChanged, and because getItemPosition returns POSITION_NONE,
 * every page is dropped and rebuilt from the current lists.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldanix.base.bean.QDGroup;
import com.qd.kit.R;
import com.qd.kit.activity.QDGroupChatActivity_;

import java.util.List;

public class GroupPagerAdapter extends PagerAdapter {
    private Context context;
    private String[] titles;
    private List<QDGroup> createdGroups;
    private List<QDGroup> joinedGroups;

    public GroupPagerAdapter(Context context, String[] titles, List<QDGroup> createdGroups, List<QDGroup> joinedGroups) {
        this.context = context;
        this.titles = titles;
        this.createdGroups = createdGroups;
        this.joinedGroups = joinedGroups;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the ListView itself as the page object, so an identity check is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // create pager
        ListView view = new ListView(context);
        view.setDivider(null);
        view.setVerticalScrollBarEnabled(false);
        // set adapter
        List<QDGroup> groups = (position == 0) ? joinedGroups : createdGroups;
        // Page 0 gets joinedGroups and any other position, including 1, gets createdGroups. Each
        // page builds a new adapter.
        GroupListAdapter adapter = new GroupListAdapter(context, R.layout.activity_contact_new_friend_item);
        view.setAdapter(adapter);
        adapter.setItems(groups);
        // add to pager
        container.addView(view, params);
        view.setTag(position);
        // The lambda captures this page's adapter, so the tapped position is looked up in the list
        // shown on that page.
        view.setOnItemClickListener((parent, v, pos, id) -> onGroupClick(adapter, parent, v, pos, id));
        return view;
    }

    private void onGroupClick(GroupListAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        // The chat screen receives the group's id, name and icon as extras and is started for a
        // result.
        QDGroup group = adapter.getItem(position);
        QDGroupChatActivity_.builder(context)
                .extra("chatId", group.getId())
                .extra("chatName", group.getName())
                .extra("chatIcon", group.getIcon())
                .startForResult(1014);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public void setCreatedGroups(List<QDGroup> createdGroups) {
        this.createdGroups = createdGroups;
    }

    public void addGroup(QDGroup group) {
        // Appends to the current created list without notifying; call refresh to show the change.
        createdGroups.add(group);
    }

    public void setJoinedGroups(List<QDGroup> joinedGroups) {
        this.joinedGroups = joinedGroups;
    }

    /** Rebuilds the pages from the current lists. */
    public void refresh() {
        // Works together with getItemPosition returning POSITION_NONE, which makes the pager
        // rebuild every page.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so existing pages are never kept across a refresh.
        return -2;
    }
}
