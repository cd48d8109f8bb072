/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview, a fork of it), which no
 * registry serves: only the members this app calls, written from its callers.
 * One list row: the adapter's view, with its menu at the end, hidden until the row is swiped open.
 */
package com.baoyz.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeMenuLayout extends FrameLayout {
    private View contentView;
    private final SwipeMenuView menuView;
    private int position;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
        super(menuView.getContext());
        this.menuView = menuView;
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        setContentView(contentView);
        close();
    }

    public View getContentView() {
        return contentView;
    }

    void setContentView(View view) {
        if (view != contentView) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public boolean isOpen() {
        return menuView.getVisibility() == VISIBLE;
    }

    /** Shows the menu and moves the row's view aside; a menu without items stays closed. */
    public void open() {
        if (!menuView.getMenu().getMenuItems().isEmpty()) {
            menuView.setVisibility(VISIBLE);
            contentView.setTranslationX(-menuView.getMenuWidth());
        }
    }

    public void close() {
        menuView.setVisibility(GONE);
        contentView.setTranslationX(0);
    }
}
