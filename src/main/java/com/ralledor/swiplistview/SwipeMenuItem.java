/*
 * Plain holder of one menu button's look, read when SwipeMenuListView builds a row: icon is a
 * drawable resource id where 0 shows no image, width is the button width in pixels, and the
 * context argument is not kept.
 */
package com.ralledor.swiplistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 左滑菜单中的一项：背景、图标、宽度（px）
 */
public class SwipeMenuItem {
    private Drawable background;
    private int icon;
    private int width;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
