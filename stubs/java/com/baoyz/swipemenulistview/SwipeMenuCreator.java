/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview, a fork of it), which no
 * registry serves: only the members this app calls, written from its callers.
 * Fills a new menu with items; called once per row view that SwipeMenuListView creates.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
