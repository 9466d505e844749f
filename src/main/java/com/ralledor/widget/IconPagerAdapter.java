package com.ralledor.widget;

/**
 * Provides required contract for providing data for each bound view and indicating individual view states
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * Number of pages the adapter holds.
     */
    int getCount();
}
