/*
 * Stand-in for the adapter base of the swipe-menu list library (com.baoyz.swipemenulistview, a fork of
 * it), which no registry serves; it sits in package unnamed because its subclass (SessionListAdapter)
 * uses it there unimported. Only the members the callers use: SwipeMenuListView calls updateSwipeMenu
 * each time it binds a row, so a subclass can adjust that row's menu.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.baoyz.swipemenulistview.SwipeMenuView;

public abstract class SwipeListAdapter extends BaseAdapter {
    public void updateSwipeMenu(int position, SwipeMenuView view) {
    }
}
