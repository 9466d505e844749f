/*
 * Holds menu items in the order added; SwipeMenuListView turns each into one button, left to
 * right.
 */
package com.ralledor.swiplistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行左滑后露出的菜单，由若干 SwipeMenuItem 组成
 */
public class SwipeMenu {
    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
