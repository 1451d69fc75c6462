/*
 * Lays every adapter row into one horizontal LinearLayout inside a HorizontalScrollView and tells
 * one optional listener the scroll state and the visible rows. fillItems rebuilds all child views
 * when an adapter is set or its observer fires. reportScroll then runs after data changes, offset
 * changes, layout and listener assignment. A touch move sets the touch-scroll state; lift or
 * cancel after a move starts a delayed runnable that polls the offset until it stops, which sets
 * idle. mLastScrollX is the offset shared between onTouchEvent and that runnable.
 */
package com.BririVik.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal list: the adapter's rows side by side in one scrolling strip. The lists shown in it
 * are short (the images and videos of one post), so every row is built when the data changes and
 * none is recycled.
 */
public class TwoWayView extends HorizontalScrollView {

    /**
     * Told when the strip starts, keeps or stops moving, and which rows are on screen.
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(TwoWayView view, int scrollState);

        void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * Poll interval in milliseconds; idle is set at the first check whose offset equals the
     * previous reading, so it comes up to one interval after the real stop.
     */
    private static final int IDLE_CHECK_DELAY = 100;

    /**
     * Sole child of the scroll view, since HorizontalScrollView takes one direct child; rows are
     * added in adapter order, so child index i is adapter position i.
     */
    private final LinearLayout mItemsLayout;
    private ListAdapter mAdapter;
    private OnScrollListener mOnScrollListener;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private int mLastScrollX;

    /**
     * Change and invalidation both rebuild every row, because no view is kept per position.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    /**
     * After the finger lifts, the strip may still fly. It counts as idle once its position stays
     * the same between two checks.
     */
    private final Runnable mIdleCheck = new Runnable() {
        @Override
        public void run() {
            // Equal readings mean no movement since the last check: 340 then 340 ends the fling,
            // while 340 then 512 stores 512 and checks again.
            if (getScrollX() == mLastScrollX) {
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            } else {
                mLastScrollX = getScrollX();
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public TwoWayView(Context context) {
        this(context, null);
    }

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the strip grow past the view's width so it can scroll;
        // MATCH_PARENT height fills the view.
        addView(mItemsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first keeps a replaced adapter from rebuilding this view later.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // Each new adapter starts at the first row.
        scrollTo(0, 0);
        fillItems();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
        // A new listener gets the current visible range at once, without waiting for a scroll.
        reportScroll();
    }

    private void fillItems() {
        // getView receives null as its recycled view, so the adapter builds each row anew.
        mItemsLayout.removeAllViews();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                mItemsLayout.addView(mAdapter.getView(i, null, mItemsLayout));
            }
        }
        // Just after adding, the rows may not be laid out yet, so their bounds are zero and the
        // count is 0; onLayout reports again once positions are set.
        reportScroll();
    }

    private void setScrollState(int scrollState) {
        // Only real transitions reach the listener, so repeated move events fire touch scroll
        // once.
        if (scrollState != mScrollState) {
            mScrollState = scrollState;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, scrollState);
            }
        }
    }

    /**
     * A row counts as visible when any part of it lies inside the strip's visible width.
     */
    private void reportScroll() {
        if (mOnScrollListener == null) {
            return;
        }
        int first = -1;
        int count = 0;
        int left = getScrollX();
        // Visible window in the row layout's coordinates, shifted by the scroll offset.
        int right = left + getWidth();
        for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
            View child = mItemsLayout.getChildAt(i);
            // Overlap test: with offset 300 and width 400 the window is 300 to 700, so a row from
            // 250 to 310 counts and one from 700 to 800 does not.
            if (child.getRight() > left && child.getLeft() < right) {
                if (first < 0) {
                    first = i;
                }
                count++;
            }
        }
        // When no row is visible, first stays -1 and is reported as 0 with a count of 0.
        mOnScrollListener.onScroll(this, Math.max(first, 0), count, mItemsLayout.getChildCount());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every offset change, from a drag, a fling or scrollTo, refreshes the visible range.
        reportScroll();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout sets the child bounds that reportScroll reads, so the range is correct after rows
        // are added or the view is resized.
        reportScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass does the scrolling; this method only derives the listener state from the
        // action.
        boolean handled = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without a move never entered touch scroll, so it starts no fling state and
                // no polling.
                if (mScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                    // Baseline for the first poll.
                    mLastScrollX = getScrollX();
                    // Removing before posting keeps a single poll chain even when gestures follow
                    // quickly.
                    removeCallbacks(mIdleCheck);
                    postDelayed(mIdleCheck, IDLE_CHECK_DELAY);
                }
                break;
        }
        return handled;
    }
}
