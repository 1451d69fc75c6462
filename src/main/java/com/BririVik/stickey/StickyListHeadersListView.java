package com.BririVik.stickey;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A ListView whose rows are grouped under headers. Each run of rows with the same header id gets
 * the adapter's header view above its first row. With sticky headers (the default) the header of
 * the group at the top stays pinned there until the next group's header pushes it away.
 */
public class StickyListHeadersListView extends ListView {

    private StickyListHeadersAdapter mAdapter;
    private boolean mAreHeadersSticky = true;
    private View mStickyHeader;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        mAreHeadersSticky = areHeadersSticky;
        invalidate();
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        mAdapter = adapter;
        mStickyHeader = null;
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    /**
     * True when the row at this adapter position starts a new group and so shows its header.
     */
    private boolean isFirstOfGroup(int position) {
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mAreHeadersSticky || mAdapter == null || getChildCount() == 0) {
            return;
        }
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        mStickyHeader = mAdapter.getHeaderView(position, mStickyHeader, this);
        if (mStickyHeader.getLayoutParams() == null) {
            mStickyHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mStickyHeader.layout(0, 0, width, mStickyHeader.getMeasuredHeight());

        // The next group's header pushes the pinned one up as it reaches the top.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int childPosition = position + i;
            if (childPosition < mAdapter.getCount() && isFirstOfGroup(childPosition)) {
                int top = getChildAt(i).getTop();
                if (top < mStickyHeader.getMeasuredHeight()) {
                    offset = top - mStickyHeader.getMeasuredHeight();
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mStickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Wraps each row of the given adapter in a vertical layout: its header view, shown only on the
     * first row of a group, above the row itself.
     */
    private class HeaderAdapter extends BaseAdapter {

        private final StickyListHeadersAdapter mDelegate;

        HeaderAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return mDelegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegate.getItemViewType(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mDelegate.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDelegate.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout container;
            View header = null;
            View item = null;
            if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 2) {
                container = (LinearLayout) convertView;
                header = container.getChildAt(0);
                item = container.getChildAt(1);
                container.removeAllViews();
            } else {
                container = new LinearLayout(getContext());
                container.setOrientation(LinearLayout.VERTICAL);
            }
            header = mDelegate.getHeaderView(position, header, container);
            item = mDelegate.getView(position, item, container);
            header.setVisibility(isFirstOfGroup(position) ? View.VISIBLE : View.GONE);
            container.addView(header);
            container.addView(item);
            return container;
        }
    }
}
