/*
 * setAdapter wraps the caller's adapter so every row is a SwipeRow holding the caller's view on
 * top of a menu built by the SwipeMenuCreator. One gesture at a time is tracked through mDownX,
 * mDownY, mTouchRow and mSwiping: onInterceptTouchEvent and onTouchEvent both run
 * startSwipeIfNeeded, and once a swipe starts the touched row's content follows the finger by
 * translationX. mOpenRow is the single row left open; a new touch anywhere except that row's menu
 * closes it and swallows the rest of the gesture.
 */
package com.ralledor.swiplistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可左滑出菜单的 ListView：每行右侧是 SwipeMenuCreator 建的菜单，左滑超过一半打开，点菜单项回调
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private int mTouchSlop;
    /**
     * mStartOffset is the row's offset when the swipe began, so dragging an already open row
     * continues from its open position.
     */
    private float mDownX, mDownY, mStartOffset;
    private SwipeRow mTouchRow;
    private SwipeRow mOpenRow;
    private boolean mSwiping;
    /**
     * Set when a down only closed the open row; onTouchEvent then eats every event until that
     * gesture's up or cancel.
     */
    private boolean mIgnoreGesture;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenRow = null;
        super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            mIgnoreGesture = false;
            // Outside any row pointToPosition gives -1 and getChildAt returns null; header and
            // footer views are not SwipeRows either, so mTouchRow is null and no swipe can start.
            int position = pointToPosition((int) mDownX, (int) mDownY);
            View child = getChildAt(position - getFirstVisiblePosition());
            mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
            // Example: with a 1080-wide row and a 360-wide menu open, menuLeft is 720; a down at x
            // 800 on that row goes on to the menu buttons, while x 500 or any other row closes it.
            // Returning true takes the gesture from the children.
            if (mOpenRow != null && !(mOpenRow == mTouchRow && mDownX >= mOpenRow.getMenuLeft())) {
                mOpenRow.setOffset(0);
                mOpenRow = null;
                mIgnoreGesture = true;
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipeIfNeeded(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSwipeIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        // Decided once per gesture: the finger must move past the touch slop and more sideways
        // than vertically. With slop 16, dx -20 and dy 5 start a swipe; dx -20 and dy 30 stay a
        // list scroll.
        if (!mSwiping && mTouchRow != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
            mSwiping = true;
            mStartOffset = mTouchRow.getOffset();
            if (mOnSwipeListener != null) {
                mOnSwipeListener.onSwipeStart(mTouchRow.position);
            }
            // Sends the list's own touch handling a cancel so it stops tracking a press, click or
            // scroll for this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mIgnoreGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mIgnoreGesture = false;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && startSwipeIfNeeded(ev)) {
            // min(0, …) stops the content moving right of its rest place and setOffset stops it
            // left of the menu width: start 0, finger moved -500, menu 360 gives -360.
            mTouchRow.setOffset(Math.min(0, mStartOffset + ev.getX() - mDownX));
            return true;
        }
        if (mSwiping && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mSwiping = false;
            // Snap rule: with a 360 menu, offset -200 is past 180 and opens fully to -360, while
            // -150 closes to 0.
            boolean open = -mTouchRow.getOffset() > mTouchRow.getMenuWidth() / 2f;
            mTouchRow.setOffset(open ? -mTouchRow.getMenuWidth() : 0);
            mOpenRow = open ? mTouchRow : null;
            if (mOnSwipeListener != null) {
                mOnSwipeListener.onSwipeEnd(mTouchRow.position);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 一行：底层右侧是菜单，上层是原来的内容，内容左移露出菜单
     */
    private class SwipeRow extends FrameLayout {
        private View content;
        private LinearLayout menuView;
        private SwipeMenu menu;
        /**
         * Reset by the adapter on each getView, so a recycled row carries the position it shows
         * now.
         */
        private int position;

        SwipeRow(Context context) {
            super(context);
            menu = new SwipeMenu();
            // Without a creator the menu is empty, its width is 0 and setOffset clamps every
            // offset to 0, so the row never opens.
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView itemView = new ImageView(context);
                itemView.setBackground(item.getBackground());
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                if (item.getIcon() != 0) {
                    itemView.setImageResource(item.getIcon());
                }
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the row before the callback, and position is read at click time
                        // so a recycled row reports its current item.
                        setOffset(0);
                        mOpenRow = null;
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, android.view.Gravity.END));
            // Kept invisible while closed so the buttons neither show behind transparent content
            // nor take touches.
            menuView.setVisibility(INVISIBLE);
        }

        /**
         * The wrapped adapter may hand back the same view it was given; only a different view
         * replaces the old one. The offset is always reset so a recycled row never appears open.
         */
        void setContent(View view) {
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view);
            }
            setOffset(0);
        }

        int getMenuWidth() {
            return menuView.getWidth();
        }

        float getMenuLeft() {
            return getWidth() - getMenuWidth();
        }

        float getOffset() {
            return content.getTranslationX();
        }

        void setOffset(float offset) {
            // Clamped so content can't slide further left than the menu is wide; the menu shows
            // only while content is moved left.
            offset = Math.max(offset, -getMenuWidth());
            content.setTranslationX(offset);
            menuView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Forwards everything to the wrapped adapter except getView, so counts, ids, view types and
     * data observers are the caller's own.
     */
    private class SwipeAdapter implements WrapperListAdapter {
        private ListAdapter mAdapter;

        SwipeAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
            // row.content is passed as the caller's convertView, so the wrapped adapter reuses its
            // own view; a new row passes null.
            row.setContent(mAdapter.getView(position, row.content, row));
            row.position = position;
            // setContent has just closed this recycled row, and it now shows another item, so it
            // stops being the open row.
            if (row == mOpenRow) {
                mOpenRow = null;
            }
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
