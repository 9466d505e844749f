/*
 * Callback that a caller implements to fill a swipe menu with items.
 */
package com.ralledor.swiplistview;

/**
 * 添加Menu回调接口
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
