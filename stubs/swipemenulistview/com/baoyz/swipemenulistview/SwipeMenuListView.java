// Stand-in for the swipe-menu library's com.baoyz.swipemenulistview.SwipeMenuListView (not served
// by any registry): a ListView whose rows are wrapped so that a horizontal swipe to the left slides
// the row aside and reveals the menu the SwipeMenuCreator made for the row's view type. The
// OnSwipeListener hears when such a swipe starts and ends.
package com.baoyz.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * Wraps the app's adapter so that each row is a SwipeMenuLayout with a fresh menu from the
 * creator, and runs a touch state machine in dispatchTouchEvent. A down records the row and its
 * offset and closes any other open row. A move past the touch slop becomes either a vertical
 * scroll or, if it goes leftward or the row was already open, a swipe that cancels the list's own
 * handling and drags the row. On up or cancel, the row animates open if it slid past half its menu
 * width, and shut otherwise. openRow and openPosition track the one open row, and getView clears
 * them when that recycled row shows another position.
 */
public class SwipeMenuListView extends ListView {
    /**
     * Swiping to the left reveals the menu on the right of the row.
     */
    public static final int DIRECTION_LEFT = 1;

    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_SCROLL = 2;

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnSwipeListener onSwipeListener;

    private int touchState = STATE_NONE;
    private float downX;
    private float downY;
    private int touchPosition = INVALID_POSITION;
    private SwipeMenuLayout touchRow;
    private int startOffset;
    /**
     * The row whose menu is open, and its adapter position.
     */
    private SwipeMenuLayout openRow;
    private int openPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    /**
     * DIRECTION_LEFT is the only direction.
     */
    public void setSwipeDirection(int direction) {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Slides the open row, if any, back over its menu.
     */
    public void smoothCloseMenu() {
        if (openRow != null) {
            slide(openRow, 0);
        }
        openRow = null;
        openPosition = INVALID_POSITION;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchState = STATE_NONE;
                downX = event.getX();
                downY = event.getY();
                touchPosition = pointToPosition((int) downX, (int) downY);
                touchRow = rowAt(touchPosition);
                startOffset = touchRow != null ? touchRow.getOffset() : 0;
                if (openRow != null && openRow != touchRow) {
                    smoothCloseMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (touchState == STATE_NONE) {
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        touchState = STATE_SCROLL;
                    } else if (touchRow != null && Math.abs(dx) > touchSlop && (dx < 0 || startOffset > 0)) {
                        touchState = STATE_SWIPE;
                        // the row's press and the list's scrolling end here
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        if (onSwipeListener != null) {
                            onSwipeListener.onSwipeStart(touchPosition - getHeaderViewsCount());
                        }
                    }
                }
                if (touchState == STATE_SWIPE) {
                    touchRow.setOffset(Math.round(startOffset - dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == STATE_SWIPE) {
                    touchState = STATE_NONE;
                    boolean open = touchRow.getMenuWidth() > 0 && touchRow.getOffset() > touchRow.getMenuWidth() / 2;
                    slide(touchRow, open ? touchRow.getMenuWidth() : 0);
                    if (open) {
                        openRow = touchRow;
                        openPosition = touchPosition - getHeaderViewsCount();
                    } else if (openRow == touchRow) {
                        openRow = null;
                        openPosition = INVALID_POSITION;
                    }
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchPosition - getHeaderViewsCount());
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private SwipeMenuLayout rowAt(int position) {
        if (position == INVALID_POSITION) {
            return null;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        return row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
    }

    private static void slide(final SwipeMenuLayout row, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(row.getOffset(), to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                row.setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Wraps each row of the app's adapter in a SwipeMenuLayout with the row's menu.
     */
    private final class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = adapter.getView(position, row != null ? row.getContent() : null, parent);
            if (row == null) {
                row = new SwipeMenuLayout(getContext());
            }
            SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            row.bind(content, menu);
            if (row == openRow && position != openPosition) {
                openRow = null;
                openPosition = INVALID_POSITION;
            }
            row.setOffset(row == openRow ? row.getMenuWidth() : 0);
            return row;
        }
    }
}
