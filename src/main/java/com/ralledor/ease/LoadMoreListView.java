/*
 * Registers itself as its own scroll listener and calls OnLoadMoreListener when scrolling stops
 * with the first row visible. The loading flag then blocks further calls until the owner calls
 * setLoadCompleted after its data arrives.
 */
package com.ralledor.ease;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for older items when scrolled back to its top.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * This is true from the moment onloadMore fires until setLoadCompleted runs; if
     * setLoadCompleted is never called, no further load is requested.
     */
    private boolean loading;

    public interface OnLoadMoreListener {
        void onloadMore();
    }

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A caller that later calls setOnScrollListener replaces this listener, and load-more
        // stops working.
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadCompleted() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The check runs only when the scroll settles, so a fling past the top fires once rather
        // than on every frame. With no listener set, nothing happens and loading stays false.
        if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() == 0 && !loading && onLoadMoreListener != null) {
            loading = true;
            onLoadMoreListener.onloadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
